// Stand-in for the game's Blocks: the blocks the mod and the flat terrain use, by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_2246 {
    public static final Map<String, class_2248> BY_ID = new LinkedHashMap<>();

    public static final class_2248 field_10124 = block("air", 0, false);
    public static final class_2248 STONE = block("stone", 1.5f, true);
    public static final class_2248 BEDROCK = block("bedrock", -1, true);
    public static final class_2248 field_31037 = block("light", -1, false);
    public static final class_2248 field_10343 = block("cobweb", 4, false);
    /**
     * The skull collides as a full cube here; the game's skull collides only as a box half a block
     * wide and half a block tall.
     */
    public static final class_2248 field_10481 = block("skeleton_skull", 1, true);
    /**
     * This is also a full cube here; the game's sculk sensor is only half a block tall.
     */
    public static final class_2248 field_28108 = block("sculk_sensor", 1.5f, true);
    public static final class_2248 field_37568 = block("sculk", 0.2f, true);
    public static final class_2248 field_28892 = block("cobbled_deepslate", 3.5f, true);
    public static final class_2248 field_28896 = block("polished_deepslate", 3.5f, true);
    public static final class_2248 field_28900 = block("deepslate_tiles", 3.5f, true);
    public static final class_2248 field_29222 = block("cracked_deepslate_bricks", 3.5f, true);
    public static final class_2248 field_29223 = block("cracked_deepslate_tiles", 3.5f, true);
    public static final class_2248 field_38420 = block("reinforced_deepslate", 55, true);

    private static class_2248 block(String id, float hardness, boolean collides) {
        class_2248 block = new class_2248(id, hardness, collides);
        BY_ID.put(id, block);
        return block;
    }
}
