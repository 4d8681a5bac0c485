/*
 * Holds one named, typed SQL parameter; clone copies the name and type into a new instance.
 */
package com.solbetix;

public class PLCSqlParameter
{
	public String 	myName;
	public int    	myType;
	
	public PLCSqlParameter clone()
	{
		PLCSqlParameter sqlParam = new PLCSqlParameter();
		
		sqlParam.myName = new String(this.myName);
		sqlParam.myType = this.myType;
		
		return sqlParam;
	}
}
