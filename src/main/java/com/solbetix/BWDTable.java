/*
 * Describes a database table as a name plus a growable column array, with a deep clone through
 * BWDColumn.clone and a text form that indents each column.
 */
package com.solbetix;

public class BWDTable {
    public String theName;
    public BWDColumn[] theColumns;

    public BWDTable()
    {
        theName = "";
        theColumns = new BWDColumn[0];
    }

    public BWDTable clone()
    {
        BWDTable tmp = new BWDTable();
        tmp.theName = new String(this.theName);
        tmp.theColumns = new BWDColumn[this.theColumns.length];
        for(int n = 0; n < this.theColumns.length; n++)
            tmp.theColumns[n] = this.theColumns[n].clone();
        return tmp;
    }
    
    public String toString()
    {
        String val = "";
        
        // Example: the name "Log" with one column "ts" of type 7 prints "--Log--" and then "
        // ts:7", each on its own line.
        val += "--" + theName + "--\n";
        for(BWDColumn c : theColumns)
            val += "    " + c + "\n";
        
        return val;
    }
    
    public int addOneColumnToArray()
    {
        // Returns the old length as the new column's index, filling null slots with empty columns
        // along the way.
        int index = theColumns.length;
        BWDColumn[] temp = new BWDColumn[index + 1];

        int n;
        for(n = 0; n < theColumns.length; n++)
        {
            temp[n] = theColumns[n];
            if(temp[n] == null)
                temp[n] = new BWDColumn();
        }
        temp[n] = new BWDColumn();

        theColumns = temp;
        
        return index;
    }
    
}
