/*
 * Holds registration details: a trial flag, the allowed PLC count, key, serial number and product
 * type. A new instance is a trial allowing one PLC, and toString prints each value in brackets.
 */
package com.solbetix;

public class BWDRegistration {
    public boolean isTrial;
    public int numberAllowedPLCS;
    public String key;
    public String serialNumber;
    public String productType;

    public BWDRegistration()
    {
        isTrial = true;
        numberAllowedPLCS = 1;
        key = "";
        serialNumber = "";
        productType = "";
    }
    
    public String toString()
    {
        String out = "";
        out += "[Trial: " + isTrial + "]";
        out += "[NumberOfPLCs: " + numberAllowedPLCS + "]";
        out += "[Key: " + key + "]";
        out += "[Serial: " + serialNumber + "]";
        out += "[ProductType: " + productType + "]";
        
        return out;
    }
}
