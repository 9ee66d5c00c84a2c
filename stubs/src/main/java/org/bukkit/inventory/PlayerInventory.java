// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.inventory;

/** A player's 36 slots; an empty slot holds null, and a slot's stack is the live one. */
public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public void clear(int index) {
        slots[index] = null;
    }

    /** Returns the first empty slot, or -1 when the inventory is full. */
    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                return i;
            }
        }
        return -1;
    }
}
