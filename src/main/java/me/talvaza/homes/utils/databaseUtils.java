package me.talvaza.homes.utils;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import me.talvaza.homes.Homes;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class databaseUtils {

    private final HikariDataSource dataSource;

    public databaseUtils() {
        // The pool is taken once, at construction, and every method borrows from it.
        this.dataSource = Homes.getDataSource();
    }

    public databaseUtils(HikariDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Checks if a player has at least one home set.
     *
     * @param playerUUID The player's UUID.
     * @return True if the player has homes, false otherwise.
     */
    public boolean PlayerHasHomes(UUID playerUUID) {
        // try-with-resources closes the connection at the end, which hands it back to the Hikari
        // pool.
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "SELECT COUNT(*) FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ?")) {
            statement.setString(1, playerUUID.toString());
            ResultSet resultSet = statement.executeQuery();
            // COUNT(*) always yields one row. next() guards the read, and false is returned on an
            // SQL error as well as for zero homes.
            return resultSet.next() && resultSet.getInt(1) > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Could not find any homes from " + playerUUID.toString() + " reason: " + e.getMessage());
            return false;
        }
    }

    /**
     * Checks if a specific home exists for the player.
     *
     * @param playerUUID The player's UUID.
     * @param homeName   The name of the home.
     * @return True if the home exists, false otherwise.
     */
    public boolean homeExists(UUID playerUUID, String homeName) {
        String SQL = "SELECT COUNT(*) AS count FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ? AND name = ?";
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(SQL)) {
            statement.setString(1, playerUUID.toString());
            statement.setString(2, homeName);
            ResultSet resultSet = statement.executeQuery();
            // Matches on both UUID and name. Any count above 0 means the home exists, including
            // duplicate names.
            return resultSet.next() && resultSet.getInt("count") > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Could not find if any home exists " + playerUUID.toString() + " reason: " + e.getMessage());
            return false;
        }
    }

    /**
     * Retrieves the number of homes a player has.
     *
     * @param player The player.
     * @return The home count for the player.
     */
    public int homeCount(Player player) {
        String playerUUID = player.getUniqueId().toString();
        String sql = "SELECT COUNT(*) AS home_count FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ?";
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, playerUUID);
            ResultSet resultSet = statement.executeQuery();
            // On an SQL error the catch logs and falls through to 0, the same value returned for a
            // player with no homes.
            return resultSet.next() ? resultSet.getInt("home_count") : 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to check home count for " + player.getName() + " reason: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Sets a new home for the player in the database.
     *
     * @param playerUUID The player's UUID.
     * @param location   The location of the home.
     * @param world      The world of the home.
     * @param homeName   The name of the home.
     * @return True if the home was successfully set, false otherwise.
     */
    public boolean setHome(UUID playerUUID, Location location, World world, String homeName) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "INSERT INTO " + homesAPI.tablePrefix() + "homes (UUID, name, x, y, z, yaw, pitch, material, world, server, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            statement.setString(1, playerUUID.toString());
            statement.setString(2, homeName);
            // setObject with boxed Double and Float values lets the driver choose the SQL type.
            // setDeathHome binds the same values with setDouble and setFloat.
            statement.setObject(3, location.getX());
            statement.setObject(4, location.getY());
            statement.setObject(5, location.getZ());
            statement.setObject(6, location.getYaw());
            statement.setObject(7, location.getPitch());
            // getItem looks the player up through Bukkit, so the player must be online when a home
            // is set.
            statement.setString(8, getItem(playerUUID));
            statement.setString(9, world.getName());
            statement.setString(10, homesAPI.serverName());
            // New homes start inactive. toggleStatus and getActiveHomeId treat 1 as the active
            // state.
            statement.setInt(11, 0);
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to set home " + playerUUID.toString() + " reason: " + e.getMessage());
            return false;
        }
    }

    /**
     * Sets a death home for the player.
     *
     * @param playerUUID The player's UUID.
     * @param location   The location of the death.
     * @param world      The world where the death occurred.
     * @return True if the death home was successfully set, false otherwise.
     */
    public boolean setDeathHome(UUID playerUUID, Location location, World world) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "INSERT INTO " + homesAPI.tablePrefix() + "homes (UUID, name, x, y, z, yaw, pitch, material, world, status, server) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            statement.setString(1, playerUUID.toString());
            // The name is made unique per death by appending epoch milliseconds, e.g. "&bDeath
            // &eHome &c123". The & sequences are colour codes kept inside the stored name.
            statement.setString(2, "&bDeath &eHome &c" + new Date().getTime());
            statement.setDouble(3, location.getX());
            statement.setDouble(4, location.getY());
            statement.setDouble(5, location.getZ());
            statement.setFloat(6, location.getYaw());
            statement.setFloat(7, location.getPitch());
            // Death homes always get this icon, instead of the item in the player's hand.
            statement.setString(8, "TOTEM_OF_UNDYING");
            statement.setString(9, world.getName());
            statement.setInt(10, 0);
            statement.setString(11, homesAPI.serverName());
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to set death home count for " + playerUUID.toString() + " reason: " + e.getMessage());
            return false;
        }
    }

    /**
     * Updates the location of the player's home.
     *
     * @param homeId The ID of the home to update.
     * @param player The player whose home location is to be updated.
     * @return True if the location was successfully updated, false otherwise.
     */
    public boolean updateLocation(int homeId, Player player) {
        Location value = player.getLocation();

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "UPDATE " + homesAPI.tablePrefix() + "homes SET x = ?, y = ?, z = ?, yaw = ?, pitch = ?, world = ?, server = ? WHERE id = ?")
        ) {
            // Binds placeholders 1 to 7 in the order of the SET list: x, y, z, yaw, pitch, world,
            // server. The id for the WHERE clause is bound separately as parameter 8.
            IntStream.rangeClosed(1, 7).forEach(i -> {
                try {
                    if (i==1)
                        statement.setDouble(i, value.getX());
                    if (i==2)
                        statement.setDouble(i, value.getY());
                    if (i==3)
                        statement.setDouble(i, value.getZ());
                    if (i==4)
                        statement.setFloat(i, value.getYaw());
                    if (i==5)
                        statement.setFloat(i, value.getPitch());
                    if (i==6)
                        statement.setString(i, player.getWorld().getName());
                    if (i==7)
                        statement.setString(i, homesAPI.serverName());

                } catch (SQLException e) {
                    Homes.getCore().getLogger().severe("[Database Error] - Failed to set death home count for " + player.getName() + " reason: " + e.getMessage());
                }
            });
            // Must stay 8, the last placeholder, after the seven SET columns.
            statement.setInt(8, homeId);

            // Execute the statement
            int rowsUpdated = statement.executeUpdate();

            // If more than 0 rows were updated, it means the home location was successfully updated
            if (rowsUpdated > 0) {
                return true;
            }

        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to update location for " + player.getName() + " reason: " + e.getMessage());
        }
        return false;  // Home not exists or no rows updated indicates failure
    }


    /**
     * Deletes a home by its ID.
     *
     * @param homeId The ID of the home to delete.
     * @return True if the home was successfully deleted, false otherwise.
     */
    public boolean deleteHome(int homeId) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeId);
            // False both when the id does not exist and when the delete fails.
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to delete home " + homeId + " reason: " + e.getMessage());
            return false;
        }
    }

    /**
     * Deletes all homes for a given player.
     *
     * @param playerUUID The player's UUID.
     * @return True if the player's homes were successfully deleted, false otherwise.
     */
    public boolean purgePlayer(UUID playerUUID) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ?")) {
            statement.setString(1, String.valueOf(playerUUID));
            // Returns false when the player had no homes, not only on an error, because no rows
            // were deleted.
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to purge player " + playerUUID.toString() + " reason: " + e.getMessage());
            return false;
        }
    }


    /**
     * Retrieves the name of a home by its ID.
     *
     * @param homeID The home ID.
     * @return The name of the home.
     */
    public String homeName(int homeID) {
        // Returned when no row has this id or the query fails.
        String name = "No name somehow...";
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT name FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) name = resultSet.getString("name");
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to get home name " + homeID + " reason: " + e.getMessage());
        }
        return name;    }

    /**
     * Retrieves the server name associated with a home.
     *
     * @param homeID The home ID.
     * @return The server name.
     */
    public String homeServer(int homeID) {
        // Default when the id is missing or the query fails. Callers cannot tell this apart from a
        // real server named "server".
        String server = "server";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT server FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                server = resultSet.getString("server");
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed find the home server " + homeID + " reason: " + e.getMessage());
        }
        return server;
    }

    /**
     * Retrieves the world associated with a home by its ID.
     *
     * @param homeID The home ID.
     * @return The world name.
     */
    public String homeWorld(int homeID) {
        // Default when the id is missing or the query fails. It is indistinguishable from a real
        // world named "world".
        String world = "world";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT world FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                world = resultSet.getString("world");
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home world " + homeID + " reason: " + e.getMessage());
        }
        return world;
    }

    /**
     * Retrieves the pitch value associated with a home by its ID.
     *
     * @param homeID The home ID.
     * @return The pitch value.
     */
    public String homePitch(int homeID) {
        // Pitch, yaw, x, y and z are read from numeric columns as strings. "0" is returned when
        // there is no row or the query fails, so callers have to parse the result.
        String pitch = "0";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT pitch FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                pitch = resultSet.getString("pitch");
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home pitch " + homeID + " reason: " + e.getMessage());

        }
        return pitch;
    }

    /**
     * Updates the material associated with a home.
     *
     * @param homeId   The home ID.
     * @param material The new material.
     * @return True if the material was successfully updated, false otherwise.
     */
    public boolean updateMaterial(String homeId, String material) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "UPDATE " + homesAPI.tablePrefix() + "homes SET material = ? WHERE id = ?")) {

            statement.setString(1, material);
            // The string id is parsed to an int before it is bound.
            statement.setInt(2, Integer.parseInt(homeId));

            int rowsUpdated = statement.executeUpdate();
            return rowsUpdated > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to update home material " + homeId + " reason: " + e.getMessage());
        }

        return false;
    }

    /**
     * Retrieves the yaw value of a home by its ID.
     *
     * @param homeID The home ID.
     * @return The yaw value.
     */
    public String homeYaw(int homeID) {
        String yaw = "0";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT yaw FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                yaw = resultSet.getString("yaw");
                return yaw;
            }

        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home home yaw " + homeID + " reason: " + e.getMessage());

        }
        return yaw;
    }

    /**
     * Updates the name associated with a home.
     *
     * @param homeId The home ID.
     * @param name The new name.
     * @return True if the name was successfully updated, false otherwise.
     */
    public boolean updateName(String homeId, String name) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "UPDATE " + homesAPI.tablePrefix() + "homes SET name = ? WHERE id = ?")) {

            statement.setString(1, name);
            // Same string-to-int id handling as updateMaterial, so ids from homeIDs can be passed
            // straight in.
            statement.setInt(2, Integer.parseInt(homeId));

            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to update name " + homeId + " reason: " + e.getMessage());
        }

        return false;
    }

    /**
     * Retrieves the z-coordinate of a home by its ID.
     *
     * @param homeID The home ID.
     * @return The z-coordinate.
     */
    public String homeZ(int homeID) {
        String z = "0";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT z FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                z = resultSet.getString("z");
                return z;
            }

        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home z " + homeID + " reason: " + e.getMessage());

        }
        return z;
    }

    /**
     * Retrieves the x-coordinate of a home by its ID.
     *
     * @param homeID The home ID.
     * @return The x-coordinate.
     */
    public String homeX(int homeID) {
        String x = "0";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT x FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                x = resultSet.getString("x");
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home x " + homeID + " reason: " + e.getMessage());

        }
        return x;
    }

    /**
     * Retrieves the y-coordinate of a home by its ID.
     *
     * @param homeID The home ID.
     * @return The y-coordinate.
     */
    public String homeY(int homeID) {
        String y = "0";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT y FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                y = resultSet.getString("y");
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home y " + homeID + " reason: " + e.getMessage());

        }
        return y;

    }

    /**
     * Retrieves the creation timestamp of a home by its ID.
     *
     * @param homeID The home ID.
     * @return The creation timestamp.
     */
    public String homeCreated(int homeID) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT created FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                // The timestamp is turned into text with String.valueOf. "0" is returned only when
                // no row matches or the query fails.
                return String.valueOf(resultSet.getTimestamp("created"));
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home created " + homeID + " reason: " + e.getMessage());

        }
        return "0";
    }

    /**
     * Retrieves the material associated with a home by its ID.
     *
     * @param homeID The home ID.
     * @return The material name.
     */
    public String homeMaterial(int homeID) {
        // Same fallback icon that getItem stores for an empty hand.
        String material = "RED_BED";

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT material FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeID);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                material = resultSet.getString("material");
            }

        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find home material " + homeID + " reason: " + e.getMessage());

        }
        return material;
    }

    /**
     * Retrieves a list of home IDs for the given player.
     *
     * @param playerUUID The UUID of the player.
     * @return A list of home IDs.
     */
    public List<String> homeIDs(UUID playerUUID) {
        // Empty when the player has no homes or the query fails. Ids are returned as strings.
        List<String> homeIDs = new ArrayList<>();

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT id FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ?")) {
            statement.setString(1, String.valueOf(playerUUID));
            ResultSet resultSet = statement.executeQuery();

            while (resultSet.next()) {
                homeIDs.add(resultSet.getString("id"));
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find homeIDs " + playerUUID.toString() + " reason: " + e.getMessage());
        }
        return homeIDs;
    }

    /**
     * Retrieves the IDs of the player's homes that are open to visitors.
     *
     * @param playerUUID The UUID of the player.
     * @return A list of home IDs.
     */
    public List<String> publicVisitHomeIds(UUID playerUUID) {
        List<String> homeIDs = new ArrayList<>();

        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT id FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ? AND visit = 1")) {
            statement.setString(1, String.valueOf(playerUUID));
            ResultSet resultSet = statement.executeQuery();

            while (resultSet.next()) {
                homeIDs.add(resultSet.getString("id"));
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find visitable homes " + playerUUID.toString() + " reason: " + e.getMessage());
        }
        return homeIDs;
    }

    /**
     * Checks if a player has at least one home open to visitors.
     *
     * @param playerUUID The UUID of the player.
     * @return True if a home can be visited, false otherwise.
     */
    public boolean hasHomesYouCanVisit(UUID playerUUID) {
        return !publicVisitHomeIds(playerUUID).isEmpty();
    }

    /**
     * Retrieves the visit status of a home by its ID.
     *
     * @param homeId The home ID.
     * @return 1 if the home is open to visitors, 0 otherwise.
     */
    public int getVisitStatus(int homeId) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT visit FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeId);
            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                return resultSet.getInt("visit");
            }
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to find visit status " + homeId + " reason: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Toggles the status of a home.
     *
     * @param homeId The home ID.
     * @return True if the status was successfully toggled, false otherwise.
     */
    public boolean toggleStatus(int homeId) {
        // Flips status in one UPDATE: 0 becomes 1, and any other value, including 1, becomes 0.
        // The read and write happen together in the database, so there is no separate read first.
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(
                     "UPDATE " + homesAPI.tablePrefix() + "homes SET status = CASE WHEN status = 0 THEN 1 ELSE 0 END WHERE id = ?")) {

            statement.setInt(1, homeId);

            int rowsUpdated = statement.executeUpdate();
            return rowsUpdated > 0;
        } catch (SQLException e) {
            // toggleStatus, getActiveHomeId and status rethrow SQL errors as unchecked exceptions.
            // The other methods log the error and return false or a default.
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieves the active home ID for the given player.
     *
     * @param playerUUID The UUID of the player.
     * @return The active home ID.
     */
    public int getActiveHomeId(UUID playerUUID) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT id FROM " + homesAPI.tablePrefix() + "homes WHERE UUID = ? AND status = 1")) {
            statement.setString(1, String.valueOf(playerUUID));

            ResultSet resultSet = statement.executeQuery();
            int count = 0;
            // Stays 0 when the player has no active home. Callers get 0 both for "none" and for an
            // empty result.
            int id = 0;
            while (resultSet.next()) {
                count++;
                id = resultSet.getInt("id");
            }
            // More than one row with status 1 for this UUID is unexpected, so it is logged. The
            // loop still finishes and returns the id of the last row read.
            if (count > 1) Homes.getCore().getLogger().warning(Bukkit.getPlayer(playerUUID).getName() + " has duplicate connections regarding bungee mode.");
            return id;
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieves the status of a home by its ID.
     *
     * @param homeId The home ID.
     * @return The status of the home.
     */
    public int status(int homeId) {
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT status FROM " + homesAPI.tablePrefix() + "homes WHERE id = ?")) {
            statement.setInt(1, homeId);

            ResultSet resultSet = statement.executeQuery();
            if (resultSet.next()) {
                return resultSet.getInt("status");
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        return 0;
    }

    /**
     * Checks if a player has reached the maximum number of homes.
     *
     * @param player The player.
     * @return True if the player has reached the maximum, false otherwise.
     */
    public boolean maxHomes(Player player) {
        // True once the home count reaches the permission limit, not only when it goes past it.
        // getMaxHomes strips the 13-character prefix "homes.amount." and keeps the largest number,
        // so "homes.amount.3" and "homes.amount.5" give 5. A player with neither of these
        // permissions gets 0, which makes this true even with no homes.
        return getMaxHomes(player) <= homeCount(player);
    }

    /**
     * Gets the maximum number of homes a player can have based on their permissions.
     *
     * @param player The player.
     * @return The maximum number of homes.
     */
    public int getMaxHomes(Player player) {
        // Retrieve and find the maximum value from the permissions
        return player.getEffectivePermissions().stream()
                .filter(info -> info.getPermission().startsWith("homes.amount"))
                .map(info -> info.getPermission().substring(13)) // Strip off the prefix "homes.amount."
                .filter(str -> str.matches("\\d+")) // Ensure it's a valid number
                .mapToInt(Integer::parseInt)
                .max()
                .orElse(0); // Return 0 if no valid permissions found
    }

    /**
     * Retrieves the material from the player's main hand.
     *
     * @param playerUUID The UUID of the player.
     * @return The material of the player's main hand item.
     */
    public String getItem(UUID playerUUID) {
        Player player = Bukkit.getPlayer(playerUUID);
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();
        // An empty main hand reads as AIR and falls back to RED_BED, the same default homeMaterial
        // returns.
        return mainHandItem.getType() == Material.AIR ? "RED_BED" : mainHandItem.getType().toString();
    }

    /**
     * Logs a teleportation event.
     *
     * @param playerId The UUID of the player.
     * @param homeId   The ID of the home.
     * @return True if the log was successfully added, false otherwise.
     */
    public boolean logTeleport(UUID playerId, int homeId) {
        // Writes only UUID and homeID. Any other column in the logs table is filled by the
        // database.
        String sql = "INSERT INTO " + homesAPI.tablePrefix() + "logs (UUID, homeID) VALUES (?, ?)";
        try (Connection connection = dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.setString(1, playerId.toString());
            statement.setInt(2, homeId);
            return statement.executeUpdate() > 0;
        } catch (SQLException e) {
            Homes.getCore().getLogger().severe("[Database Error] - Failed to log teleport " + playerId.toString() + " "+ homeId + " reason: " + e.getMessage());
            return false;
        }
    }


}
