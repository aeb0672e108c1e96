// Stand-in for net.milkbowl.vault.economy.Economy of the Vault API: only the members that
// the plug-in and the stand-in server call, in the real API's shape.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    double getBalance(OfflinePlayer player);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
