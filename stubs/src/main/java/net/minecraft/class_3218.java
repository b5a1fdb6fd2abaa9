// Stand-in for the game's ServerWorld: ticks its entities, keeps time and weather, and saves its
// changed blocks and entities.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final Path dir;
    private final class_26 states;
    private final class_2881 dragonFight;
    public long timeOfDay;
    public boolean raining, thundering;

    public class_3218(MinecraftServer server, class_5321<class_1937> key, boolean flat, Path dir) {
        super(server, key, flat);
        this.dir = dir;
        this.states = new class_26(dir.resolve("data"));
        this.dragonFight = key == field_25181 ? new class_2881() : null;
    }

    public class_1297 method_14190(UUID id) {
        class_1297 entity = entities.get(id);
        if (entity != null) return entity;
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public java.util.Collection<class_1297> entities() { return entities.values(); }

    public class_26 method_17983() { return states; }

    public class_2881 method_29198() { return dragonFight; }

    public void method_29199(long time) { timeOfDay = time; }

    /**
     * clearDuration and rainDuration are ignored here, where the game's ServerWorld uses them to
     * set how long the clear or rainy weather lasts.
     */
    public void method_27910(int clearDuration, int rainDuration, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean method_37118(class_2338 pos) { return method_22340(pos); }

    /** Sent to the players of this world within 32 blocks; returns how many were sent it. */
    public int method_14199(class_2394 particle, double x, double y, double z, int count, double dx, double dy,
                            double dz, double speed) {
        int sent = 0;
        for (class_3222 p : players) {
            if (p.method_19538().method_1022(new class_243(x, y, z)) <= 32) {
                p.see(String.format("particles %s at %.1f %.1f %.1f", particle.id(), x, y, z));
                sent++;
            }
        }
        return sent;
    }

    /** One tick: status effects, memories, deaths and the warden's rule. */
    public void tick() {
        for (class_1297 entity : new ArrayList<>(entities.values())) if (!entity.method_31481()) entity.tick();
        for (class_3222 p : new ArrayList<>(players)) p.tick();
    }

    public void load() throws IOException {
        class_2487 saved = class_2487.readFile(dir.resolve("world.dat"));
        class_2487 blocks = saved.method_10562("blocks");
        for (String pos : blocks.method_10541()) {
            class_2487 b = blocks.method_10562(pos);
            class_2680 state = class_2246.BY_ID.get(b.method_10558("block")).method_9564();
            if (b.method_10545("level")) state = state.method_11657(class_6089.field_31187, b.method_10550("level"));
            changed.put(Long.parseLong(pos), state);
        }
        class_2499 list = saved.method_10554("entities", 10);
        for (class_2520 tag : list) {
            class_7260 warden = class_1299.field_38095.method_5883(this);
            warden.load((class_2487) tag);
            entities.put(warden.method_5667(), warden);
        }
    }

    public void save() throws IOException {
        class_2487 blocks = new class_2487();
        for (Map.Entry<Long, class_2680> e : changed.entrySet()) {
            class_2487 b = new class_2487();
            b.method_10582("block", e.getValue().block.id);
            if (e.getValue().level() >= 0) b.method_10569("level", e.getValue().level());
            blocks.method_10566(String.valueOf(e.getKey()), b);
        }
        class_2499 list = new class_2499();
        for (class_1297 entity : entities.values()) list.add(entity.save());
        class_2487 saved = new class_2487();
        saved.method_10566("blocks", blocks);
        saved.method_10566("entities", list);
        saved.writeFile(dir.resolve("world.dat"));
        states.save();
    }
}
