// Stand-in for a Minecraft server, not a real one: it loads one plug-in jar by its plugin.yml, as a
// server does, and lets one player and the console act through lines read from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    public final JavaPlugin plugin;
    public final PlayerInventory inventory = new PlayerInventory();
    private final PrintStream out;
    private final CommandSender console;
    private int heldSlot;

    public final Player player = new Player() {
        public void sendMessage(String message) {
            out.println("[player] " + message);
        }

        public PlayerInventory getInventory() {
            return inventory;
        }

        public ItemStack getItemInHand() {
            return inventory.getItem(heldSlot);
        }
    };

    /** Loads the plug-in jar (or classes folder), gives it plugins/<name>/ under folder, and enables it. */
    public Server(File pluginFile, File folder, PrintStream out) throws Exception {
        this.out = out;
        console = out::println;
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        File plugins = new File(folder, "plugins");
        plugins.mkdir();
        plugin.init(description, new File(plugins, description.getName()));
        plugin.onEnable();
    }

    /** Does what one input line says: set, hold, inv, /command (the player's) or command (the console's). */
    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("set")) {
            String[] item = words[2].split(":");
            short data = item.length > 1 ? Short.parseShort(item[1]) : 0;
            Material material = Material.getMaterial(item[0].toUpperCase());
            inventory.setItem(Integer.parseInt(words[1]), new ItemStack(material, Integer.parseInt(words[3]), data));
        } else if (words[0].equals("hold")) {
            heldSlot = Integer.parseInt(words[1]);
        } else if (words[0].equals("inv")) {
            for (int slot = 0; slot < inventory.getSize(); slot++) {
                ItemStack stack = inventory.getItem(slot);
                if (stack != null) {
                    out.println(slot + " " + stack.getType().name().toLowerCase() + ":" + stack.getDurability() + " " + stack.getAmount());
                }
            }
        } else if (words[0].startsWith("/")) {
            dispatch(player, words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
        } else if (!words[0].isEmpty()) {
            dispatch(console, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        // Bukkit also accepts aliases declared in plugin.yml; this stub matches only the exact
        // lowercased command name.
        Map<String, Object> command = plugin.getDescription().getCommands().get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + label);
        } else if (!plugin.onCommand(sender, new Command(label.toLowerCase()), label, args)) {
            sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
        }
    }

    /** Handles each line until the input ends or says stop, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            handle(line);
        }
        plugin.onDisable();
    }

    public static void main(String[] args) throws Exception {
        new Server(new File(args[0]), new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
    }
}
