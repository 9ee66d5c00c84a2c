package me.quarovel.blockit;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.Dye;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles the /block command. It turns every stack in the player's inventory that matches the held
 * item into the block type set in config.yml, and gives back any items left over.
 */
public class BlockIt extends JavaPlugin {

    // Declare variables.
    public static final Logger logger = Logger.getLogger("Minecraft");

    // Plugin enable event.
    @Override
    public void onEnable() {
        // Get plugin descriptor.
        PluginDescriptionFile pdfFile = this.getDescription();

        // Log plugin enablement.
        logger.log(Level.INFO, "{0} has been enabled", pdfFile.getName());

        // Check for data folder.
        if(!this.getDataFolder().exists()) {
            // Create data folder.
            this.getDataFolder().mkdir();
        }
        // Check for config file.
        File file = new File(getDataFolder(), "config.yml");
        // The default config is written only when the file is missing, so an existing config.yml
        // is left untouched.
        if(!file.exists()){
            // Create default config file.
            this.saveDefaultConfig();
        }
        
    }

    // Plugin disable event.
    @Override
    public void onDisable() {
        // Get plugin descriptor.
        PluginDescriptionFile pdfFile = this.getDescription();

        // Log plugin disablement.
        logger.log(Level.INFO, "{0} has been disabled", pdfFile.getName());
    }
    
