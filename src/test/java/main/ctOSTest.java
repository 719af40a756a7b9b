/*
 * Runs the plug-in named in plugin.yml through the stub server's main, feeding it a script of
 * input lines and checking that the captured output contains an expected fragment. Each script
 * line is a join with a name and permission nodes, a quit, or a slash command sent by a named
 * player or, with no name, by the console. Every check starts a fresh server run from the enable
 * message to the disable message, so players and listeners do not carry over between runs.
 */
package main;

import static org.junit.Assert.assertTrue;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.Test;

public class ctOSTest {
    static {
        // The plug-in stub reads its config folder from this property, so config.yml lands under
        // target/plugins/ctOS; it has to be set before any run starts.
        System.setProperty("plugins", "target/plugins");
    }

    private static final String CONSOLE = "§cDu kannst das nicht als Konsole ausführen!\n";

    /**
     * Script lines are joined with newlines as standard input. Only containment is asserted, and
     * the whole output is the failure message, so a failed check shows everything that was
     * printed.
     */
    private static void check(String expected, String... lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes("UTF-8")));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Bukkit.main(null);
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains(expected));
    }

    @Test
    public void startSavesConfigAndKeepsEditedValues() throws Exception {
        Path config = Path.of("target/plugins/ctOS/config.yml");
        // Starting without a config file makes the first run write the bundled defaults, which the
        // regex below then looks for in that order.
        Files.deleteIfExists(config);
        check("ctOS v1.0 aktiviert!\nctOS v1.0 deaktiviert!\n");
        assertTrue(Files.readString(config).matches("(?s).*Prefix.*Suffix.*Need_More_Arguments.*No_Permission.*On_Player_Join.*On_Player_Quit.*"));
        // Replacing the file with a single key shows two things: the edited value is used at the
        // next start, and the missing keys are filled back in when the config is saved.
        Files.writeString(config, "Messages: {On_Player_Join: '&e%p da'}");
        // With "&e%p da", &e becomes §e and %p becomes the joining player's name, giving "§eA da".
        check("[A] §eA da\n", "join A");
        assertTrue(Files.readString(config).contains("On_Player_Quit"));
        Files.delete(config);
    }

    @Test
    public void lizenzenListsHeldLicencesInOrder() throws Exception {
        String h = "§8[§3Verwaltung§8]§9 Deine Lizenzen:\n";
        // A holds all three nodes, B two and C one, and D holds none. The licences always print in
        // the same order, whatever order the nodes were given in. The bare /lizenzen comes from
        // the console.
        check("[A] " + h + "[A] §b- Heiratslizenz\n[A] §b- Mitteilungslizenz\n[A] §b- Kopfgeld-Jagdlizenz\n[B] " + h + "[B] §b- Mitteilungslizenz\n"
            + "[B] §b- Kopfgeld-Jagdlizenz\n[C] " + h + "[C] §b- Kopfgeld-Jagdlizenz\n[D] §cDu besitzt keine Lizenzen!\n" + CONSOLE,
            "join A herobounty.new essentials.me marry.default", "join B herobounty.new essentials.me", "join C herobounty.new", "join D",
            "A /lizenzen", "B /lizenzen", "C /lizenzen", "D /lizenzen", "/lizenzen");
    }

    @Test
    public void ctOSMenuShowsVersionAndAuthors() throws Exception {
        check(": 1.0\n[A] §9║ §7Entwickler des §fctOS§7: [ctOS-Projekt]\n", "join A ctos.blume", "A /ctOS");
    }

    @Test
    public void castChecksThenReachesPlayersAndConsole() throws Exception {
        String cast = "§8[§3ctOS§8] §fHallo §aWelt §r\n";
        // B lacks ctos.blume and is refused, a bare /ctOS from the console gets the console error,
        // and a cast without text gets the missing-message error. The full cast then reaches A, B
        // and, unprefixed, the console, followed by the shutdown line that starts with ctOS.
        check("[B] §cKeine Rechte!\n" + CONSOLE + "[A] §cNachricht fehlt!\n[A] " + cast + "[B] " + cast + cast + "ctOS",
            "join A ctos.blume", "join B", "B /ctOS cast x", "/ctOS", "A /ctOS cast", "A /ctOS cast Hallo &aWelt");
    }

    @Test
    public void joinMessageReachesEveryone() throws Exception {
        // B is already in the player map when its join message is broadcast, so B sees its own
        // join too.
        check("[A] §8[§a+§8] §7B\n[B] §8[§a+§8] §7B\n", "join A", "join B");
    }

    @Test
    public void quitMessageReachesTheOthers() throws Exception {
        // The leading B ends the console's copy of B's join message. A is removed before the quit
        // broadcast, so only B and the console see it.
        check("B\n[B] §8[§c-§8] §7A\n§8[§c-§8] §7A\n", "join A", "join B", "quit A");
    }
}
