// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.inventory.meta;

/** What an item carries beyond its material and data value; here only a display name. */
public class ItemMeta {
    private String displayName;

    public ItemMeta(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }
}
