// Stand-in for Bukkit's ChatColor.
package org.bukkit;

public final class ChatColor {
    /**
     * Unlike Bukkit, this leaves the code letter's case unchanged rather than lowercasing it.
     */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
