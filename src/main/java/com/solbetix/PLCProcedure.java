/*
 * Describes one database command a PLC can trigger: its command code, target table, field
 * mappings, where-clause mappings, optional confirmation tag and SQL parameters. clone makes a
 * deep copy of the arrays element by element, toString gives a one-line summary, and the two add
 * methods grow the mapping arrays by one slot. All arrays start empty rather than null, so loops
 * over them here and in the encoder need no null check.
 */
package com.solbetix;

public class PLCProcedure
{
	/**
	 * Command codes stored in commandType; toString names each one and labels any other value
	 * UnknownType.
	 */
	public final static int 	COMMAND_INSERT = 1;
	public final static int 	COMMAND_UPDATE = 2;
	public final static int 	COMMAND_DELETE = 3;
	public final static int 	COMMAND_SELECT = 4;
	
	public int 					commandType = COMMAND_SELECT;
	
	public int 					id = 1;
	public String 				myName = "";
	public String 				myTableName = "";
	public int 					typeResponse;
	public String 				ConfirmationTag = "";
	public String 				ConfirmationTagID = "";
	public BWDMapping[] 		myMappings = new BWDMapping[0];
	public BWDWhereMapping[] 	myWhereMappings = new BWDWhereMapping[0];
	public String 				theVmem = "";
	public PLCSqlParameter[] 	MySqlParameters = new PLCSqlParameter[0];
	
	/**
	 * Copies the scalar fields, makes new arrays of the same length and clones each element into
	 * them, so changing the copy's mappings or parameters leaves this procedure intact. Every
	 * array element must be non-null, because clone() is called on it. The confirmation strings
	 * are shared, which is harmless because String is immutable.
	 */
	public PLCProcedure clone()
	{
		PLCProcedure proc = new PLCProcedure();
		
		proc.commandType = this.commandType;
		
		proc.id = this.id;
		proc.myName = new String(this.myName);
		proc.myTableName = new String(this.myTableName);
		proc.typeResponse = this.typeResponse;
		proc.ConfirmationTag = this.ConfirmationTag;
		proc.ConfirmationTagID = this.ConfirmationTagID;
				
		proc.myMappings = new BWDMapping[this.myMappings.length];		
		for (int n = 0; n < this.myMappings.length; n++)
		{
			proc.myMappings[n] = this.myMappings[n].clone();
		}
		
		proc.myWhereMappings = new BWDWhereMapping[this.myWhereMappings.length];		
		for (int n = 0; n < this.myWhereMappings.length; n++)
		{
			proc.myWhereMappings[n] = this.myWhereMappings[n].clone();
		}
		
		proc.theVmem = new String(this.theVmem);
		
		proc.MySqlParameters = new PLCSqlParameter[this.MySqlParameters.length];		
		for (int n = 0; n < this.MySqlParameters.length; n++)
		{
			proc.MySqlParameters[n] = this.MySqlParameters[n].clone();
		}
		
		return proc;
	}

	/**
	 * Example: commandType 2, table "Orders", name "nightly" and no mappings give "Update: Orders
	 * (nightly): ". Each mapping is added as <m> after "{Mappings}:".
	 */
	public String toString()
	{
		String out = "";
		
		if (commandType == COMMAND_DELETE)
		{
			out += "Delete: ";
			
		}
		else if (commandType == COMMAND_INSERT)
		{
			out += "Insert: ";
		}
		else if (commandType == COMMAND_SELECT)
		{
			out += "Select: ";
		}
		else if (commandType == COMMAND_UPDATE)
		{
			out += "Update: ";
		}
		else
		{
			out += "UnknownType: ";
		}
		
		out += this.myTableName;
		if (this.myName.length() > 0)
		{
			out += " (" + this.myName + ")";
		}
		
		out += ": ";
			
		if (this.myMappings.length > 0)
		{
			out += "{Mappings}:";

			for (BWDMapping m : this.myMappings)
			{
				out += "<" + m + ">";
			}			
		}

		if (this.myWhereMappings.length > 0)
		{
			out += "{WhereMappings}:";

			for (BWDWhereMapping m : this.myWhereMappings)
			{
				out += "<" + m + ">";
			}			
		}
		
		if((this.ConfirmationTag.length() > 0) && (this.ConfirmationTagID.length() > 0) )
		{			
			out += ": Confirmation[" + this.ConfirmationTag + "," + this.ConfirmationTagID + "]";
		}
		
		return out;
	}
	
	/**
	 * Grows myMappings by one slot, for example from length 3 to 4. Existing references are
	 * copied, any null slot gets a new BWDMapping, and a new one is placed at the end. It returns
	 * that new element's index, 3 here, so the caller can fill it in.
	 */
	public int addOneMappingToArray()
	{
		int newIndex = this.myMappings.length;
		BWDMapping[] temp = new BWDMapping[newIndex + 1];
		
		int n = 0;
		for ( ; n < this.myMappings.length; n++)
		{
			temp[n] = this.myMappings[n]; 
			
			if (temp[n] == null)
			{
				temp[n] = new BWDMapping();
			}
		}
		
		temp[n] = new BWDMapping();
	
		this.myMappings = temp;
		
		return newIndex;
	}
	
	/**
	 * Works like addOneMappingToArray, but on myWhereMappings with BWDWhereMapping entries.
	 */
	public int addOneWhereMappingToArray()
	{
		int newIndex = this.myWhereMappings.length;
		BWDWhereMapping[] temp = new BWDWhereMapping[newIndex + 1];
		
		int n = 0;
		for ( ; n < this.myWhereMappings.length; n++)
		{
			temp[n] = this.myWhereMappings[n]; 
			
			if (temp[n] == null)
			{
				temp[n] = new BWDWhereMapping();
			}
		}
		
		temp[n] = new BWDWhereMapping();
	
		this.myWhereMappings = temp;
		
		return newIndex;
	}

	
}
