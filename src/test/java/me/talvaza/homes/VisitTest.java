/*
 * Covers /home visit, which lists only homes with visit = 1. It also checks that the edit and
 * visit menus page like the own-home menu, and it covers the visit refusals. Bob's homes are
 * inserted directly, and the visit flag is set by SQL.
 */
package me.talvaza.homes;

import java.util.List;

import org.junit.jupiter.api.Test;

class VisitTest extends PluginTest {

    @Test
    void visitListsOpenHomesAndAClickTeleports() throws Exception {
        start();
        player("Bob");
        run("quit Bob", "join Bob");
        String open = home("Bob", "garden", 20, 30);
        home("Bob", "vault", 40, 50);
        // Only garden is opened for visits, so vault must be missing from the menu.
        query("UPDATE homes SET visit = 1 WHERE id = ?", open);
        player("Vic", "homes.visit");

        List<String> menu = run("as Vic /home visit Bob");
        said(menu, "[Vic] opened \"Select home to visit\" (54 slots)");
        said(menu, "  10: RED_BED \"garden\"");
        notSaid(menu, "vault");

        run("click Vic 10");
        // Clicking a visited home runs the same countdown and teleport.
        said(ticks(61), "[Vic] teleported to world 20.0 64.0 30.0");
    }

    @Test
    void editAndVisitPageTheirLists() throws Exception {
        start();
        player("Bob");
        run("quit Bob", "join Bob");
        for (int i = 1; i <= 30; i++) {
            home("Bob", "home" + i, i, 0);
        }
        query("UPDATE homes SET visit = 1");
        player("Ada", "homes.admin");
        player("Vic", "homes.visit");

        // The same paging check runs for the edit menu (Ada) and the visit menu (Vic).
        for (String[] menu : new String[][] {{"Ada", "edit"}, {"Vic", "visit"}}) {
            // wait 21 passes the click cooldown before Next is clicked.
            run("as " + menu[0] + " /home " + menu[1] + " Bob", "wait 21");
            List<String> next = run("click " + menu[0] + " 50");
            said(next, "  10: RED_BED \"home29\"");
            said(next, "  11: RED_BED \"home30\"");
            // Page two holds only home29 and home30, so slot 12 is empty.
            notSaid(next, "  12: ");
            List<String> previous = run("click " + menu[0] + " 48");
            said(previous, "  10: RED_BED \"home1\"");
            // Slot 43 is the last inner slot, so page one ends with home28.
            said(previous, "  43: RED_BED \"home28\"");
        }
    }

    @Test
    void visitRefusals() throws Exception {
        start();
        player("Bob");
        run("quit Bob", "join Bob");
        home("Bob", "shed", 0, 0);
        player("Amy", "homes.visit");
        run("quit Amy", "join Amy");
        home("Amy", "barn", 0, 0);
        query("UPDATE homes SET visit = 1");
        player("Cal", "homes.visit");
        player("Dan", "homes.visit");
        player("Eve", "homes.visit");

        // Amy's own home is open, yet visiting herself is refused.
        said(run("as Amy /home visit Amy"), "[Amy] [Homes] You can't visit yourself.");
        query("UPDATE homes SET visit = 0");
        // With every home closed again, Bob has nothing to show.
        said(run("as Cal /home visit Bob"), "[Cal] [Homes] You have no homes yet.");
        said(run("as Dan /home visit Zed"), "[Dan] [Homes] Cannot find that player.");
        // Without a player name, the syntax hint is printed.
        said(run("as Eve /home visit"), "[Eve] [Homes] Wrong Syntax: /home <visit> <name>");
    }
}
