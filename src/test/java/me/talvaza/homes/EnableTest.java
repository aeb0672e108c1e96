/*
 * Checks start-up and shutdown through the PluginTest harness: a normal enable against the
 * database, the pool being closed when the server stops, and an enable that fails when the
 * database port does not answer.
 */
package me.talvaza.homes;

import java.io.File;
import java.util.List;

import com.zaxxer.hikari.HikariDataSource;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnableTest extends PluginTest {

    @Test
    void enablesAgainstTheDatabase() throws Exception {
        start();
        assertTrue(plugin.isEnabled());
        said(out, "[homes] INFO: Database connection successful!");
        // start() dropped both tables first, so enabling must create exactly these two.
        assertEquals(List.of("homes", "logs"), query("SHOW TABLES"));
        assertTrue(new File(folder, "plugins/homes/messages.yml").length() > 0);
        assertNotNull(plugin.getCommand("home"));
    }

    @Test
    void disableClosesThePool() throws Exception {
        start();
        server.stop();
        // Reflection is needed because the plug-in's classes come from their own class loader,
        // where Homes names a different class than the test's Homes. invoke(null) works only
        // because getDataSource is static.
        HikariDataSource pool = (HikariDataSource) plugin.getClass().getMethod("getDataSource").invoke(null);
        assertTrue(pool.isClosed());
    }

    @Test
    void anUnreachableDatabaseDisablesThePlugin() throws Exception {
        // The port is overridden to 9, where the test expects no database to answer.
        start("Database.port", 9);
        said(out, "SEVERE: Error occurred while enabling homes");
        assertFalse(plugin.isEnabled());
    }
}
