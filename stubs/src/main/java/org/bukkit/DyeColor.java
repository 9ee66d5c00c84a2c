// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit;

/** The dye colours, listed so that a dye item's data value is 15 minus the ordinal. */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK
}
