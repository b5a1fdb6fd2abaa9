// Stand-in for the game's World: flat terrain (bedrock at the bottom, stone up to y 63) or an
// empty one, the blocks changed over it, loaded chunks, entities and players.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.server.MinecraftServer;

/**
 * Every dimension here shares one world border and the overworld's build range of -64 to 320,
 * where the game gives the nether and end 0 to 256; block changes are only stored, with no
 * neighbour updates, drops or lighting.
 */
public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    private static final class_2784 BORDER = new class_2784();

    final class_5321<class_1937> key;
    final MinecraftServer server;
    private final boolean flat;
    final Map<Long, class_2680> changed = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    public final List<class_3222> players = new ArrayList<>();

    protected class_1937(MinecraftServer server, class_5321<class_1937> key, boolean flat) {
        this.server = server;
        this.key = key;
        this.flat = flat;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, new class_2960("minecraft", path));
    }

    public class_5321<class_1937> method_27983() { return key; }

    public MinecraftServer method_8503() { return server; }

    public boolean method_8608() { return false; }

    public class_1267 method_8407() { return server.getDifficulty(); }

    public int method_31607() { return -64; }

    public int method_31600() { return 320; }

    public boolean method_24794(class_2338 pos) { return pos.method_10264() >= method_31607() && pos.method_10264() < method_31600(); }

    public class_2338 method_43126() { return new class_2338(0, 64, 0); }

    public class_2784 method_8621() { return BORDER; }

    public class_8109 method_48963() { return new class_8109(); }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = changed.get(pos.method_10063());
        if (state != null) return state;
        int y = pos.method_10264();
        if (!flat || y > 63 || y < method_31607()) return class_2246.field_10124.method_9564();
        return (y == method_31607() ? class_2246.BEDROCK : class_2246.STONE).method_9564();
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (!method_24794(pos)) return false;
        changed.put(pos.method_10063(), state);
        return true;
    }

    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        if (method_8320(pos).method_26215()) return false;
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** Loaded while within 8 chunks of a player in this world, or once getChunk loaded it. */
    public boolean method_8393(int chunkX, int chunkZ) {
        // The 8-chunk radius is fixed here, where the game follows the server's view distance.
        if (loadedChunks.contains(chunkKey(chunkX, chunkZ))) return true;
        for (class_3222 p : players) {
            if (Math.abs((p.method_24515().method_10263() >> 4) - chunkX) <= 8
                    && Math.abs((p.method_24515().method_10260() >> 4) - chunkZ) <= 8) return true;
        }
        return false;
    }

    public boolean method_22340(class_2338 pos) { return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4); }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        loadedChunks.add(chunkKey(chunkX, chunkZ));
        return new class_2818(chunkX, chunkZ);
    }

    private static long chunkKey(int x, int z) { return (long) x << 32 | z & 0xFFFFFFFFL; }

    /** The highest block with a collision shape, plus one. */
    public class_2338 method_8598(class_2902.class_2903 type, class_2338 pos) {
        // The heightmap type is ignored: any block with a collision shape counts, unlike the
        // game's per-heightmap rules.
        for (int y = method_31600() - 1; y >= method_31607(); y--) {
            class_2338 at = new class_2338(pos.method_10263(), y, pos.method_10260());
            if (!method_8320(at).method_26220(this, at).method_1110()) return at.method_10084();
        }
        return new class_2338(pos.method_10263(), method_31607(), pos.method_10260());
    }

    /** Walks the ray through blocks to the first one with a collision shape. */
    public class_3965 method_17742(class_3959 ray) {
        // The ray's shape type and fluid handling are ignored, and any non-empty collision shape
        // is hit as a full cube, so the hit point is where the ray enters that block's cell.
        class_243 s = ray.start, d = ray.end.method_1020(ray.start);
        int[] cell = {class_3532.method_15357(s.field_1352), class_3532.method_15357(s.field_1351), class_3532.method_15357(s.field_1350)};
        double[] from = {s.field_1352, s.field_1351, s.field_1350}, dir = {d.field_1352, d.field_1351, d.field_1350};
        int[] step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] > 0 ? 1 : -1;
            delta[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(dir[i]);
            next[i] = dir[i] == 0 ? Double.POSITIVE_INFINITY
                    : (dir[i] > 0 ? cell[i] + 1 - from[i] : from[i] - cell[i]) * delta[i];
        }
        class_2350[][] faces = {{class_2350.WEST, class_2350.EAST}, {class_2350.DOWN, class_2350.UP}, {class_2350.NORTH, class_2350.SOUTH}};
        class_2350 side = class_2350.UP;
        double t = 0;
        while (t <= 1) {
            class_2338 pos = new class_2338(cell[0], cell[1], cell[2]);
            if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                return new class_3965(s.method_1019(d.method_1021(t)), side, pos, false);
            }
            int axis = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[axis];
            cell[axis] += step[axis];
            next[axis] += delta[axis];
            side = faces[axis][step[axis] > 0 ? 0 : 1];
        }
        return new class_3965(ray.end, side, class_2338.method_49638(ray.end), true);
    }

    /** Adds the entity; the entity load event runs. */
    public boolean method_8649(class_1297 entity) {
        // A second entity with the same UUID replaces the first here; the game refuses it and
        // returns false.
        entities.put(entity.method_5667(), entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, (class_3218) this);
        return true;
    }

    void remove(class_1297 entity) {
        entities.remove(entity.method_5667());
        players.remove(entity);
    }

    /** Sent to the players of this world within 16 blocks times the volume, or 16 blocks. */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
        double range = 16 * Math.max(1, volume);
        for (class_3222 p : players) {
            if (p != except && p.method_19538().method_1022(new class_243(x, y, z)) <= range) {
                // The sound seed is always 0 here, where the game passes a random one.
                p.field_13987.method_14364(new class_2767(class_7923.field_41172.method_47983(sound), category, x, y, z, volume, pitch, 0));
            }
        }
    }
}
