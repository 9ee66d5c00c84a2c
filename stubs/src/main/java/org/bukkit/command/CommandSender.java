// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.command;

/** Whoever runs a command: a player or the console. */
public interface CommandSender {
    void sendMessage(String message);
}
