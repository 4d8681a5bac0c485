/*
 * Names the element tags and attribute names of the configuration XML as string constants, so code
 * that writes and reads that XML can refer to one spelling. Each tag constant is followed by
 * indented attribute constants that belong to that element. GetConfiguration in DataWorxModbusTCP
 * uses the Configuration tag and its Version attribute to wrap a server reply that begins directly
 * with a PLC element.
 */
package com.solbetix;

/**
 * Holds only static final strings. XML names are case-sensitive, so mixed casing such as "Status"
 * next to "lastError", or "LogTimeStamp" next to "update", must be kept exactly as written.
 */
public class ConstantsXML {
	public static final String TAG_CONFIGURATION = "Configuration";
		/**
		 * When a server reply has no Configuration root, GetConfiguration adds one with this
		 * attribute set to "0" before decoding.
		 */
		public static final String ATTRIBUTE_CONFIGURATION_VERSION = "Version";
	
	public static final String TAG_REGISTRATION = "Registration";
		public static final String ATTRIBUTE_REGISTRATION_ISTRIAL = "isTrial";
		public static final String ATTRIBUTE_REGISTRATION_NUM_ALLOWED_PLCS = "numberAllowedPLCS";
		public static final String ATTRIBUTE_REGISTRATION_KEY = "key";
		public static final String ATTRIBUTE_REGISTRATION_SERIAL = "serialNumber";
		public static final String ATTRIBUTE_REGISTRATION_PRODUCTTYPE = "productType";
	
	public static final String TAG_PLC = "PLC";
		public static final String ATTRIBUTE_PLC_IPADDRESS = "ipAddress";
		public static final String ATTRIBUTE_PLC_PORT = "port";
		public static final String ATTRIBUTE_PLC_ALIAS = "alias";
		public static final String ATTRIBUTE_PLC_DATA_DIRECTORY = "datadirectory";
		public static final String ATTRIBUTE_PLC_UPDATE = "update";
		public static final String ATTRIBUTE_PLC_MODULE_ID = "moduleID";
		public static final String ATTRIBUTE_PLC_RX_START = "rxStart";
		public static final String ATTRIBUTE_PLC_WX_START = "wxStart";
		public static final String ATTRIBUTE_PLC_STATUS = "Status";
		public static final String ATTRIBUTE_PLC_LASTERROR = "lastError";
		public static final String ATTRIBUTE_PLC_LOG_IP_ADDRESS_OF_PLC = "logIPAddressOfPLC";
		public static final String ATTRIBUTE_PLC_DELIMITER = "delimiter";
		public static final String ATTRIBUTE_PLC_USE_ALIAS_IN_FILENAME = "UseAliasInFilename";
		public static final String ATTRIBUTE_PLC_LOG_TIMESTAMP = "LogTimeStamp";
		public static final String ATTRIBUTE_PLC_DATA_STORAGE_TYPE = "myDataStorageType";
		
	public static final String TAG_ARCHIVE = "Archive";
		public static final String ATTRIBUTE_ARCHIVE_DIRECTORY = "ArchiveDirectory";
		public static final String ATTRIBUTE_ARCHIVE_USERNAME = "username";
		public static final String ATTRIBUTE_ARCHIVE_PASSWORD = "password";
	
	public static final String TAG_NEWDATAFILE = "NewDataFile";
		public static final String ATTRIBUTE_NEWDATAFILE_EVERY = "NewDataFileEvery";
		/**
		 * The XML holds the string value, which differs from the constant's name. Renaming the
		 * constant leaves the document format unchanged, but editing the string does not.
		 */
		public static final String ATTRIBUTE_NEWDATAFILE_TIME = "dt2ndShift";
	
	public static final String TAG_PROCEDURE = "Procedure";
		/**
		 * Several elements reuse the same attribute string, such as "index", "id", "alias",
		 * "theName" and "theType". This works because XML attributes are scoped to their element,
		 * so the enclosing tag decides which constant applies.
		 */
		public static final String ATTRIBUTE_PROCEDURE_INDEX = "index";
		public static final String ATTRIBUTE_PROCEDURE_COMMANDTYPE = "commandType";
		public static final String ATTRIBUTE_PROCEDURE_ID = "id";
		public static final String ATTRIBUTE_PROCEDURE_NAME = "myName";
		public static final String ATTRIBUTE_PROCEDURE_TABLENAME = "myTableName";
		public static final String ATTRIBUTE_PROCEDURE_TYPE_RESPONSE = "typeResponse";
		
	public static final String TAG_CONFIRMATION = "Confirmation";
		public static final String ATTRIBUTE_CONFIRMATION_NAME = "name";
		public static final String ATTRIBUTE_CONFIRMATION_ID = "id";
		
	public static final String TAG_MAPPING = "Mapping";
		public static final String ATTRIBUTE_MAPPING_INDEX = "index";
		public static final String ATTRIBUTE_MAPPING_ALIAS = "alias";
		public static final String ATTRIBUTE_MAPPING_FIELDTYPE = "fieldType";
		public static final String ATTRIBUTE_MAPPING_SIZE = "size";
		public static final String ATTRIBUTE_MAPPING_MAP = "myMap";
		public static final String ATTRIBUTE_MAPPING_ATTRIBUTES = "myAttributes";
		
	/**
	 * WhereMapping uses the same six attribute strings as Mapping. Only the element name tells the
	 * two apart.
	 */
	public static final String TAG_WHEREMAPPING = "WhereMapping";
		public static final String ATTRIBUTE_WHEREMAPPING_INDEX = "index";
		public static final String ATTRIBUTE_WHEREMAPPING_ALIAS = "alias";
		public static final String ATTRIBUTE_WHEREMAPPING_FIELDTYPE = "fieldType";
		public static final String ATTRIBUTE_WHEREMAPPING_SIZE = "size";
		public static final String ATTRIBUTE_WHEREMAPPING_MAP = "myMap";
		public static final String ATTRIBUTE_WHEREMAPPING_ATTRIBUTES = "myAttributes";
		
	public static final String TAG_DATABASE = "Database";
		public static final String ATTRIBUTE_DATABASE_TYPE = "theType";
		public static final String ATTRIBUTE_DATABASE_USERNAME = "theUsername";
		public static final String ATTRIBUTE_DATABASE_PASSWORD = "thePassword";
		public static final String ATTRIBUTE_DATABASE_DATA = "theData";
		
	public static final String TAG_TABLE = "Table";
		public static final String ATTRIBUTE_TABLE_NAME = "theName";
		
	/**
	 * Column shares "theName" with Table and "theType" with Database. Again, the enclosing tag
	 * tells them apart.
	 */
	public static final String TAG_COLUMN = "Column";
		public static final String ATTRIBUTE_COLUMN_INDEX = "index";
		public static final String ATTRIBUTE_COLUMN_NAME = "theName";
		public static final String ATTRIBUTE_COLUMN_TYPE = "theType";
}
