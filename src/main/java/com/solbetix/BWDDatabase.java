/*
 * Describes a logging database: its type, connection settings and a table list that grows one
 * entry at a time. clone copies the tables deeply through BWDTable.clone, and toString prints a
 * type label followed by each table on its own line.
 */
package com.solbetix;

public class BWDDatabase {
    
    /**
     * Holds one of the Constants.DBTYPE_* values and starts as Access.
     */
    private int type;
    public String username;
    public String password;
    public String hostname;
    public String dbName;
    public String fileLocation;
    public BWDTable[] theTables;

    public BWDDatabase()
    {
        type = Constants.DBTYPE_ACCESS;
        username = "";
        password = "";
        hostname = "";
        dbName = "";
        fileLocation = "";
        theTables = new BWDTable[0];

    }

    public void setType(int typeID)
    {
        // Each type change is echoed to standard output with the old and new values.
        System.out.println("Changing DB Type from " + type + " to " + typeID);
        this.type = typeID;
    }

    public int getType()
    {
        return type;
    }
    
    public BWDDatabase clone()
    {
        BWDDatabase copyDB = new BWDDatabase();

        copyDB.type = type;
        copyDB.username = new String(username);
        copyDB.password = new String(password);
        copyDB.hostname = new String(hostname);
        copyDB.dbName = new String(dbName);
        copyDB.fileLocation = new String(fileLocation);
        
        copyDB.theTables = new BWDTable[theTables.length];
        
        // Every slot must be non-null here, or the nested clone call throws NullPointerException.
        for(int n = 0; n < theTables.length; n++)
            copyDB.theTables[n] = theTables[n].clone();
        
        return copyDB;
    }
    
    public String toString()
    {
        String val = "";
        
        val += "[";
        if(type == Constants.DBTYPE_ACCESS) val += "Access";
        else if(type == Constants.DBTYPE_SQLSERVER) val += "SQL Server";
        else if(type == Constants.DBTYPE_SQLSERVER_WINDOWS) val += "SQL Server Windows";
        else if(type == Constants.DBTYPE_ODBC) val += "ODBC";
        else val += "Type Not Recognized";
        val += "]\n";
        
        for(BWDTable t : theTables)
            val += t + "\n";
        
        return val;
    }
    
    public int addOneTableToArray()
    {
        // The old length becomes the new table's index: with 2 tables the array grows to 3 and 2
        // is returned.
        int index = theTables.length;
        BWDTable[] temp = new BWDTable[index + 1];

        int n;
        for(n = 0; n < theTables.length; n++)
        {
            temp[n] = theTables[n];
            // Null slots left in the old array are filled with empty tables during the copy.
            if(temp[n] == null)
                temp[n] = new BWDTable();
        }
        temp[n] = new BWDTable();

        theTables = temp;
        
        return index;
    }
}
