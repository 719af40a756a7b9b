// Stand-in for Bukkit, its plug-in manager and the server that runs the plug-in.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private static final Map<String, Player> players = new LinkedHashMap<>();
    private static final List<Listener> listeners = new ArrayList<>();
    private static final CommandSender console = new CommandSender() { };

    public static Bukkit getPluginManager() {
        return new Bukkit();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    private static <E> E callEvent(E event) throws ReflectiveOperationException {
        for (Listener l : listeners) {
            for (Method m : l.getClass().getMethods()) {
                if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(l, event);
                }
            }
        }
        return event;
    }

    public static void broadcastMessage(String message) {
        players.values().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
    }

    /**
     * Bukkit has no main; here it plays the server, reading scripted lines from standard input:
     * "join name perms", "quit name", or an optional player name followed by a slash command,
     * which is matched against plugin.yml's commands ignoring case.
     */
    public static void main(String[] args) throws Exception {
        Map<String, ?> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName("" + yml.get("main")).getConstructor().newInstance();
        listeners.clear();
        players.clear();
        plugin.init(yml);
        plugin.onEnable();
        for (Scanner in = new Scanner(System.in, "UTF-8"); in.hasNextLine(); ) {
            String[] w = in.nextLine().trim().split(" +");
            CommandSender sender = w[0].startsWith("/") ? console : players.get(w[0]);
            int at = sender instanceof Player ? 1 : 0;
            if (w[0].equals("join") && w.length > 1) {
                players.put(w[1], new Player(w[1], List.of(w).subList(2, w.length)));
                // A null join message is printed as "null" here, whereas Bukkit sends nothing.
                broadcastMessage(callEvent(new PlayerJoinEvent(players.get(w[1]))).getJoinMessage());
            } else if (w[0].equals("quit") && players.containsKey(w[w.length - 1])) {
                broadcastMessage(callEvent(new PlayerQuitEvent(players.remove(w[w.length - 1]))).getQuitMessage());
            } else if (w.length > at && w[at].startsWith("/")) {
                String label = w[at].substring(1);
                Optional<String> name = ((Map<String, ?>) yml.get("commands")).keySet().stream().filter(label::equalsIgnoreCase).findAny();
                if (name.isEmpty()) {
                    sender.sendMessage("Unknown command: " + label);
                } else {
                    plugin.onCommand(sender, new Command(name.get()), label, Arrays.copyOfRange(w, at + 1, w.length));
                }
            }
        }
        plugin.onDisable();
    }
}
