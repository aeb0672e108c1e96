/*
 * Covers the 9-slot settings menu of a home: rename by chat and its refusals, plus the location,
 * material, delete and back buttons. openSettings gives each player two homes, base and shed, and
 * right-clicks slot 10 so that base's settings are open. The later clicks are settings slots.
 */
package me.talvaza.homes;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SettingsTest extends PluginTest {

    // Each player opens the settings of a home of their own; the click cooldown of /home passes.
    void openSettings(String... names) throws Exception {
        for (String name : names) {
            player(name, "homes.use");
            home(name, "base", 10, 20);
            home(name, "shed", 30, 40);
            run("as " + name + " /home", "click " + name + " 10 RIGHT");
        }
        // One wait after the loop is enough, since all menus were opened before it.
        run("wait 21");
    }

    @Test
    void renameThroughChat() throws Exception {
        start();
        openSettings("Ren");
        said(run("click Ren 0"), "[Ren] [Homes] Please enter a name in chat to change name");
        List<String> lines = run("as Ren cabin");
        said(lines, "[Ren] [Homes] Home name has been updated to cabin");
        // The typed name is taken by the plug-in and not broadcast as chat.
        notSaid(lines, "[chat]");
        // The home menu reopens one tick later, not within the chat handling.
        said(ticks(1), "[Ren] opened \"Select Home\"");
        assertEquals(List.of("cabin", "shed"), query("SELECT name FROM homes ORDER BY id"));
    }

    @Test
    void renameRefusals() throws Exception {
        start();
        openSettings("Can", "Lon", "Dup", "Bad");
        // All four players now have a rename pending.
        run("click Can 0", "click Lon 0", "click Dup 0", "click Bad 0");
        said(run("as Can cancel"), "[Can] [Homes] You canceled changing the home name.");
        // 200 characters exceeds the allowed name length.
        said(run("as Lon " + "x".repeat(200)), "[Lon] [Homes] Sorry, that name is too long.");
        said(run("as Dup shed"), "[Dup] [Homes] You already have a home named that.");
        List<String> blacklisted = run("as Bad myadminhouse");
        said(blacklisted, "[Bad] [Homes] Sorry you can't use that name.");
        notSaid(blacklisted, "[chat]");
        // After the blacklist refusal, Bad's next line goes to chat, so the refusal also ended the
        // pending rename.
        said(run("as Bad barn"), "[chat] <Bad> barn");
        // None of the four refusals changed a base home's name.
        assertEquals(List.of("base", "base", "base", "base"), query("SELECT name FROM homes WHERE name <> 'shed' ORDER BY id"));
    }

    @Test
    void settingsButtons() throws Exception {
        start();
        run("world mine");
        openSettings("Loc", "Far", "Ico", "Del", "Bac");
        said(run("move Loc 5 66 7", "click Loc 1"), "[Loc] [Homes] Home location has been updated.");
        // Far stands in "mine", where the test expects homes to be refused, so base keeps 10 64
        // 20.
        said(run("move Far 5 66 7 mine", "click Far 1"), "[Far] [Homes] Sorry, you cannot create any homes in this world");
        // The settings menu is redrawn with the held DIAMOND at slot 2.
        said(run("hold Ico DIAMOND", "click Ico 2"), "  2: DIAMOND \"Set New Material\"");
        said(run("click Del 7"), "[Del] [Homes] Home has been deleted.");
        // Slot 4 is clicked only to check that it raises no exception.
        notSaid(run("click Bac 4"), "Could not pass event");
        said(run("click Bac 8"), "[Bac] opened \"Select Home\"");
        // Ordered by id, Loc's base (moved) comes before Far's (unchanged).
        assertEquals(List.of("5 66 7 world", "10 64 20 world"), query("SELECT CONCAT_WS(' ', x, y, z, world) FROM homes WHERE UUID IN (?, ?) AND name = 'base' ORDER BY id", uuid("Loc"), uuid("Far")));
        assertEquals(List.of("DIAMOND"), query("SELECT material FROM homes WHERE UUID = ? AND name = 'base'", uuid("Ico")));
        assertEquals(List.of("shed"), query("SELECT name FROM homes WHERE UUID = ?", uuid("Del")));
    }
}
