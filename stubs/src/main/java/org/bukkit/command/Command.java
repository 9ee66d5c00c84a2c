// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.command;

/** A command that plugin.yml declares, by its name. */
public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
