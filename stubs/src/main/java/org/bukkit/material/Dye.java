// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.material;

import org.bukkit.DyeColor;
import org.bukkit.Material;

/** A dye item, whose data value names its colour (0 ink sac, 4 lapis lazuli, 15 bone meal). */
public class Dye extends MaterialData {
    public Dye(byte data) {
        super(Material.INK_SACK, data);
    }

    public DyeColor getColor() {
        return DyeColor.values()[15 - getData()];
    }
}
