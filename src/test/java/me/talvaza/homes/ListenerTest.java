/*
 * Covers the event listeners and the update check: a home made on death, the BungeeCord hand-off
 * and the arrival teleport, the end of a pending rename on quit, and the version report. A static
 * URL handler answers the SpigotMC update request from the published field, so the update check
 * needs no network.
 */
package me.talvaza.homes;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ListenerTest extends PluginTest {

    // What SpigotMC publishes as the plug-in's version; null when there is no network.
    static volatile String published;

    static {
        // A JVM accepts a URL stream handler factory only once, so it is set in the static
        // initializer. Returning null for every protocol other than https leaves those protocols
        // to their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Any other host, or a null published value, fails with "no network", and the
                // second update check expects that exact text in the log.
                if (published == null || !url.getHost().equals("api.spigotmc.org")) {
                    throw new IOException("no network");
                }
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        // The reply body is just the published string, which UpdateChecker reads
                        // as its first token.
                        return new ByteArrayInputStream(published.getBytes());
                    }
                };
            }
        });
    }

    @Test
    void deathMakesAHome() throws Exception {
        start("SetHome.onDeath", true);
        player("Die", "homes.death", "homes.amount.1");
        said(run("move Die 4 50 6", "die Die"), "[Die] [Homes] You died, but a home was created in /home");
        assertEquals(List.of("4 50 6 TOTEM_OF_UNDYING"), query("SELECT CONCAT_WS(' ', x, y, z, material) FROM homes"));
        // The second death happens at the one-home cap, so no row is added, as the count below
        // confirms.
        said(run("die Die"), "[Die] [Homes] We tried to create a home when you died, but you have capped out at max homes");
        assertEquals(List.of("1"), query("SELECT COUNT(*) FROM homes"));
    }

    @Test
    void bungeeCordSendsThePlayerToTheHomesServer() throws Exception {
        start("Bungeecord.enabled", true);
        player("Bun", "homes.use", "homes.bungeecord");
        player("Nob", "homes.use");
        home("Bun", "base", 10, 20);
        query("UPDATE homes SET server = 'lobby'");
        home("Nob", "base", 10, 20);
        query("UPDATE homes SET server = 'lobby'");
        said(run("as Bun /home", "click Bun 10"), "[Bun] plugin message on homes:in: ConnectOther Bun lobby");
        // Bun's click marks his home with status 1 when he is sent to lobby. Nob, without
        // homes.bungeecord, leaves his home at 0.
        assertEquals(List.of("1", "0"), query("SELECT status FROM homes ORDER BY id"));
        said(run("as Nob /home", "click Nob 10"), "[Nob] [Homes] You do not have permission");

        // A player sent here from another server is taken to the home marked active, once.
        String arrival = home("Arr", "base", 10, 20);
        query("UPDATE homes SET status = 1 WHERE id = ?", arrival);
        notSaid(run("join Arr"), "Arr joined the game");
        // The arrival teleport comes after a delay of up to 62 ticks.
        said(ticks(62), "[Arr] teleported to world 10.0 64.0 20.0");
        // The status is reset after the teleport, so a later join does not teleport Arr again.
        assertEquals(List.of("0"), query("SELECT status FROM homes WHERE id = ?", arrival));
    }

    @Test
    void quittingEndsAPendingRename() throws Exception {
        start();
        player("Qui", "homes.use");
        home("Qui", "base", 10, 20);
        // Right-clicking opens the settings, wait 21 passes the click cooldown, and slot 0 starts
        // a rename by chat. The quit comes before any name is typed.
        run("as Qui /home", "click Qui 10 RIGHT", "wait 21", "click Qui 0", "quit Qui", "join Qui");
        // After rejoining, Qui's chat reaches the chat and is not taken as a new name.
        said(run("as Qui hello"), "[chat] <Qui> hello");
        assertEquals(List.of("base"), query("SELECT name FROM homes"));
    }

    @Test
    void theUpdateCheckReportsAnotherVersion() throws Exception {
        published = "2.0";
        start("Settings.pluginUpdates", true);
        // run() with no lines only waits for asynchronous work, which lets the update check
        // finish.
        run();
        said(out, "[homes] INFO: There is a new update available.");
        // stop() ends this server so start() can load the plug-in again. The static URL handler
        // stays in place.
        stop();

        published = null;
        // Clearing out keeps the first start's lines from counting.
        out.clear();
        start("Settings.pluginUpdates", true);
        run();
        said(out, "[homes] INFO: Unable to check for updates: no network");
        notSaid(out, "new update");
    }
}
