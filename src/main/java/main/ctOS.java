/*
 * Bukkit plugin main class that registers itself as its own event listener when enabled. It
 * answers the "lizenzen" and "ctOS" commands and replaces the join and quit messages. Broadcast
 * prefix and suffix, error texts and join/quit texts all come from the plugin config. That config
 * is prepared by loadConfig in onEnable before any handler reads it.
 */
package main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ctOS extends JavaPlugin implements Listener {

    /**
     * Defaults are copied and saved before the listener is registered, so the join and quit
     * handlers find their message keys from the first event.
     */
    public void onEnable() {
        loadConfig();
        Bukkit.getPluginManager().registerEvents(this, this);
        System.out.println("ctOS v" + this.getDescription().getVersion() + " aktiviert!");
    }

    public void onDisable(){
        System.out.println("ctOS v" + this.getDescription().getVersion() + " deaktiviert!");
    }

    public boolean onCommand (CommandSender sender, Command cmd, String label, final String[] args){
        // Each later permission check runs only when every earlier one is missing, so the header
        // prints at most once. For example, a player holding only herobounty.new gets the header
        // and the bounty line, while marry.default alone yields the header and the marriage line.
        if(cmd.getName().equalsIgnoreCase("lizenzen")){
            if(sender instanceof Player) {
                Player p = (Player) sender;
                if(p.hasPermission("marry.default")){
                    p.sendMessage("§8[§3Verwaltung§8]§9 Deine Lizenzen:");
                    p.sendMessage("§b- Heiratslizenz");
                    if(p.hasPermission("essentials.me")){
                        p.sendMessage("§b- Mitteilungslizenz");
                    }
                    if(p.hasPermission("herobounty.new")){
                        p.sendMessage("§b- Kopfgeld-Jagdlizenz");
                    }
                }else if(p.hasPermission("essentials.me")){
                    p.sendMessage("§8[§3Verwaltung§8]§9 Deine Lizenzen:");
                    p.sendMessage("§b- Mitteilungslizenz");
                    if(p.hasPermission("herobounty.new")){
                        p.sendMessage("§b- Kopfgeld-Jagdlizenz");
                    }
                }else if(p.hasPermission("herobounty.new")){
                    p.sendMessage("§8[§3Verwaltung§8]§9 Deine Lizenzen:");
                    p.sendMessage("§b- Kopfgeld-Jagdlizenz");
                }else {
                    p.sendMessage("§cDu besitzt keine Lizenzen!");
                }
            }else{
                sender.sendMessage("§cDu kannst das nicht als Konsole ausführen!");
            }
        }
        if(cmd.getName().equalsIgnoreCase("ctOS")){
            // Console senders are rejected here, before the Player cast below, which would
            // otherwise fail.
            if(!(sender instanceof Player)) {
                sender.sendMessage("§cDu kannst das nicht als Konsole ausführen!");
                return true;
            }
            Player p = (Player) sender;
            if(p.hasPermission("ctos.blume")){
                // With no arguments the menu shows the version and author list taken from the
                // plugin description.
                if(args.length == 0){
                    p.sendMessage("§9╔═══════════════§8[§f§lctOS§8]§9══════════════╗");
                    p.sendMessage("§9║ §7Version des §fctOS§7: " + this.getDescription().getVersion());
                    p.sendMessage("§9║ §7Entwickler des §fctOS§7: " + this.getDescription().getAuthors());
                    p.sendMessage("§9║ §7Befehle des ctOS:");
                    p.sendMessage("§9║ §7/§fctOS§7 - Zeigt dieses Menü");
                    p.sendMessage("§9║ §7/§fctOS§7 cast <Nachricht> - Sendet eine Nachricht");
                    p.sendMessage("§9║ §7/lizenzen - Zeigt dir deine Lizenzen");
                    p.sendMessage("§9╚═══════════════§8[§f§lctOS§8]§9══════════════╝");
                } else if(args[0].equalsIgnoreCase("cast")){
                    if(args.length > 1){
                        String nachricht = "";
                         // Words from index 1 onward are joined, each followed by a space. For
                         // example, "/ctOS cast &aHallo Welt" gives "&aHallo Welt " before the
                         // ampersand codes are turned into colour codes.
                         for(int i = 1; i < args.length; i++) {
                            nachricht = nachricht + args[i] + " ";
                    }
                    nachricht = ChatColor.translateAlternateColorCodes('&', nachricht);
                         String prefix = this.getConfig().getString("Broadcaster.Prefix");
                         String suffix = this.getConfig().getString("Broadcaster.Suffix");
                         // Prefix, message and suffix are colour-translated separately and
                         // concatenated with no extra separator, so any spacing must come from the
                         // config values.
                         Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', prefix) + nachricht + ChatColor.translateAlternateColorCodes('&', suffix));
                         return true;
                    } else {
                        String msg = this.getConfig().getString("Messages.Need_More_Arguments");
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
                    }
                }
            } else {
                String msg = this.getConfig().getString("Messages.No_Permission");
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
            }
        }
        // Returning true tells Bukkit the command was handled in every path, so the usage text
        // from the plugin description is never shown.
        return true;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        String msg = this.getConfig().getString("Messages.On_Player_Join");
        // The %p placeholder is replaced with the player's name before colour translation. For
        // example, "&e%p ist da" becomes "&eSteve ist da".
        msg = msg.replace("%p", p.getName());
        e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        Player p = e.getPlayer();
        String msg = this.getConfig().getString("Messages.On_Player_Quit");
        // Quit messages use the same %p substitution and colour translation as join messages,
        // under their own config key.
        msg = msg.replace("%p", p.getName());
        e.setQuitMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    private void loadConfig() {
        // copyDefaults(true) fills keys missing from the on-disk config with the plugin's default
        // values, and saveConfig then writes the merged result back to disk.
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

}
