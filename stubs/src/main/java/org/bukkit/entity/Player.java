// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player, as the server hands it in. */
public interface Player extends CommandSender {
    PlayerInventory getInventory();

    /** Returns the stack in the held slot, or null when that slot is empty. */
    ItemStack getItemInHand();
}
