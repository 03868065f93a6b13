/*
 * Checks that DefaultDataSourceProvider yields a data source whose connection is valid under the
 * JNDI root configured for the build. It also checks that the provider fails with a
 * PersistenceException when the pool name is unbound or bound to an object of another type. The
 * failing tests point the root property at an empty temp directory, in one case with a properties
 * file added, and the after-each hook puts back the root value read when the test instance was
 * created.
 */
package com.sun.xml.ws.rx.rm.runtime.sequence.persistent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.xml.ws.rx.rm.localization.LocalizationMessages;

/**
 * The JNDI stand-in is chosen by system properties (pom.xml): simple-jndi with the root
 * stubs/jndi, which binds jdbc/ReliableMessagingPool to an H2 database.
 */
class DefaultDataSourceProviderTest {

    private static final String ROOT = "org.osjava.sj.root";
    /**
     * JUnit creates a new instance for each test, so this reads the property before that test
     * changes it.
     */
    private final String standInRoot = System.getProperty(ROOT);

    @TempDir
    Path dir;

    @AfterEach
    void restoreRoot() {
        System.setProperty(ROOT, standInRoot);
    }

    @Test
    void poolFromTheStandInConnects() throws Exception {
        try (Connection connection = new DefaultDataSourceProvider().getDataSource().getConnection()) {
            assertTrue(connection.isValid(1));
        }
    }

    @Test
    void nothingBoundIsPoolNotFound() {
        System.setProperty(ROOT, dir.toString());
        // The exception comes from the constructor itself, so the lookup happens at construction
        // time and not in getDataSource.
        PersistenceException e = assertThrows(PersistenceException.class, DefaultDataSourceProvider::new);
        assertEquals(LocalizationMessages.WSRM_1155_RM_JDBC_CONNECTION_POOL_NOT_FOUND(), e.getMessage());
    }

    @Test
    void otherObjectBoundNamesItsClass() throws Exception {
        // This binds the pool name under the jdbc context to the String "no pool", and the test
        // expects the message to name java.lang.String.
        Files.writeString(dir.resolve("jdbc.properties"), "ReliableMessagingPool=no pool\n");
        System.setProperty(ROOT, dir.toString());
        PersistenceException e = assertThrows(PersistenceException.class, DefaultDataSourceProvider::new);
        assertTrue(e.getMessage().contains(String.class.getName()), e.getMessage());
    }
}
