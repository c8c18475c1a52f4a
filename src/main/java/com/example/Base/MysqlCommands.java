/*
 * Builds SQL text for the accounts table by splicing escaped user values into single-quoted
 * literals.
 */
package com.example.Base;

public class MysqlCommands {
    public String checkLogin(String login){
        return "SELECT COUNT(*) FROM accounts WHERE login='"+escape(login)+"';";
    }
    public String checkEmail(String email){
        return "SELECT COUNT(*) FROM accounts WHERE email='"+escape(email)+"';";
    }
    /**
     * The column order is an auto id given as NULL, then login, password, email and a trailing
     * '0'.
     */
    public String mysqlRegistration(String login,String password, String email){
        return
                "INSERT INTO accounts VALUES("+
                "NULL,'"+
                escape(login)+"','"+
                escape(password)+"','"+
                escape(email)+"','0');"
                ;
    }
    /**
     * The WHERE clause matches only when login and password sit on the same row.
     */
    public String mysqlLogging(String loginForQuery,String passwordForQuery){
        return "SELECT COUNT(*) FROM accounts WHERE \n" +
                "(login='" + escape(loginForQuery) +
                "' AND password='" + escape(passwordForQuery) + "');";
    }

    // escapes backslashes and quotes so a value cannot leave its string literal
    private String escape(String value){
        if(value==null)
            return null;
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again; O'Brien becomes O''Brien.
        return value.replace("\\","\\\\").replace("'","''");
    }
}
