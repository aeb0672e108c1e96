/*
 * Follows a click on a home in the /home menu through the countdown to the teleport. The checks
 * cover the messages, effects and log row, cancelling by moving, an economy price, a solid block
 * at the destination, riding a vehicle, and a home on another server. Sixty-one ticks are ticked
 * to let the countdown run out.
 */
package me.talvaza.homes;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TeleportTest extends PluginTest {

    @Test
    void aClickCountsDownThenTeleports() throws Exception {
        start();
        player("Tom", "homes.use");
        String id = home("Tom", "base", 10, 20);
        run("as Tom /home", "click Tom 10");
        // At 20 ticks a second, 61 ticks is just over the three-second countdown.
        List<String> lines = ticks(61);
        said(lines, "[Tom] action bar: Teleporting in 3 seconds.");
        said(lines, "[Tom] action bar: Teleporting in 1 seconds.");
        said(lines, "[Tom] sound: ENTITY_ENDERMAN_TELEPORT 1.0 1.0");
        // The effect line reads type, duration in ticks, and amplifier.
        said(lines, "[Tom] effect: BLINDNESS 40 1");
        said(lines, "[Tom] effect: CONFUSION 60 1");
        said(lines, "[Tom] title: Wooosh | Welcome home champion");
        said(lines, "[Tom] teleported to world 10.0 64.0 20.0");
        // Each finished teleport writes a log row holding the home's id.
        assertEquals(List.of(id), query("SELECT homeID FROM logs WHERE UUID = ?", uuid("Tom")));

        // A second teleport right after the first is refused by the teleport cooldown.
        said(run("as Tom /home", "click Tom 10"), "[Tom] [Homes] You have cooldown, and cannot teleport home yet.");
    }

    @Test
    void movingCancelsTheCountdown() throws Exception {
        start();
        player("Mo", "homes.use");
        home("Mo", "base", 10, 20);
        run("as Mo /home", "click Mo 10");
        // The move comes during the countdown, so it cancels the teleport and nothing follows in
        // the ticks.
        said(run("move Mo 3 64 3"), "[Mo] [Homes] Teleport event canceled. You moved.");
        notSaid(ticks(61), "teleported");
    }

    @Test
    void theEconomyTakesThePrice() throws Exception {
        start("Teleport.economy.enabled", true);
        player("Pay", "homes.use");
        player("Poor", "homes.use");
        home("Pay", "base", 10, 20);
        home("Poor", "base", 10, 20);
        List<String> paid = run("money Pay 80", "as Pay /home", "click Pay 10");
        // With 80 in the account, the 50 price leaves 30.
        said(paid, "[Vault] Pay paid 50.0, balance 30.0");
        said(paid, "[Pay] [Homes] You got charged 50 for the teleport.");
        said(ticks(61), "[Pay] teleported");

        // A balance of 10 is below the price, so no countdown starts.
        said(run("money Poor 10", "as Poor /home", "click Poor 10"), "[Poor] [Homes] You cannot afford to teleport.");
        notSaid(ticks(61), "[Poor] teleported");

        // Without a countdown the price is taken all the same.
        player("Hur", "homes.use", "homes.bypass.countdown");
        home("Hur", "base", 10, 20);
        List<String> bypassed = run("money Hur 80", "as Hur /home", "click Hur 10");
        said(bypassed, "[Vault] Hur paid 50.0, balance 30.0");
        // With homes.bypass.countdown, the payment and the teleport both happen within run(), with
        // no ticks.
        said(bypassed, "[Hur] teleported");
    }

    @Test
    void aHomeInsideASolidBlockIsRefused() throws Exception {
        start();
        player("Sol", "homes.use");
        home("Sol", "base", 10, 20);
        // STONE at the home's own block makes the destination unsafe.
        run("block 10 64 20 STONE", "as Sol /home", "click Sol 10");
        List<String> lines = ticks(61);
        said(lines, "[Sol] Teleport failed. Location is not safe.");
        notSaid(lines, "title");
        notSaid(lines, "teleported");
    }

    @Test
    void theVehicleComesAlong() throws Exception {
        start();
        player("Rid", "homes.use", "homes.ride");
        home("Rid", "base", 10, 20);
        run("ride Rid", "as Rid /home", "click Rid 10");
        List<String> lines = ticks(61);
        said(lines, "[Rid] dismounted");
        said(lines, "[Rid] teleported to world 10.0 64.0 20.0");
        // The "]" prefix also matches the vehicle's own teleport line, not only Rid's.
        said(lines, "] teleported to world 10.0 64.0 20.0");
        // After the teleport Rid is put back on the vehicle.
        said(lines, "[Rid] rides vehicle");
    }

    @Test
    void aHomeOfAnotherServerNeedsBungeeCord() throws Exception {
        start();
        player("Hub", "homes.use");
        query("UPDATE homes SET server = 'lobby' WHERE id = ?", home("Hub", "base", 10, 20));
        // Without BungeeCord enabled, a home stored for server 'lobby' cannot be reached.
        said(run("as Hub /home", "click Hub 10"), "[Hub] [Homes] You can't access a home on a different server, right now.");
    }
}
