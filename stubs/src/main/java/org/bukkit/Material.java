// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit;

/** The items and blocks that BlockIt's default config.yml and its tests name. */
public enum Material {
    IRON_INGOT, IRON_BLOCK, GOLD_INGOT, GOLD_BLOCK, DIAMOND, DIAMOND_BLOCK, EMERALD, EMERALD_BLOCK,
    REDSTONE, REDSTONE_BLOCK, COAL, COAL_BLOCK, INK_SACK, LAPIS_BLOCK, SNOW_BALL(16), SNOW_BLOCK,
    CLAY_BALL, CLAY, GLOWSTONE_DUST, GLOWSTONE, STONE;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** Returns the material of that exact name, or null when there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
