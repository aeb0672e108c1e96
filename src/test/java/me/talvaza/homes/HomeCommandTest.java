/*
 * Drives /home and its set, purge, edit and visit forms and their tab completion through console
 * lines. Each check reads the printed lines or the database rows. Output lines for a menu show
 * "slot: MATERIAL \"name\"", and the first inner slot of the paginated layout is 10. Homes are
 * usually inserted directly with home(), which stores server 'survival', world 'world' and y 64.
 */
package me.talvaza.homes;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HomeCommandTest extends PluginTest {

    @Test
    void theMenuListsTheHomes() throws Exception {
        start();
        player("Amy", "homes.use");
        home("Amy", "base", 10, 20);
        List<String> menu = run("as Amy /home");
        said(menu, "[Amy] opened \"Select Home\" (54 slots)");
        said(menu, "  10: RED_BED \"base\"");
        // The lore line shows the stored coordinates, so y is 64.0 from home().
        said(menu, "Coordinates: | World: world | X: 10.0 | Y: 64.0 | Z: 20.0");
        // A second /home builds a fresh inventory, and it still places the Next arrow at slot 50.
        said(run("as Amy /home"), "  50: ARROW \"Next\"");

        player("Bob", "homes.use");
        // A player without any home gets a message instead of a menu.
        said(run("as Bob /home"), "[Bob] [Homes] You have no homes yet.");
    }

    @Test
    void nextShowsTheLastHomesAndPreviousGoesBack() throws Exception {
        start();
        player("Amy", "homes.use");
        // Thirty homes fill page one's 28 inner slots. Page two then holds h29 in slot 10, h30 in
        // slot 11, and leaves slot 12 empty.
        for (int i = 1; i <= 30; i++) {
            home("Amy", "h" + i, i, 0);
        }
        run("as Amy /home");
        List<String> second = run("click Amy 50");
        said(second, "  10: RED_BED \"h29\"");
        said(second, "  11: RED_BED \"h30\"");
        notSaid(second, "  12: RED_BED");
        // Next on the last page opens no further menu.
        notSaid(run("click Amy 50"), "opened");
        said(run("click Amy 48"), "  10: RED_BED \"h1\"");
    }

    @Test
    void setStoresTheHomeWithTheHeldItem() throws Exception {
        start();
        player("Amy", "homes.use", "homes.amount.2");
        player("Bob", "homes.use", "homes.amount.2");
        // Location, world, server name and the held item are all stored, as the query below shows.
        said(run("move Amy 3 70 4", "hold Amy DIAMOND", "as Amy /home set base"), "[Amy] [Homes] You successfully created a new home called base");
        run("as Bob /home set base");
        assertEquals(List.of("3 70 4 world survival DIAMOND"), query("SELECT CONCAT_WS(' ', x, y, z, world, server, material) FROM homes WHERE UUID = ?", uuid("Amy")));
        // Bob holds nothing, so his home gets the RED_BED default.
        assertEquals(List.of("RED_BED"), query("SELECT material FROM homes WHERE UUID = ?", uuid("Bob")));
    }

    @Test
    void setRefusals() throws Exception {
        start();
        // Creates a world "mine", in which the test expects homes to be refused.
        run("world mine");
        for (String name : List.of("Ann", "Ben", "Cid", "Dee", "Eli", "Fay")) {
            // Each player may own one home (homes.amount.1).
            player(name, "homes.use", "homes.amount.1");
        }
        home("Ann", "base", 0, 0);
        home("Ben", "shed", 0, 0);
        said(run("as Ann /home set base"), "[Ann] [Homes] You already have a home named that.");
        said(run("as Ben /home set barn"), "[Ben] [Homes] You can't create any more homes.");
        said(run("move Cid 0 64 0 mine", "as Cid /home set barn"), "[Cid] [Homes] Sorry, you cannot create any homes in this world");
        // The name is refused for containing ADMIN. SettingsTest refuses the lowercase form as
        // well.
        said(run("as Dee /home set myADMINhouse"), "[Dee] [Homes] Sorry you can't use that name.");
        said(run("as Eli /home set"), "[Eli] [Homes] Wrong Syntax: /home set <name>");
        // Fay's second set comes within the command cooldown, so only "a" is stored.
        said(run("as Fay /home set a", "as Fay /home set b"), "[Fay] [Homes] Please wait a few seconds before using this again.");
        // Only the two seeded homes and Fay's first home exist, so none of the refused sets wrote
        // a row.
        assertEquals(List.of("base", "shed", "a"), query("SELECT name FROM homes ORDER BY id"));
    }

    @Test
    void purgeRemovesAnOfflinePlayersHomes() throws Exception {
        start();
        player("Bob");
        // Bob quits before his homes exist, so the purge targets an offline player.
        run("quit Bob");
        home("Bob", "base", 0, 0);
        home("Bob", "shed", 0, 0);
        player("Ada", "homes.admin");
        said(run("as Ada /home purge Bob"), "[Ada] [Homes] You purged: Bob");
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM homes"));
    }

    @Test
    void purgeRefusals() throws Exception {
        start();
        player("Bob");
        for (String name : List.of("Ada", "Bea")) {
            player(name, "homes.admin");
        }
        player("Cal", "homes.use");
        // The server keeps data of a player whose name it does not know.
        new File(folder, "world/playerdata/" + UUID.randomUUID() + ".dat").createNewFile();
        said(run("as Ada /home purge Zed"), "[Ada] [Homes] Cannot find that player.");
        // Bob is known but owns no homes, and the "no homes yet" message is reused for that case.
        said(run("as Bea /home purge Bob"), "[Bea] [Homes] You have no homes yet.");
        // Cal lacks homes.admin.
        said(run("as Cal /home purge Bob"), "[Cal] [Homes] You do not have permission to issue this command.");
    }

    @Test
    void editShowsTheTargetsHomes() throws Exception {
        start();
        player("Bob");
        home("Bob", "base", 7, 8);
        player("Ada", "homes.admin");
        said(run("as Ada /home edit Bob"), "[Ada] opened \"Select home to browse\" (54 slots)");
        // wait 21 lets the click cooldown pass. A right click then opens the 9-slot settings menu
        // instead of teleporting.
        said(run("wait 21", "click Ada 10 RIGHT"), "[Ada] opened \"Select Settings\" (9 slots)");
        run("as Ada /home edit Bob", "wait 21", "click Ada 10");
        // 61 ticks cover the teleport countdown.
        said(ticks(61), "[Ada] teleported to world 7.0 64.0 8.0");
    }

    @Test
    void completionListsWhatTheSenderMayUse() throws Exception {
        start();
        player("Amy", "homes.use", "homes.visit");
        player("Bob");
        said(run("tab Amy home "), "[Amy] tab: set, visit");
        said(run("tab Amy home visit "), "[Amy] tab: Amy, Bob");
        // For set, the only suggestion is the placeholder "name".
        said(run("tab Amy home set "), "[Amy] tab: name");
    }
}
