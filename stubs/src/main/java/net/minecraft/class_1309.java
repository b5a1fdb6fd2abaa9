// Stand-in for the game's LivingEntity: health, attributes, status effects, a brain, damage
// and death.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/**
 * Damage here skips armour, resistance and the hurt cooldown the game applies, so the whole amount
 * comes off health, clamped to zero and the maximum; health is saved under "health" rather than
 * the game's "Health".
 */
public class class_1309 extends class_1297 {
    final Map<class_1320, class_1324> attributes = new LinkedHashMap<>();
    final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final class_4095<class_1309> brain = new class_4095<>();
    private float health;
    private class_1282 lastDamageSource = new class_1282("generic", null);
    private boolean deathHandled;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
        type.attributes.forEach((attribute, value) -> attributes.put(attribute, new class_1324(value)));
        health = method_6063();
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public float method_6063() { return (float) attributes.get(class_5134.field_23716).method_6201(); }

    public float method_6032() { return health; }

    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }

    public boolean method_29504() { return health <= 0; }

    /** Keeps the stronger of the old and new effect, or the longer at the same strength. */
    public boolean method_6092(class_1293 effect) {
        class_1293 old = effects.get(effect.effect);
        if (old != null && (old.amplifier > effect.amplifier || old.amplifier == effect.amplifier && old.duration >= effect.duration)) {
            return false;
        }
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean method_6016(class_1291 effect) { return effects.remove(effect) != null; }

    public Map<class_1291, class_1293> effects() { return effects; }

    public class_4095<?> method_18868() { return brain; }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (invulnerable || method_29504()) return false;
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        lastDamageSource = source;
        method_6033(health - amount);
        return true;
    }

    /** Effects count down and expire, memories expire, and at no health the entity dies once. */
    @Override
    void tick() {
        // Effects only count down here; none of them changes attributes or movement as in the
        // game.
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            if (--it.next().duration <= 0) it.remove();
        }
        brain.tick();
        if (method_29504() && !deathHandled) {
            deathHandled = true;
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, lastDamageSource);
        }
    }

    @Override
    class_2487 save() {
        class_2487 nbt = super.save();
        nbt.method_10548("health", health);
        return nbt;
    }

    @Override
    void load(class_2487 nbt) {
        super.load(nbt);
        health = nbt.method_10583("health");
    }

    @Override
    public String toString() {
        return super.toString() + String.format(" health %.1f/%.1f attributes %s effects %s", health, method_6063(),
                attributes, effects.values());
    }
}
