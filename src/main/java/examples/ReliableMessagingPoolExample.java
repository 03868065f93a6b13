/*
 * Gets a DataSource from DefaultDataSourceProvider, opens one connection on it, runs a single H2
 * version query and prints the connection URL with that version.
 */
package examples;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import com.sun.xml.ws.rx.rm.runtime.sequence.persistent.DefaultDataSourceProvider;

/**
 * Does the reliable-messaging runtime's part: takes the DataSource of jdbc/ReliableMessagingPool
 * from DefaultDataSourceProvider, connects and runs one statement.
 */
public class ReliableMessagingPoolExample {

    public static void main(String[] args) throws Exception {
        DefaultDataSourceProvider provider = new DefaultDataSourceProvider();
        // Try-with-resources closes the result, the statement and the connection in reverse order,
        // also when the query or the print throws.
        try (Connection connection = provider.getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("SELECT H2VERSION()")) {
            // Moves the cursor onto the query's single row, which getString(1) needs.
            result.next();
            System.out.println("jdbc/ReliableMessagingPool: " + connection.getMetaData().getURL() + ", H2 " + result.getString(1));
        }
    }
}
