/*
 * Runs BlockIt end to end: before each test a Server is built from target/classes in a fresh
 * temporary folder, which enables the plugin and writes its config. Tests then drive it with text
 * lines (set, hold, inv, /block) through run and compare the single growing output buffer, which
 * holds both player messages and inventory listings. A handler on BlockIt.logger collects log
 * messages for the enable and disable checks; it is attached before the Server exists and detached
 * after each test.
 */
package me.quarovel.blockit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.Server;

/** Runs BlockIt as the server stand-in loads it, from the built classes, in a temporary server folder. */
public class BlockItTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Never reset, so each run returns everything printed since enable, including output from
     * earlier runs and from a second Server sharing it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final List<String> log = new ArrayList<>();
    private final Handler logHandler = new Handler() {
        public void publish(LogRecord record) {
            // formatMessage fills in parameters without level or timestamp, so entries compare as
            // bare message text.
            log.add(new SimpleFormatter().formatMessage(record));
        }

        public void flush() {
        }

        public void close() {
        }
    };
    private Server server;
    private File config;

    @Before
    public void enable() throws Exception {
        // Must precede creating the Server, because the constructor calls onEnable and its
        // "enabled" message would otherwise be missed.
        BlockIt.logger.addHandler(logHandler);
        server = new Server(new File("target/classes"), folder.getRoot(), new PrintStream(out, true));
        config = new File(folder.getRoot(), "plugins/BlockIt/config.yml");
    }

    @After
    public void removeLogHandler() {
        // BlockIt.logger outlives the test, so a handler left attached would keep adding to an old
        // list.
        BlockIt.logger.removeHandler(logHandler);
    }

    private String run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    @Test
    public void enableWritesDefaultConfigOnlyWhenMissing() throws Exception {
        assertEquals(List.of("BlockIt has been enabled"), log);
        assertTrue(Files.readString(config.toPath()).contains("targetBlock: iron_block"));
        Files.writeString(config.toPath(), "blockdata: {}\n");
        // A second Server on the same folder enables again; the hand-written file surviving shows
        // the default is written only when missing.
        new Server(new File("target/classes"), folder.getRoot(), new PrintStream(out, true));
        assertEquals("blockdata: {}\n", Files.readString(config.toPath()));
    }

    @Test
    public void playerBlocksEveryStackLikeTheHeldOne() {
        // 20 + 10 ingots = 30 = 3 × 9 + 3: one block tops slot 3 from 63 to 64, two go to slot 0
        // once emptied, and 3 ingots remain in slot 1.
        assertEquals("[player] 30 items were blocked into 3 blocks with 3 left over.\n"
                + "0 iron_block:0 2\n1 iron_ingot:0 3\n3 iron_block:0 64\n",
                run("set 0 iron_ingot 20", "set 5 iron_ingot 10", "set 3 iron_block 63", "hold 5", "/block", "inv"));
        ItemStack named = new ItemStack(Material.IRON_INGOT, 12, (short) 0);
        ItemMeta meta = named.getItemMeta();
        meta.setDisplayName("Loot");
        named.setItemMeta(meta);
        server.inventory.setItem(7, named);
        // The "Loot" ingots are not similar to the plain ones, so the plain 3 in slot 1 stay as
        // they are and the named remainder lands in slot 2 with its name.
        run("hold 7", "/block");
        assertEquals(3, server.inventory.getItem(1).getAmount());
        assertEquals("Loot", server.inventory.getItem(2).getItemMeta().getDisplayName());
    }

    @Test
    public void refusalsLeaveTheInventoryAsItWas() {
        // Slot 2 starts empty, stone has no config entry and ink_sack:15 is refused, so the first
        // listing is unchanged; then 20 ink_sack:4 = 2 × 9 + 2 gives 2 lapis blocks in slot 2 and
        // 2 dye in slot 3.
        assertEquals("[player] BlockIt: No item selected.\n"
                + "[player] Item (STONE) cannot be blocked!\n"
                + "[player] Item: INK_SACK(WHITE) cannot be blocked!\n"
                + "0 ink_sack:15 20\n1 stone:0 5\n"
                + "[player] 20 items were blocked into 2 blocks with 2 left over.\n"
                + "0 ink_sack:15 20\n1 stone:0 5\n2 lapis_block:0 2\n3 ink_sack:4 2\n",
                run("set 0 ink_sack:15 20", "set 1 stone 5", "hold 2", "/block", "hold 1", "/block", "hold 0", "/block",
                        "inv", "set 2 ink_sack:4 20", "hold 2", "/block", "inv"));
    }

    @Test
    public void configIsReReadAndBrokenEntriesRefused() throws Exception {
        // The held slot defaults to 0, so this blocks 9 coal under the default config before the
        // file is rewritten.
        run("set 0 coal 9", "set 1 redstone 9", "/block");
        Files.writeString(config.toPath(), "blockdata:\n  coal: {blockFactor: 0, targetBlock: coal_block}\n"
                + "  redstone: {blockFactor: 9}\n");
        // Both entries now fail: coal has blockFactor 0 and redstone has no targetBlock, so the
        // rewrite is read again on the next command.
        assertEquals("[player] 9 items were blocked into 1 blocks with 0 left over.\n"
                + "[player] Problem with config.yml. Please notify administrator.\n"
                + "[player] Problem with config.yml. Please notify administrator.\n"
                + "0 coal_block:0 1\n1 redstone:0 9\n2 coal:0 9\n",
                run("set 2 coal 9", "hold 2", "/block", "hold 1", "/block", "inv"));
    }

    @Test
    public void fullInventoryRefusesOnlyWhenTheRemainderHasNoRoom() {
        for (int slot = 1; slot < 36; slot++) {
            server.handle("set " + slot + " stone 64");
        }
        // With every other slot full of stone, the 20 ingots (2 blocks, 2 left over) have nowhere
        // for the remainder, and slot 0 keeps its 20.
        assertEquals("[player] No room for remainder if items are blocked.\n",
                run("set 0 iron_ingot 20", "/block"));
        assertEquals(20, server.inventory.getItem(0).getAmount());
        // The 2 blocks now fit slot 1 exactly (62 + 2 = 64), which leaves slot 0 free for the 2
        // ingots.
        run("set 1 iron_block 62", "/block");
        assertEquals(64, server.inventory.getItem(1).getAmount());
        assertEquals(Material.IRON_INGOT, server.inventory.getItem(0).getType());
        assertEquals(2, server.inventory.getItem(0).getAmount());
    }

    @Test
    public void consoleGetsTheUsage() {
        assertEquals("/block\n", run("block"));
    }

    @Test
    public void disableLogs() throws Exception {
        // Empty input ends the loop at once, so this only calls onDisable.
        server.run(new BufferedReader(new StringReader("")));
        assertEquals("BlockIt has been disabled", log.get(log.size() - 1));
    }

    @Test
    public void addItemsToInventoryFillsPartialStacksThenNewOnes() {
        BlockIt plugin = (BlockIt) server.plugin;
        run("set 4 snow_ball 10");
        // Snowballs stack to 16, so 10 in slot 4 leaves 6.
        assertEquals(6, plugin.getTargetBlockAvailableSpace(server.player, Material.SNOW_BALL));
        // 30 = 6 topping slot 4 up to 16, then 16 into slot 0 and 8 into slot 1.
        plugin.addItemsToInventory(server.player, Material.SNOW_BALL, 30);
        assertEquals("0 snow_ball:0 16\n1 snow_ball:0 8\n4 snow_ball:0 16\n", run("inv"));
    }
}