    // Command executor event.
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Only execute code if command is the "block" command and came from a player.
        if (cmd.getName().equalsIgnoreCase("block") && (sender instanceof Player)) {
            return blockItems(sender, cmd, label, args);
        }
        // Returning false makes Bukkit show the command's usage message. This happens for other
        // commands and for non-player senders such as the console.
        return false;
    }

    /**
     * MODIFIES: The items in this player's inventory
     * EFFECTS: The item currently in hand will be combined into blocks according
     *          to information in the plugin config file.
     */
    private boolean blockItems(CommandSender sender, Command cmd, String label, String[] args) {

        // Sync config file.
        reloadConfig();
        
        // The cast holds because onCommand only calls this for Player senders.
        Player player = (Player) sender;
        // Get the item the player is holding in his hand.
        ItemStack itemInHand = player.getItemInHand();
        // If they are holding nothing, don't do anything.
        if (itemInHand == null) {
            player.sendMessage("BlockIt: No item selected.");
        } else {
            // Otherwise go crazy with item blocking.

            // Grab items material data.
            MaterialData inHandMaterialData = itemInHand.getData();
            // Create reference to the itemInHand's Material enum.
            Material inHandMaterial = inHandMaterialData.getItemType();

            // Check if this item is blockable.
            if (getConfig().contains("blockdata." + inHandMaterial.toString().toLowerCase())) {

                // Only allow dye if it is blue.
                if (inHandMaterialData instanceof Dye) {
                    // Cast the MaterialData to Dye so we can get its color.
                    Dye dye = (Dye) inHandMaterialData;
                    // Every dye colour shares one Material, so the config lookup matches any
                    // colour. This check lets only blue through.
                    if (!dye.getColor().equals(DyeColor.BLUE)) {
                        player.sendMessage("Item: " + inHandMaterial.name() + "(" + dye.getColor().toString() + ") cannot be blocked!");
                        // Returning true here, and in the other early exits, stops Bukkit from
                        // also showing the usage message after this error.
                        return true;
                    }
                }

                // Calculate how many times we can fill a target block with this item.
                int blockFactor = getConfig().getInt("blockdata." + inHandMaterial.toString().toLowerCase() + ".blockFactor");
                // Get the target block with which to fill this item.
                String targetBlock = getConfig().getString("blockdata." + inHandMaterial.toString().toLowerCase() + ".targetBlock");

                // If there is a problem reading the config file then notify the user.
                if (targetBlock == null || blockFactor == 0) {
                    // getInt gives 0 for a missing key, so this also stops the division below from
                    // dividing by zero. As an example, with a blockFactor of 9, 20 items give 2
                    // blocks with 2 left over.
                    player.sendMessage("Problem with config.yml. Please notify administrator.");
                    return true;
                }

                // Count how many items we can actually block.
                int itemCount = countItems(player, itemInHand);
                // Calculate the number of blocks this will yield.
                int newBlockCount = (itemCount / blockFactor);
                // Calculate the remainder.
                int remainder = itemCount % blockFactor;
                
                // Calculate the amount of available space in the target block type.
                int availableSpace = getTargetBlockAvailableSpace(player, Material.getMaterial(targetBlock.toUpperCase()));
                // Determine if there is enough room for the potential remainder.
                if (player.getInventory().firstEmpty() == -1 
                        && (itemCount % blockFactor) != 0 
                        && matchingSlotCount(player, itemInHand)==1
                        && newBlockCount > availableSpace) {
                    // Reached when the inventory is full, some items would be left over, and the
                    // held item fills only one slot. Clearing that one slot frees a single empty
                    // slot. If the new blocks cannot all fit into existing partial stacks of the
                    // target block, they take that slot, and the remainder has nowhere to go.
                    player.sendMessage("No room for remainder if items are blocked.");
                    return true;
                }
                // Save copy of source item for adding back to inventory.
                ItemStack sourceItemCopy = itemInHand.clone();
                // Clear these items from the players inventory.
                clearItemFromInventory(player, itemInHand);

                // Add blocks to player inventory.
                addItemsToInventory(player, Material.getMaterial(targetBlock.toUpperCase()), newBlockCount);
                // Add back remainder to players inventory.
                addItemsToInventory(player, sourceItemCopy, remainder);

                // Notify the player if what was performed.
                player.sendMessage(itemCount + " items were blocked into " + newBlockCount + " blocks with " + remainder + " left over.");

            } // Item is not blockable.
            // Let the player know that this item cannot be blocked.
            else {
                // Reached when config.yml has no entry under blockdata.<lowercased material name>,
                // for example blockdata.iron_ingot.
                player.sendMessage("Item (" + inHandMaterial.toString() + ") cannot be blocked!");
            }
        }
        return true;
    }

    /**
     * EFFECTS: Counts the available space in this players inventory for 
     *          items that are similar to the provided item.
     */
    public int getTargetBlockAvailableSpace(Player player, Material material) {
        // Declare variables.
        int availableSpace = 0;
        
        // Create reference to players inventory.
        PlayerInventory playerInv = player.getInventory();
        // Create temporary ItemStack of the item type we are searching for.
        ItemStack tempStack = new ItemStack(material);
        // Loop through players inventory.
        for (int invSlot=0; invSlot<playerInv.getSize(); invSlot++) {
            // Only test for similar items if a non-null ItemStack 
            // is found in this inventory slot.
            ItemStack currentStack = playerInv.getItem(invSlot);
            if (currentStack != null) {
                // Check if this inventory slot contains similar items.
                if (currentStack.isSimilar(tempStack)) {
                    // Only counts room in stacks that already exist. A similar stack of 60 with a
                    // max of 64 adds 4. Empty slots add nothing.
                    availableSpace += (currentStack.getMaxStackSize() - currentStack.getAmount());
                }
            }
        }
        return availableSpace;
    }
    
    /**
     * REQUIRES: material is a material that can fill a single inventory slot.
     *      ie. Not a bed or anything like that.
     * EFFECTS: Adds amount items to players inventory by first filling up any stacks
     *      of the given material before creating new stacks if necessary.
     */
    public void addItemsToInventory(Player player, Material material, int amount) {
        // The amount of 1 here plays no part, because only similarity is tested against this
        // stack.
        addItemsToInventory(player, new ItemStack(material), amount);
    }
    
    /**
     * Stacks are built as copies of itemStack, so the data value (such as a dye colour), name, lore
     * and enchantments carry over to the items added. Existing stacks are only topped up when they
     * are similar to itemStack. Similarity ignores amount.
     */
    public void addItemsToInventory(Player player, ItemStack itemStack, int amount) {
                
        // Partial stacks are filled first, then new stacks of up to the max stack size are made.
        // For example, 70 items with a max of 64 and no partial stacks become one stack of 64 and
        // one of 6.
        int tempAmount = amount;

        // Create reference to players inventory.
        PlayerInventory playerInv = player.getInventory();
       
        // Loop through players inventory and add items to partial stacks.
        for (int invSlot=0; invSlot<playerInv.getSize() && tempAmount > 0; invSlot++) {
            // Only test for similar items if a non-null ItemStack 
            // is found in this inventory slot.
            ItemStack currentStack = playerInv.getItem(invSlot);
            // Empty slots come back as null and are skipped.
            if (currentStack != null) {
                // Check if this inventory slot contains similar items.
                if (currentStack.isSimilar(itemStack)) {
                    // Calculate the number of items that can be added to this stack.
                    int availableSpace = currentStack.getMaxStackSize() - currentStack.getAmount();
                    // Calculate the number of items to add.
                    int amountToAdd = Math.min(availableSpace, tempAmount);
                    // Set the amount of the current stack to its current amount plus amountToAdd.
                    int newAmount = currentStack.getAmount() + amountToAdd;
                    currentStack.setAmount(newAmount);
                    // Subtract amountToAdd from tempAmount.
                    tempAmount -= amountToAdd;
                }
            }
        }
        // If additional space is needed in players inventory then ceate partial/full stacks of 
        // this item to add to the inventory.
        while (tempAmount > 0) {
            // Create new ItemStack with the amount of items up to (max) "Material"
            // stacksize.
            ItemStack newStack = itemStack.clone();
            newStack.setAmount(Math.min(tempAmount, itemStack.getType().getMaxStackSize()));
            // Find first empty inventory slot.
            int firstEmptySlot = player.getInventory().firstEmpty();
            // Add item to first empty inventory slot.
            player.getInventory().setItem(firstEmptySlot, newStack);
            // Update amount of items to be added.
            tempAmount -= Math.min(tempAmount, itemStack.getType().getMaxStackSize());
        }
    }

    /**
     * EFFECTS: Returns count of slots with similar items 
     *          to the provided ItemStack.
     */
    private int matchingSlotCount(Player player, ItemStack itemStack) {
        // Create reference to players inventory.
        PlayerInventory playerInv = player.getInventory();
        int matchingSlotCount = 0;
        for (int invSlot=0; invSlot<playerInv.getSize(); invSlot++) {
            // Only test for similar items if a non-null ItemStack 
            // is found in this inventory slot.
            ItemStack currentStack = playerInv.getItem(invSlot);
            if (currentStack != null) {
                if (currentStack.isSimilar(itemStack)) {
                    matchingSlotCount++;
                }
            }
        }
        return matchingSlotCount;
    }

    /**
     * EFFECTS: Counts and returns the number of items in the
     *          players inventory that are similar to the provided 
     *          ItemStack.
     */
    private int countItems(Player player, ItemStack itemStack) {
        // Create reference to players inventory.
        PlayerInventory playerInv = player.getInventory();
        
        int itemCount = 0;
        for(int invSlot=0; invSlot<player.getInventory().getSize(); invSlot++) {
            ItemStack currentStack = playerInv.getItem(invSlot);
            if (currentStack != null) {
                if (currentStack.isSimilar(itemStack)) {
                    itemCount += currentStack.getAmount();
                }
            }
        }
        return itemCount;
    }
    
    /**
     * EFFECTS: Removes all ItemStacks that are similar to 
     *          the provided ItemStack from the players inventory.
     */
    private void clearItemFromInventory(Player player, ItemStack itemStack) {
        // Create reference to players inventory.
        PlayerInventory playerInv = player.getInventory();
        for (int invSlot=0; invSlot<player.getInventory().getSize(); invSlot++) {
            ItemStack currentStack = playerInv.getItem(invSlot);
            if (currentStack != null) {
                if (currentStack.isSimilar(itemStack)) {
                    // This empties the whole slot. The held stack is one of the slots cleared
                    // here, so the caller copies the source item before calling this.
                    playerInv.clear(invSlot);
                }
            }
        }
    }

}
