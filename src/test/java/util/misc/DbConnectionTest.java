/*
 * Runs DbConnection against a live PostgreSQL database. The test creates a person table, inserts
 * rows through a prepared statement and reads them back with the static iteration helpers. A
 * finally block drops the table and terminates the connection. Statements that return no rows give
 * null from execute, and queries give a ResultSet. After terminate, execute must fail with
 * SQLException.
 */
package util.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * DbConnection on PostgreSQL: the JDBC URL comes from UTIL_TEST_JDBC_URL, which .ci/run sets.
 */
class DbConnectionTest {
    /**
     * The environment variable wins, and the default points at a local server.
     */
    static final String URL = System.getenv().getOrDefault("UTIL_TEST_JDBC_URL",
        "jdbc:postgresql://127.0.0.1:5432/utiltest?user=util&password=util");

    @Test
    void rowsWrittenAndReadBack() throws Exception {
        DbConnection db = new DbConnection("org.postgresql.Driver", URL);
        try {
            // Dropping first lets the test run again after an earlier run left the table behind.
            assertNull(db.execute("DROP TABLE IF EXISTS person"));
            assertNull(db.execute("CREATE TABLE person (id INTEGER PRIMARY KEY, name VARCHAR(40))"));
            PreparedStatement ps = db.prepareQuery("INSERT INTO person (id, name) VALUES (?, ?)");
            // The apostrophe in O'Hara goes through a bound parameter, so it needs no quoting
            // here.
            String[] names = {"Ann", "Bob", "O'Hara"};
            for (int i = 0; i < names.length; i++) {
                ps.setInt(1, i + 1);
                ps.setString(2, names[i]);
                assertNull(db.execute(ps));
            }

            ResultSet rs = db.execute("SELECT name FROM person ORDER BY id");
            // After isEmpty and then prepareIteration, the loop still reads all three names from
            // the first row on. Each true from hasMoreElements leaves the cursor on a row for
            // getString.
            assertFalse(DbConnection.isEmpty(rs));
            DbConnection.prepareIteration(rs);
            List<String> read = new ArrayList<>();
            while (DbConnection.hasMoreElements(rs)) {
                read.add(rs.getString(1));
            }
            assertEquals(List.of("Ann", "Bob", "O'Hara"), read);
            // Closing the result set releases the statement execute made for it.
            Statement statement = rs.getStatement();
            rs.close();
            assertTrue(statement.isClosed());

            // The same prepared statement is run again with new parameters: id > 2 matches only
            // row 3, and id > 10 matches nothing.
            PreparedStatement query = db.prepareQuery("SELECT name FROM person WHERE id > ?");
            query.setInt(1, 2);
            ResultSet one = db.execute(query);
            assertFalse(DbConnection.isEmpty(one));
            DbConnection.prepareIteration(one);
            assertTrue(DbConnection.hasMoreElements(one));
            assertEquals("O'Hara", one.getString(1));
            assertFalse(DbConnection.hasMoreElements(one));

            query.setInt(1, 10);
            assertTrue(DbConnection.isEmpty(db.execute(query)));
            // A null result set counts as empty and has no more elements, with no exception.
            assertTrue(DbConnection.isEmpty(null));
            assertFalse(DbConnection.hasMoreElements(null));
            // SQL errors reach the caller as SQLException.
            assertThrows(SQLException.class, () -> db.execute("SELECT * FROM missing_table"));
        } finally {
            // The cleanup runs even when an assertion above has failed.
            db.execute("DROP TABLE IF EXISTS person");
            db.terminate();
        }
        assertThrows(SQLException.class, () -> db.execute("SELECT 1"));
    }
}
