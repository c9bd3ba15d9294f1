package util.misc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class wrapper of the JDBC API Connection interface.
 * This class is an interface/facade of the JDBC API.
 */
public final class DbConnection {
    private Connection conn=null;
    
    /**
     * Create a new DbConnection instance.
     * @param driverMgr representing the fully qualified class name of the driver manager.
     * @param dbUrl representing the url of the database to connect.
     * @throws InstantiationException if the driver manager couldn't be instantiated.
     * @throws IllegalAccessException if the driver manager couldn't be accessed.
     * @throws ClassNotFoundException if a class couldn't be found.
     * @throws SQLException if there's an error connecting to the database.
     */
    public DbConnection(String driverMgr,String dbUrl)throws
            InstantiationException,
            IllegalAccessException,
            ClassNotFoundException,
            SQLException{
        // Loading the class lets a JDBC driver register itself with DriverManager; newInstance
        // also runs its constructor.
        Class.forName(driverMgr).newInstance();
        // The single connection is held until terminate, and every statement of this instance is
        // created on it.
        conn=DriverManager.getConnection(dbUrl);
    }
    
    /**
     * Creates a precompiled statement.
     * @param query representing a valid SQL statementt query.
     * @return an instance of PreparedStatement.
     * @throws SQLException if a database access error occurs.
     */
    public PreparedStatement prepareQuery(String query)throws SQLException{
        return conn.prepareStatement(query,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
    }
    
    /**
     * Execute the specified SQl query.
     * @param query representing a valid SQL statement.
     * @return an instance of ResultSet if the query produced 
     *          a result, or null.
     * @throws SQLException if a database access error occurs.
     */
    public ResultSet execute(String query)throws SQLException{
        Statement stmt=conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
        // execute returns true only when the first result is a ResultSet. Updates and DDL give
        // false, and this method then returns null.
        try{
            if(stmt.execute(query)){
                // A new Statement is made for each call, and the returned ResultSet belongs to it:
                // closing the ResultSet closes the Statement too.
                stmt.closeOnCompletion();
                return stmt.getResultSet(); 
            }
        }catch(SQLException e){
            stmt.close();
            throw e;
        }
        // No ResultSet holds the Statement, so it is closed at once.
        stmt.close();
        return null;
    }
    
    /**
     * Execute the specified PreparedStatement.
     * @param ps representing a valid instance of PreparedStatment.
     * @return an instance of ResultSet if the statement produced
     *          a result, or null.
     * @throws SQLException if a database access error occurs.
     */
    public ResultSet execute(PreparedStatement ps)throws SQLException{
        if(ps.execute()){
            // The ResultSet belongs to ps, so executing ps again replaces it.
            return ps.getResultSet();
        }
        
        return null;
    }

    /**
     * Check if the specified instance of the ResultSet doesn't
     * have any elements.
     * @param rs an instance of ResultSet to be checked.
     * @return false if rs isn't null and rs has any rows.
     * @throws SQLException if a database access error occurs.
     */
    public static boolean isEmpty(ResultSet rs)throws SQLException{
        // first() moves the cursor to row one, which the scrollable statements of this class
        // allow. Call prepareIteration before looping with hasMoreElements.
        if(rs==null || !rs.first()){
            //the ResultSet is empty
            return true;
        }
        
        return false;
    }
    
    /**
     * Prepare the specified ResultSet for iteration.
     * In oter words this method enables the getXXX methods to
     * be called.
     * @param rs an instance of the ResultSet to be prepared for iteration.
     * @throws SQLException if a database access error occurs.
     */
    public static void prepareIteration(ResultSet rs)throws SQLException{
        if(rs==null) return;
        // beforeFirst lets the first next() land on row one; it also needs a scrollable result
        // set, as this class creates.
        rs.beforeFirst();
    }
    
    /**
     * Returns true if the specified result set has a next element.
     * @param rs representing an instance of the ResultSet to be checked
     *          for next element.
     * @return true if rs  is not null and has a next element,
     *         false otherwise.
     * @throws SQLException if a database access error occurs.
     */
    public static boolean hasMoreElements(ResultSet rs)throws SQLException{
        if(rs==null) return false;
        // next() moves the cursor as a side effect, so every call consumes a row; calling it twice
        // per loop skips rows.
        return rs.next();
    }
    
    /**
     * Terminates this DbConnection instance.
     * No method of this instance can be accessed after this method is called.
     * @throws SQLException if a database access error occurs.
     */
    public void terminate()throws SQLException{
        // Closing the connection releases it and the statements created on it. Later calls on this
        // instance fail with SQLException.
        conn.close();
    }
}
