/*
 * Holds one database column's name and integer type, with a copy that duplicates both and a
 * "name:type" text form, for example "ts:7".
 */
package com.solbetix;

public class BWDColumn {
    public String theName;
    public int theType;

    public BWDColumn()
    {
        theName = "";
        theType = 0;
    }

    public BWDColumn clone()
    {
        BWDColumn tmp = new BWDColumn();
        tmp.theName = new String(this.theName);
        tmp.theType = this.theType;
        return tmp;
    }
    
    public String toString()
    {
        String val = "";
        
        val += theName + ":";
        val += theType;
        
        return val;
    }
}
