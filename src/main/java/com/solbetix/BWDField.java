/*
 * Describes one PLC data field as an alias, a type code from the PLC_TYPE_* set and a size. Copies
 * duplicate all three, and toString renders them as "alias--TypeName--size".
 */
package com.solbetix;

public class BWDField {
    
    /**
     * Codes 1 through 14 match Constants.TYPE_ID_* one for one, in the same order.
     */
    public static final int PLC_TYPE_NUMBER 	       = 1;
    public static final int PLC_TYPE_FLOAT 	       = 2;
    public static final int PLC_TYPE_ASCII 	       = 3;
    public static final int PLC_TYPE_BINARY 	       = 4;
    public static final int PLC_TYPE_DATE 	       = 5;
    public static final int PLC_TYPE_TIME 	       = 6;
    public static final int PLC_TYPE_DATETIME          = 7;
    public static final int PLC_TYPE_BCD_CONVERT 	= 8;
    public static final int PLC_TYPE_BCD_RAW 	       = 9;
    public static final int PLC_TYPE_DWBCD_CONVERT     = 10;
    public static final int PLC_TYPE_DWBCD_RAW 	= 11;
    public static final int PLC_TYPE_DWNUMBER 	       = 12;
    public static final int PLC_TYPE_SIGNEDDEC 	= 13;
    public static final int PLC_TYPE_DWSIGNEDDEC       = 14;

    public String alias;
    /**
     * Holds a PLC_TYPE_* code; toString maps each known code to a display name.
     */
    public int fieldType;
    public int size;

    public BWDField()
    {
        alias = "";
        // A new field reads as a Number with size 0.
        fieldType = PLC_TYPE_NUMBER;
        size = 0;
    }

    public BWDField clone()
    {
        BWDField tmp = new BWDField();

        // new String gives the copy its own String object, though String contents cannot change
        // anyway.
        tmp.alias = new String(alias);
        tmp.fieldType = fieldType;
        tmp.size = size;

        return tmp;
    }
    
    public String toString()
    {
        String val = "";
        
        // Example: alias "Temp", fieldType 2 and size 4 give "Temp--Float--4".
        val += alias + "--";
        if(fieldType == PLC_TYPE_NUMBER) val += "Number";
        else if(fieldType == PLC_TYPE_FLOAT) val += "Float";
        else if(fieldType == PLC_TYPE_ASCII) val += "ASCII";
        else if(fieldType == PLC_TYPE_BINARY) val += "Binary";
        else if(fieldType == PLC_TYPE_DATE) val += "Date";
        else if(fieldType == PLC_TYPE_TIME) val += "Time";
        else if(fieldType == PLC_TYPE_DATETIME) val += "DateTime";
        else if(fieldType == PLC_TYPE_BCD_CONVERT) val += "BCD (Convert)";
        else if(fieldType == PLC_TYPE_BCD_RAW) val += "BCD (Raw)";
        else if(fieldType == PLC_TYPE_DWBCD_CONVERT) val += "DWord BCD (Convert)";
        else if(fieldType == PLC_TYPE_DWBCD_RAW) val += "DWord BCD (Raw)";
        else if(fieldType == PLC_TYPE_DWNUMBER) val += "DWord Number";   
        else if(fieldType == PLC_TYPE_SIGNEDDEC) val += "Signed Decimal"; 
        else if(fieldType == PLC_TYPE_DWSIGNEDDEC) val += "DWord Signed Decimal"; 
        else val += "Field Type Not Recognized";
        val += "--" + size;
        
        return val;
    }
}
