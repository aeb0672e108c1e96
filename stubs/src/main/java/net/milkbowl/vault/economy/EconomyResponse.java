// Stand-in for net.milkbowl.vault.economy.EconomyResponse of the Vault API: only the members that
// the plug-in and the stand-in server call, in the real API's shape.
package net.milkbowl.vault.economy;

public class EconomyResponse {
    public final double amount;
    public final double balance;

    /**
     * Vault's constructor also takes a ResponseType and an error message.
     */
    public EconomyResponse(double amount, double balance) {
        this.amount = amount;
        this.balance = balance;
    }
}
