// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Dye;
import org.bukkit.material.MaterialData;

/** A stack of items: a material, a data value (such as a dye's colour), a display name and an amount. */
public class ItemStack implements Cloneable {
    private final Material type;
    private final short durability;
    private int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    public MaterialData getData() {
        return type == Material.INK_SACK ? new Dye((byte) durability) : new MaterialData(type, (byte) durability);
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(displayName);
    }

    public void setItemMeta(ItemMeta meta) {
        displayName = meta.getDisplayName();
    }

    /** Same material, data value and display name; the amount is ignored. */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability && Objects.equals(displayName, stack.displayName);
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
