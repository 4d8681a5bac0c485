/*
 * Pairs a field with a map string and type attributes; clone copies the field deeply, and toString
 * joins the three with ": ", leaving a trailing separator.
 */
package com.solbetix;

public class BWDMapping {

	public BWDField field;
	public String map;
	public String typeAttributes;

	public BWDMapping()
	{
		field = new BWDField();
		map = "";
		typeAttributes = "";
	}

	public String toString()
	{
		String val = "";

		val += field + ": ";
		val += map + ": ";
        val += typeAttributes + ": ";

		return val;
	}

	public BWDMapping clone()
	{
		BWDMapping tmp = new BWDMapping();

		tmp.field = field.clone();
		tmp.map = new String(map);
        tmp.typeAttributes = new String(typeAttributes);

		return tmp;
    }
}
