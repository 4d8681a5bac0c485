/*
 * Describes one WHERE condition: a field, its map string, type attributes, a
 * Constants.WHERE_COMPARE_* link and a Constants.OPERATOR_* comparison. getAttributes joins the
 * operator and attributes into one string, and setAttributes splits such a string back into
 * operator and attributes.
 */
package com.solbetix;

public class BWDWhereMapping {
    public BWDField field;
    public String map;
    public String typeAttributes;
    public int andOr;
    public int operator;
    
    public BWDWhereMapping()
    {
        field = new BWDField();
        map = "";
        typeAttributes = "";
        andOr = Constants.WHERE_COMPARE_NULL;
        operator = Constants.OPERATOR_EQUAL;
    }
    
    public BWDWhereMapping clone()
    {
        BWDWhereMapping tmp = new BWDWhereMapping();
        
        tmp.field = field.clone();
        tmp.map = new String(map);
        tmp.typeAttributes = new String(typeAttributes);
        tmp.andOr = andOr;
        tmp.operator = operator;
        
        return tmp;
    }
    
    /**
     * The text form leaves out andOr and operator.
     */
    public String toString()
    {
        String val = "";
        
        val += field + ": ";
        val += map + ": ";
        val += typeAttributes + ": ";
        
        return val;
    }

    public String getAttributes()
    {
        // Integer plus String concatenates: operator 2 with "Bit3" gives "2Bit3".
        return operator + typeAttributes;
    }

    //Combined string will be the operator (as an integer), followed
    //by the attributes
    public void setAttributes(String combinedString)
    {
        //See if it has a Bit Definition
        int bitLoc;
        // "Bit" is checked first, so a string containing both markers splits at "Bit". For
        // example, "2Bit3" sets operator to 2 and typeAttributes to "Bit3".
        if((bitLoc = combinedString.indexOf("Bit")) >= 0)
        {
            setOperator(combinedString.substring(0,bitLoc));
            setTypeAttributes(combinedString.substring(bitLoc));
        }
        //See if it has a "Length" Definition
        else if((bitLoc = combinedString.indexOf("Length")) >= 0)
        {
            setOperator(combinedString.substring(0,bitLoc));
            setTypeAttributes(combinedString.substring(bitLoc));
        }
        //Else, it only has the operator
        else
        {
            // With no marker, typeAttributes keeps its current value.
            setOperator(combinedString);
        }
    }

    public void setOperator(String typeNum)
    {
        try
        {
            // If the text is not an integer, the stack trace is printed and operator keeps its
            // previous value.
            operator = Integer.parseInt(typeNum);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

    public void setTypeAttributes(String attr)
    {
        typeAttributes = attr;
    }
}
