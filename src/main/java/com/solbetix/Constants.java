/*
 * Collects the integer codes shared by the configuration classes: command, database and storage
 * types, field types, new-file schedules, comparison operators, WHERE joins and response types.
 * Each group is numbered on its own, so the same number means different things in different
 * groups.
 */
package com.solbetix;

public class Constants {

	//PLC Procedure Command Types
	public static final int COMMAND_INSERT = 1;	
	public static final int COMMAND_UPDATE = 2;	
	public static final int COMMAND_DELETE = 3;
	public static final int COMMAND_SELECT = 4;
	
	//Type of Database used to log data.
	public static final int DBTYPE_ACCESS = 1;
	/**
	 * BWDDatabase stores one of these and maps each to a label in toString; a new database is
	 * Access.
	 */
	public static final int DBTYPE_SQLSERVER = 2;
	public static final int DBTYPE_SQLSERVER_WINDOWS = 3;				//db uses windows to authenticate account
	public static final int DBTYPE_ODBC = 4;
	
	//DATA_STORAGE_TYPE
	public static final int DATA_STORAGE_TYPE_TEXT = 1;
	/**
	 * These differ from the DBTYPE codes: Access is 1 there but 3 here.
	 */
	public static final int DATA_STORAGE_TYPE_DATABASE = 2;
	public static final int DATA_STORAGE_TYPE_ACCESS = 3;
	public static final int DATA_STORAGE_TYPE_SQL_SERVER = 4;
	public static final int DATA_STORAGE_TYPE_SQL_SERVER_WINDOWS_ACCOUNT = 5;
	public static final int DATA_STORAGE_TYPE_ODBC = 6;
	
	//External Types for fields
	public static final int TYPE_ID_NUMBER                              = 1;
	/**
	 * Like TYPE_ID_NUMBER above, every value in this group equals the BWDField.PLC_TYPE_* constant
	 * of the matching name, so a code can move between the two sets unchanged.
	 */
	public static final int TYPE_ID_FLOAT                               = 2;
	public static final int TYPE_ID_ASCII                               = 3;
	public static final int TYPE_ID_BINARY                              = 4;
	public static final int TYPE_ID_DATE                                = 5;
	public static final int TYPE_ID_TIME                                = 6;
	public static final int TYPE_ID_DATETIME                        = 7;
	public static final int TYPE_ID_BCD_CONVERT             = 8;
	public static final int TYPE_ID_BCD_RAW                 = 9;
	public static final int TYPE_ID_DW_BCD_CONVERT          = 10;
	public static final int TYPE_ID_DW_BCD_RAW                      = 11;
	public static final int TYPE_ID_DW_NUMBER                       = 12;
	public static final int TYPE_ID_SIGNED_DECIMAL          = 13;
	public static final int TYPE_ID_DW_SIGNED_DECIMAL       = 14;

	//NEW_DATA_FILE_EVERY
	public static final int NEW_DATA_FILE_NEVER		= 0;
	public static final int NEW_DATA_FILE_DAILY  		= 1;
	public static final int NEW_DATA_FILE_MONTHLY  		= 2;
	public static final int NEW_DATA_FILE_YEARLY		= 3;

	//EXTENDED NEW_DATA_FILE_EVERY
	public static final int NEW_DATA_FILE_2SHIFTS		= 4;
	/**
	 * Only the two shift modes, 4 and 5, make BWDPLC.getNewDataFileTimeString return an HH:MM
	 * time; modes 0 to 3 give an empty string.
	 */
	public static final int NEW_DATA_FILE_3SHIFTS		= 5;

	//Operators
	public static final int OPERATOR_EQUAL		 	= 0;
	/**
	 * BWDWhereMapping starts with EQUAL (0) and writes the chosen value as the integer prefix of
	 * its combined attribute string.
	 */
	public static final int OPERATOR_GREATER		= 1;
	public static final int OPERATOR_GREATER_OR_EQUAL	= 2;
	public static final int OPERATOR_LESS			= 3;
	public static final int OPERATOR_LESS_OR_EQUAL	 	= 4;
	public static final int OPERATOR_NOT_EQUAL	 	= 5;
	public static final int OPERATOR_LIKE			= 6;

	//WHERE - "operator"      ie: Where A=1 AndOr=Null              ie: Where A=1 AndOr=OR B=2   ie: Where A=1 AndOr=And B=2
	public static final int WHERE_COMPARE_NULL		= 0;
	/**
	 * A new BWDWhereMapping starts with NULL (0), the case in the examples above where no further
	 * condition is joined.
	 */
	public static final int WHERE_COMPARE_AND		= 1;
	public static final int WHERE_COMPARE_OR		= 2;

	//RESPONSE_TYPE
	public static final int RESPONSE_NONE			= 0;
	public static final int RESPONSE_RX			= 1;
	public static final int RESPONSE_DIRECT			= 2;
	public static final int RESPONSE_RX_NULL		= 3;
	public static final int RESPONSE_DIRECT_NULL	= 4;
	
}
