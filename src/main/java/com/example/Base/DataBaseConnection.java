/*
 * Runs account queries against a local MySQL database, opening a fresh connection and statement
 * for each call and closing them afterwards. Login and registration build their SQL with
 * MysqlCommands and leave the COUNT(*) results in fields, which the caller reads once the method
 * returns.
 */
package com.example.Base;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataBaseConnection {
    MysqlCommands mysqlCommands=new MysqlCommands();
    /**
     * Each count holds the last value read and is not reset between calls on the same instance.
     */
    int datacorrect;
    int loginCorrect;
    int emailCorrect;
    Statement myStmt;
    Connection myConn;
    /**
     * Sets datacorrect to the number of accounts whose login and password both match; a count of 0
     * means no match.
     */
    public void dbConnect(String loginForQuery, String passwordForQuery) {
        startConnection();
        try {
            ResultSet rs = myStmt.executeQuery(mysqlCommands.mysqlLogging(loginForQuery,passwordForQuery));
            while (rs.next()) {
                datacorrect = rs.getInt("count(*)");
                System.out.println(datacorrect);
            }
            rs.close();

        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        endConnection();
    }

    /**
     * Counts existing rows with this login and with this email, and inserts the account only when
     * both counts are 0. For example, a taken login with a new email gives loginCorrect 1 and
     * emailCorrect 0, and nothing is inserted.
     */
    public void dbRegister(String loginForQuery, String passwordForQuery, String emailForQuery) {
        startConnection();
        try {
            ResultSet rs = myStmt.executeQuery(mysqlCommands.checkLogin(loginForQuery));
            while (rs.next())
                loginCorrect = rs.getInt("count(*)");
            rs = myStmt.executeQuery(mysqlCommands.checkEmail(emailForQuery));
            while (rs.next())
                emailCorrect = rs.getInt("count(*)");

            System.out.println(loginCorrect);
            System.out.println(emailCorrect);
            // Both counts must be 0 so that neither a duplicate login nor a duplicate email gets
            // inserted.
            if(loginCorrect ==0 && emailCorrect==0)
                myStmt.executeUpdate(mysqlCommands.mysqlRegistration(loginForQuery,passwordForQuery,emailForQuery));
        }catch (SQLException throwables) {
            throwables.printStackTrace();
        }
        endConnection();
    }

    /**
     * If getConnection fails, the exception is only printed and myStmt is not reassigned, so the
     * caller's next query uses whatever myStmt holds.
     */
    private void startConnection(){

    String url= "jdbc:mysql://localhost:3306/Testdb?useLegacyDatetimeCode=false&serverTimezone=UTC";
    String user="dbuser";
    String password = "changeme";
        try {
             myConn = DriverManager.getConnection(url,user,password);
             myStmt=myConn.createStatement();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }
    /**
     * Closes the statement before its connection, in the reverse order of opening.
     */
    private void endConnection(){
        try {
            myStmt.close();
            myConn.close();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

}
