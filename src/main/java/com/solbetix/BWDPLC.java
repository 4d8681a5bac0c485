/*
 * Holds the settings for one PLC connection: address, port and alias, data file and archive
 * options, a list of procedures, a database description and a field list. clone builds an
 * independent copy by cloning each nested procedure, each field and the database, so edits to the
 * copy leave the source untouched. addOneProcedureToArray grows the procedure list by one.
 * getNewDataFileTimeString formats the hours and minutes as HH:MM, but only for the shift modes.
 */
package com.solbetix;

public class BWDPLC {
    public String ipAddress;
    public int port;
    public String alias;
    public String datadirectory;
    public String update;
    public String moduleID;
    public String rxStart;
    public String wxStart;
    public int Status;
    public String lastError;
    public int LogIPAddressOfPLC;
    public int delimiter;
    public boolean UseAliasInFilename;
    public boolean LogTimeStamp;
    public int myDataStorageType;
    public int NewDataFileEvery;
    public int NewDataFile_Hours;
    public int NewDataFile_Minutes;
    public String archiveDirectory;
    public String archiveUsername;
    public String archivePassword;
    public PLCProcedure[] myPLCProcedures;
    public BWDDatabase myDatabase;
    public boolean DisplayHeaders;
    public boolean requestAck;
    public BWDField[] myFields;
    public int deleteFilesCycle;
    public int archiveFilesCycle;

    public BWDPLC()
    {
        ipAddress = "";
        port = 502;
        alias = "";
        datadirectory = "";
        update = "";
        moduleID = "";
        rxStart = "";
        wxStart = "";
        Status = 0;
        lastError = "";
        LogIPAddressOfPLC = 0;
        delimiter = 0;
        UseAliasInFilename = false;
        LogTimeStamp = false;
        myDataStorageType = 0;
        // NewDataFileEvery takes a Constants.NEW_DATA_FILE_* value, with NEVER as the default. In
        // this class only the 2-shift and 3-shift modes give NewDataFile_Hours and
        // NewDataFile_Minutes any effect.
        NewDataFileEvery = Constants.NEW_DATA_FILE_NEVER;
        NewDataFile_Hours = 0;
        NewDataFile_Minutes = 0;
        archiveDirectory = "";
        archiveUsername = "";
        archivePassword = "";
        myPLCProcedures = new PLCProcedure[0];
        myDatabase = new BWDDatabase();
        DisplayHeaders = false;
        requestAck = false;
        myFields = new BWDField[0];
        deleteFilesCycle = 0;
        archiveFilesCycle = 0;
    }



    //Make a "Deep" copy
    public BWDPLC clone()
    {
        // Starting from a fresh BWDPLC means any field not assigned below would keep its
        // constructor default.
        BWDPLC tmp = new BWDPLC();

        tmp.ipAddress = new String(this.ipAddress);
        tmp.port = this.port;
        tmp.alias = new String(this.alias);
        tmp.datadirectory = new String(this.datadirectory);
        tmp.update = new String(this.update);
        tmp.moduleID = new String(this.moduleID);
        tmp.rxStart = new String(this.rxStart);
        tmp.wxStart = new String(this.wxStart);
        tmp.Status = this.Status;
        tmp.lastError = new String(this.lastError);
        tmp.LogIPAddressOfPLC = this.LogIPAddressOfPLC;
        tmp.delimiter = this.delimiter;
        tmp.UseAliasInFilename = this.UseAliasInFilename;
        tmp.LogTimeStamp = this.LogTimeStamp;
        tmp.myDataStorageType = this.myDataStorageType;
        tmp.NewDataFileEvery = this.NewDataFileEvery;
        tmp.NewDataFile_Hours = this.NewDataFile_Hours;
        tmp.NewDataFile_Minutes = this.NewDataFile_Minutes;
        tmp.archiveDirectory = new String(this.archiveDirectory);
        tmp.archiveUsername = new String(this.archiveUsername);
        tmp.archivePassword = new String(this.archivePassword);

        // Each procedure slot must be non-null, since clone is called on every element; the same
        // holds for myFields below.
        tmp.myPLCProcedures = new PLCProcedure[myPLCProcedures.length];
        for(int n = 0; n < tmp.myPLCProcedures.length; n++)
            tmp.myPLCProcedures[n] = myPLCProcedures[n].clone();

        tmp.myDatabase = this.myDatabase.clone();

        tmp.DisplayHeaders = this.DisplayHeaders;
        tmp.requestAck = this.requestAck;


        tmp.myFields = new BWDField[myFields.length];
        for(int n = 0; n < tmp.myFields.length; n++)
            tmp.myFields[n] = myFields[n].clone();

        tmp.deleteFilesCycle = this.deleteFilesCycle;
        tmp.archiveFilesCycle = this.archiveFilesCycle;

        return tmp;
    }

    public String getNewDataFileTimeString()
    {
        String time = "";

        // Any other mode returns an empty string, whatever the hour and minute fields hold.
        if(this.NewDataFileEvery == Constants.NEW_DATA_FILE_2SHIFTS || this.NewDataFileEvery == Constants.NEW_DATA_FILE_3SHIFTS)
        {
            // Values below 10 get a leading zero: hours 6 and minutes 5 give "06:05", and hours 14
            // and minutes 30 give "14:30".
            if(this.NewDataFile_Hours < 10)
                time += "0" + this.NewDataFile_Hours;
            else
                time += this.NewDataFile_Hours;

            time += ":";

            if(this.NewDataFile_Minutes < 10)
                time += "0" + this.NewDataFile_Minutes;
            else
                time += this.NewDataFile_Minutes;
        }

        return time;
    }

    public String toString()
    {
        String val = "";

        val += "IP Address[Port]: " + ipAddress + "[" + port + "]\n";
        val += "Alias: " + alias + "\n";

        val += "Procedures::\n";
        // Procedures are printed in brackets, one per line, and the database part comes from
        // BWDDatabase.toString. Fields, archive and file settings are left out of this text.
        if(myPLCProcedures != null)
        {
            for(PLCProcedure proc : myPLCProcedures)
                val += "[" + proc + "]\n";
        }

        val += "Database::\n";
        val += myDatabase;

        return val;
    }
    
    public int addOneProcedureToArray()
    {
        // The old length becomes the index of the new, empty procedure: with 3 procedures the
        // array grows to 4 and 3 is returned.
        int index = myPLCProcedures.length;
        PLCProcedure[] temp = new PLCProcedure[index + 1];

        int n;
        for(n = 0; n < myPLCProcedures.length; n++)
        {
            temp[n] = myPLCProcedures[n];
            // Null slots in the old array are replaced with new procedures while copying, so every
            // slot is filled afterwards.
            if(temp[n] == null)
                temp[n] = new PLCProcedure();
        }
        temp[n] = new PLCProcedure();

        myPLCProcedures = temp;
        
        return index;
    }
}
