// Stand-in for Bukkit's Command, named as typed.
package org.bukkit.command;

public record Command(String name) {
    public String getName() {
        return name;
    }
}
