/*
 * Holds the permission node strings, typed readers over the plugin config, in-memory cooldown maps
 * and the home-teleport pipeline. A request enters handleTeleport with a numeric home id passed as
 * a string. It checks which server owns the home and, when BungeeCord is on, switches the player
 * with a plugin message. It then checks the cooldown and takes the economy charge, and either
 * calls teleportPlayer at once or starts a one-second repeating countdown first. teleportPlayer
 * reads the stored coordinates through the shared databaseUtils, checks the world and safety, and
 * hands off to movePlayer for sound, effects, the move and re-mounting. Most getters read the
 * config on every call. The countdown length is fixed per instance, and the click cooldown is
 * fixed when the class loads.
 */
package me.talvaza.homes.utils;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.talvaza.homes.Homes;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class homesAPI {
    /**
     * Static, so all instances share it. Each constructor replaces it, so the most recently built
     * homesAPI decides which database access every static and instance method uses.
     */
    private static databaseUtils databaseUtils;
    /**
     * One reference for the countdown task across all players. It is set when a countdown starts
     * and cleared when it finishes or through resetTask.
     */
    private static BukkitTask task;
    /**
     * Countdown length in seconds, copied from config at construction. Each new countdown starts
     * from this value, so a config change only applies to instances built afterwards.
     */
    private int seconds;

    public homesAPI(){
        databaseUtils = new databaseUtils();
        this.seconds = countdownTime();
    }

    /**
     * Passes a pooled data source to databaseUtils instead of using its no-argument setup.
     */
    public homesAPI(HikariDataSource dataSource){
        databaseUtils = new databaseUtils(dataSource);
        this.seconds = countdownTime();
    }

    /**
     * Permission nodes are returned as literals so every check compares against the same string.
     */
    public static String bungeePermission(){
        return "homes.bungeecord";
    }
    public static String adminPermission(){
        return "homes.admin";
    }
    public static String deathPermission(){
        return "homes.death";
    }
    public static String usePermission(){
        return "homes.use";
    }
    public static String bypassCooldownPermission(){
        return "homes.bypass.cooldown";
    }
    public static String bypassCountdownPermission(){
        return "homes.bypass.countdown";
    }
    public static String rideEntityPermission(){
        return "homes.ride";
    }
    public static String bypassEconomyCost(){
        return "homes.bypass.economy";
    }
    public static String visitPermission(){
        return "homes.visit";
    }
    public static void wrongSyntax(Player p){
        p.sendMessage(MessageUtils.prefixMessage("wrong_syntax_admin"));
    }
    public static boolean countdownEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.countdown.enabled");
    }
    public static int countdownTime(){
        return Homes.getCore().getConfig().getInt("Teleport.countdown.time");
    }
    public static boolean effectsEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.effects.enabled");
    }
    public static boolean blindnessEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.effects.blindness.enabled");
    }
    public static int blindnessDuration(){ return Homes.getCore().getConfig().getInt("Teleport.effects.blindness.duration");
    }
    public static int blindnessStrength(){
        return Homes.getCore().getConfig().getInt("Teleport.effects.blindness.strength");
    }
    public static boolean dizzyEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.effects.dizzy.enabled");
    }
    public static int dizzyDuration(){
        return Homes.getCore().getConfig().getInt("Teleport.effects.dizzy.duration");
    }
    public static int dizzyStrength() {
        return Homes.getCore().getConfig().getInt("Teleport.effects.dizzy.strength");
    }
    public static boolean ridesEnabled() {
        return Homes.getCore().getConfig().getBoolean("Teleport.teleport_rides");
    }
    public static boolean safeTeleportEnabled() {
        return Homes.getCore().getConfig().getBoolean("Teleport.safe_teleport");
    }
    public static boolean teleportSoundEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.sound.enabled");
    }
    public static String teleportSoundName(){
        return Homes.getCore().getConfig().getString("Teleport.sound.name");
    }
    /**
     * Read with getInt and widened to float, so only the whole-number part of the config value
     * reaches playSound.
     */
    public static float teleportSoundVolume(){
        return Homes.getCore().getConfig().getInt("Teleport.sound.volume");
    }
    public static float teleportSoundPitch(){
        return Homes.getCore().getConfig().getInt("Teleport.sound.pitch");
    }
    /**
     * Stores the moment the cooldown ends, not when it began, as now plus the configured seconds
     * in milliseconds. Example: a time of 10 at 1,000,000 ms stores 1,010,000.0. The null check
     * rebuilds the public map if other code has set it to null.
     */
    public static void setCooldown(Player p) {
        if(cooldowns == null){
            cooldowns = new HashMap<>();
        }
        double endTimestamp = System.currentTimeMillis() + (cooldownTime() * 1000.0);
        cooldowns.put(p.getUniqueId(), endTimestamp);
    }

    /**
     * Returns true while the stored end time is still in the future. An expired entry is removed
     * during the check, so entries only leave the map when that player is checked again.
     */
    public static boolean checkHasCooldown(Player p) {
        UUID uuid = p.getUniqueId();
        if (!cooldowns.containsKey(uuid)) {
            return false;
        }
        if (cooldowns.get(uuid) <= System.currentTimeMillis()) {
            cooldowns.remove(uuid);
            return false;
        }
        return true;
    }
    /**
     * Public map from player UUID to cooldown end time in milliseconds. Other classes can read or
     * clear it directly.
     */
    public static HashMap<UUID, Double> cooldowns = new HashMap<>();

    public static BukkitTask getTask(){
        return task;
    }
    public static boolean cooldownEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.cooldown.enabled");
    }
    public static int cooldownTime(){
        return Homes.getCore().getConfig().getInt("Teleport.cooldown.time");
    }
    public static boolean pluginUpdatesEnabled(){
        return Homes.getCore().getConfig().getBoolean("Settings.pluginUpdates");
    }
    /**
     * Only looks up online players by exact name, so an offline name always returns false.
     */
    public static boolean playerSeen(String name) {
        Player player = Bukkit.getPlayerExact(name);
        if(player != null){
            return player.hasPlayedBefore();
        }
        return false;
    }
    /**
     * Keyed by the Player object and holding the click time, unlike cooldowns, which holds the end
     * time.
     */
    private static HashMap<Player, Long> clickCooldown = new HashMap<>();
    /**
     * Read once when the class is initialised. Homes.getCore() must already return the plugin with
     * its config loaded before any homesAPI member is first used, and a later config reload does
     * not change this value.
     */
    private static long clickCooldownSeconds = Homes.getCore().getConfig().getLong("Settings.click_cooldown");

    public static void setClickCooldown(Player p) {
        clickCooldown.put(p, System.currentTimeMillis());
    }

    /**
     * The end is the stored click time plus the configured seconds. Example: a click at 5,000 ms
     * with 2 seconds ends at 7,000. At exactly 7,000 it still counts as cooling down because the
     * test is strictly less-than. At 7,001 the entry is removed and false is returned.
     */
    public static boolean isClickCooldown(Player p) {
        if (!clickCooldown.containsKey(p)) {
            return false;
        }
        long cooldownEnd = clickCooldown.get(p) + (clickCooldownSeconds * 1000);
        if (cooldownEnd < System.currentTimeMillis()) {
            clickCooldown.remove(p);
            return false;
        }
        return true;
    }
    public static boolean visitsEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.Visits.enabled");
    }
    public static boolean updateHomeEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.enabled");
    }
    public static boolean materialEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.changeMaterial.enabled");
    }
    public static boolean materialSoundEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.changeMaterial.sound.enabled");
    }
    public static String materialSoundName(){
        return Homes.getCore().getConfig().getString("UpdateHome.changeMaterial.sound.name");
    }
    public static int materialSoundVolume(){
        return Homes.getCore().getConfig().getInt("UpdateHome.changeMaterial.sound.volume");
    }
    public static int materialSoundPitch(){
        return Homes.getCore().getConfig().getInt("UpdateHome.changeMaterial.sound.pitch");
    }
    public static boolean locationEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.changeLocation.enabled");
    }
    public static boolean locationSoundEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.changeLocation.sound.enabled");
    }
    public static String locationSoundName(){
        return Homes.getCore().getConfig().getString("UpdateHome.changeLocation.sound.name");
    }
    public static int locationSoundVolume(){
        return Homes.getCore().getConfig().getInt("UpdateHome.changeLocation.sound.volume");
    }
    public static int locationSoundPitch(){
        return Homes.getCore().getConfig().getInt("UpdateHome.changeLocation.sound.pitch");
    }
    public static boolean nameEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.changeName.enabled");
    }
    public static boolean nameSoundEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.changeName.sound.enabled");
    }
    public static String changeLocationItem(){
        return Homes.getCore().getConfig().getString("UpdateHome.changeLocation.item");
    }
    public static String changeNameItem(){
        return Homes.getCore().getConfig().getString("UpdateHome.changeName.item");
    }
    public static String deleteItem(){
        return Homes.getCore().getConfig().getString("UpdateHome.Delete.item");
    }
    public static String nameSoundName(){
        return Homes.getCore().getConfig().getString("UpdateHome.changeName.sound.name");
    }
    public static int nameSoundVolume(){
        return Homes.getCore().getConfig().getInt("UpdateHome.changeName.sound.volume");
    }
    public static int nameSoundPitch(){
        return Homes.getCore().getConfig().getInt("UpdateHome.changeName.sound.pitch");
    }
    public static boolean deleteEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.Delete.enabled");
    }
    public static boolean deleteSoundEnabled(){
        return Homes.getCore().getConfig().getBoolean("UpdateHome.Delete.sound.enabled");
    }
    public static String deleteSoundName(){
        return Homes.getCore().getConfig().getString("UpdateHome.Delete.sound.name");
    }
    public static int deleteSoundVolume(){
        return Homes.getCore().getConfig().getInt("UpdateHome.Delete.sound.volume");
    }
    public static int deleteSoundPitch(){
        return Homes.getCore().getConfig().getInt("UpdateHome.Delete.sound.pitch");
    }
    /**
     * The unchecked cast does not inspect the elements. A non-string entry in the config list only
     * fails later, when a caller reads it as a String.
     */
    public static List<String> enabledWorlds() {
        return (List<String>) Homes.getCore().getConfig().getList("SetHome.worlds");
    }
    public static List<String> disabledNames() {
        return (List<String>) Homes.getCore().getConfig().getList("SetHome.names");
    }
    /**
     * Channel used for outgoing plugin messages in switchServer. Bukkit only delivers them if the
     * plugin has registered this channel as outgoing.
     */
    public static String bungeeOut() {
        return "homes:in";
    }
    public static boolean bungeecordEnabled(){
        return Homes.getCore().getConfig().getBoolean("Bungeecord.enabled");
    }
    public static boolean homeOnDeath(){
        return Homes.getCore().getConfig().getBoolean("SetHome.onDeath");
    }
    public static boolean useEconomy(){
        return Homes.getCore().getConfig().getBoolean("Teleport.economy.enabled");
    }
    public static int teleportCost(){
        return Homes.getCore().getConfig().getInt("Teleport.economy.price");
    }
    public static String serverName(){
        return Homes.getCore().getConfig().getString("Bungeecord.server_name");
    }
    public static String databaseHost(){
        return Homes.getCore().getConfig().getString("Database.host");
    }
    public static String databaseName(){
        return Homes.getCore().getConfig().getString("Database.name");
    }
    public static String databaseUsername(){
        return Homes.getCore().getConfig().getString("Database.username");
    }
    public static String databasePassword(){
        return Homes.getCore().getConfig().getString("Database.password");
    }
    public static int databasePort(){
        return Homes.getCore().getConfig().getInt("Database.port");
    }
    /**
     * Falls back to an empty prefix so table names built from it never contain the word null.
     */
    public static String tablePrefix(){
        if(Homes.getCore().getConfig().getString("Database.table_prefix") != null){
            return Homes.getCore().getConfig().getString("Database.table_prefix");
        }
        else{
            return "";
        }
    }
    /**
     * Builds a single head item showing the player's skin, with the display name coloured by the
     * &c code before translation.
     */
    public ItemStack getPlayerSkull(Player p) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD, 1);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwner(p.getName());
        meta.setDisplayName(MessageUtils.translateColorCodes("&c" + p.getDisplayName()));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Returns the online Player or null. The second lookup after the played-before check again
     * only finds online players, so an offline UUID still yields null.
     */
    public static Player getPlayerFromUUID(UUID playerUUID) {
        Player target = Bukkit.getPlayer(playerUUID);
        if (target == null) {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerUUID);
            if (offlinePlayer != null && offlinePlayer.hasPlayedBefore()) {
                target = Bukkit.getPlayer(playerUUID);
            }
        }
        return target;
    }

    public boolean logTeleportEnabled(){
        return Homes.getCore().getConfig().getBoolean("Teleport.log_teleports");
    }

    /**
     * Countdown bookkeeping exposed through getPlayerCountdown. teleportPlayer empties the whole
     * map on every teleport, not just the entry for the player who moved.
     */
    private static final HashMap<UUID, Long> playerCountdown = new HashMap<UUID, Long>();
    /**
     * Handed out by reference through getHomeIDMap, so all callers read and change the same map.
     */
    private static Map<Player, String> homeIDMap = new HashMap<>();

    public static Map<Player, String> getHomeIDMap() {
        return homeIDMap;
    }

    /**
     * Scans the playerdata folder of the first loaded world. Each .dat file name, minus those four
     * characters, is parsed as a UUID and its stored name is compared exactly with the argument.
     * Example: a 40-character file name keeps its first 36 characters. Returns null when nothing
     * matches. A .dat stem that is not a UUID makes UUID.fromString throw
     * IllegalArgumentException.
     */
    public static String getPlayerUUID(String playerName) {
        File playerDataFolder = new File(Bukkit.getWorlds().get(0).getWorldFolder(), "playerdata");
        for (File playerDataFile : playerDataFolder.listFiles()) {
            String filename = playerDataFile.getName();
            if (filename.endsWith(".dat")) {
                String uuidString = filename.substring(0, filename.length() - 4);
                UUID uuid = UUID.fromString(uuidString);
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                if (offlinePlayer != null && playerName.equals(offlinePlayer.getName())) {
                    return uuid.toString();
                }
            }
        }
        return null;
    }

    public static HashMap<UUID, Long> getPlayerCountdown(){
        return playerCountdown;
    }

    /**
     * Accepts anything Double.parseDouble accepts, so "1e3", " 5 " with its surrounding spaces,
     * "NaN" and "Infinity" all count as numeric. A null argument throws NullPointerException,
     * which this catch does not handle.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static void switchServer(Player p, String server, String homeID){
        // A home whose status reads 0 is toggled through databaseUtils before the player is sent
        // away. homeID must parse as an int, or NumberFormatException is thrown here.
        if(databaseUtils.status(Integer.parseInt(homeID)) == 0){
            databaseUtils.toggleStatus(Integer.parseInt(homeID));
        }
        ByteArrayDataOutput out = ByteStreams.newDataOutput();
        // The proxy reads the subchannel, then the player name, then the target server. Writing
        // them in any other order breaks the switch.
        out.writeUTF("ConnectOther");
        out.writeUTF(p.getName());
        out.writeUTF(server);
        p.sendPluginMessage(Homes.getCore(), bungeeOut(), out.toByteArray());
    }

    /**
     * Checks run in a fixed order: server, cooldown, payment, then countdown. A home on another
     * server returns after the switch attempt, so neither the cooldown nor the charge applies on
     * this server. homeID must parse as an int.
     */
    public void handleTeleport(Player p, String homeID){
        if(bungeecordEnabled()){
            // With BungeeCord on, a server name that differs, ignoring case, sends the player
            // there if they hold the permission. Either way this call ends.
            if(!databaseUtils.homeServer(Integer.parseInt(homeID)).equalsIgnoreCase(serverName())){
                if(p.hasPermission(bungeePermission())){
                    switchServer(p, databaseUtils.homeServer(Integer.parseInt(homeID)), homeID);
                }else{
                    p.sendMessage(MessageUtils.prefixMessage("need_permission"));
                }
                return;
            }
        }else{
            // Without BungeeCord, a home stored for another server is refused rather than
            // switched.
            String homeServer = databaseUtils.homeServer(Integer.parseInt(homeID));
            if(!homeServer.equalsIgnoreCase(serverName())){
                p.sendMessage(MessageUtils.prefixMessage("wrong_server"));
                return;
            }
        }
        /*
        Check if teleport cooldown is enabled.
         */
        if(cooldownEnabled()){
            if(!p.hasPermission(bypassCooldownPermission())){
                if(checkHasCooldown(p)){
                    p.sendMessage(MessageUtils.prefixMessage("teleport_cooldown"));
                    return;
                }
            }
        }
        // Payment is taken here, before the countdown or, without one, the teleport. Nothing here
        // refunds it if the teleport later stops because the world is missing or the location is
        // not safe.
        if(Homes.EconomySetup()){
            if(!p.hasPermission(bypassEconomyCost())){
                Economy economy = Homes.getEconomy();
                // A balance equal to the cost is enough. Example: a balance of 100 and a cost of
                // 100 withdraws the cost and leaves 0.
                if(economy.getBalance(p)>= teleportCost()){
                    economy.withdrawPlayer(p, teleportCost());
                }else{
                    p.sendMessage(MessageUtils.prefixMessage("home_teleport_broke"));
                    return;
                }
                // Sent only after the withdrawal. With a cost of 25, %cost% becomes "25".
                String message = MessageUtils.prefixMessage("home_teleport_paid");
                String updatedMessage = message.replace("%cost%", String.valueOf(teleportCost()));
                p.sendMessage(updatedMessage);
            }
        }
        // Without a countdown, or with the bypass permission, the teleport happens inside this
        // call.
        if(!countdownEnabled()){
            teleportPlayer(p, homeID);
            return;
        }else{
            if(p.hasPermission(bypassCountdownPermission())){
                teleportPlayer(p, homeID);
                return;
            }
            // Runs every 20 ticks with no initial delay, so the first run shows the full count.
            // Example: with seconds set to 3, runs at 0, 1 and 2 seconds show 3, 2 and 1, and the
            // run at 3 seconds teleports. Assigning the static field replaces any earlier
            // reference without cancelling the task it pointed to.
            task = new BukkitRunnable() {
                // Each runnable keeps its own counter, seeded from this instance's seconds.
                int remainingSeconds = seconds;
                @Override
                public void run() {
                    if (remainingSeconds <= 0) {
                        // Countdown finished, teleport the player and clean up the task
                        teleportPlayer(p, homeID);
                        homesAPI.task = null;
                        cancel();
                        return;
                    }

                    // If the message key is missing, the action bar is skipped but the countdown
                    // still runs.
                    String message = MessageUtils.get().getString("teleport_countdown");
                    if (message != null) {
                        String countdownMessage = message.replace("%seconds%", Integer.toString(remainingSeconds));
                        p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(MessageUtils.translateColorCodes(countdownMessage)));
                    }
                    remainingSeconds--;
                }
            }.runTaskTimer(Homes.getCore(), 0L, 20L);
        }
    }
    /**
     * Only drops the reference; the task itself keeps running.
     */
    public static void resetTask(){
        task = null;
    }
    private void teleportPlayer(Player p, String homeID){
        playerCountdown.clear();
        // Each coordinate is stored as a string and parsed. A malformed value throws
        // NumberFormatException before the world check is reached.
        double x = Double.parseDouble(databaseUtils.homeX(Integer.parseInt(homeID)));
        double y = Double.parseDouble(databaseUtils.homeY(Integer.parseInt(homeID)));
        double z = Double.parseDouble(databaseUtils.homeZ(Integer.parseInt(homeID)));
        float pitch = Float.parseFloat(databaseUtils.homePitch(Integer.parseInt(homeID)));
        float yaw = Float.parseFloat(databaseUtils.homeYaw(Integer.parseInt(homeID)));
        // Looking up a world by name returns null when that world is not loaded, which the next
        // check reports to the player.
        World world = Bukkit.getWorld(databaseUtils.homeWorld(Integer.parseInt(homeID)));
        if(world == null){
            p.sendMessage(MessageUtils.prefixMessage("error_world_exists"));
            return;
        }
        Location location = new Location(world, x, y, z, yaw, pitch);
        if(safeTeleportEnabled()){
            // The chunk test runs first, so the block type is only read from an already loaded
            // chunk. A solid block at the stored feet position also counts as unsafe.
            if(!location.getChunk().isLoaded() || location.getBlock().getType().isSolid()){
                p.sendMessage("Teleport failed. Location is not safe.");
                return;
            }
        }
        // The title is shown once the teleport is known to go ahead. The timings are 15, 50 and
        // 15 ticks for fade in, stay and fade out.
        p.sendTitle(MessageUtils.noPrefixMessage(MessageUtils.get().getString("teleport_home_title")), MessageUtils.noPrefixMessage(MessageUtils.get().getString("teleport_home_subtitle")), 15, 50, 15);
        movePlayer(p, location);
        // Logged after the move, so only teleports that passed the world and safety checks are
        // recorded.
        if(logTeleportEnabled()){
            databaseUtils.logTeleport(p.getUniqueId(), Integer.parseInt(homeID));
        }
    }
    /**
     * Bukkit will not teleport a player who is still riding something. The vehicle is therefore
     * remembered and the player dismounted first, so it can follow afterwards.
     */
    public void movePlayer(Player p, Location location){
        List<Entity> entities = new ArrayList<>();
        Entity vehicle = p.getVehicle();
        if (vehicle != null) {
            entities.add(vehicle);
            p.eject();
            vehicle.removePassenger(p);
        }
        if(teleportSoundEnabled()) {
            // Plays at the departure point before the move. Sound.valueOf throws
            // IllegalArgumentException if the configured name is not a Sound constant.
            p.playSound(p.getLocation(), Sound.valueOf(teleportSoundName()), teleportSoundVolume(), teleportSoundPitch());
        }
        if(effectsEnabled()){
            if(blindnessEnabled()){
                // Duration is in ticks, and strength is the amplifier, where 0 means level one.
                p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, blindnessDuration(), blindnessStrength()));
            }
            if(dizzyEnabled()){
                p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, dizzyDuration(), dizzyStrength()));
            }
        }
        p.teleport(location);
        // The vehicle follows and is re-mounted only when rides are enabled and the player holds
        // the permission. Otherwise it stays behind, already dismounted.
        if(ridesEnabled() && p.hasPermission(rideEntityPermission())){
            for (Entity entity : entities) {
                entity.teleport(location);
                entity.addPassenger(p);
            }
        }
    }
}
