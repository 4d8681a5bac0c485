/*
 * Checks that a DataWorxConfiguration survives WriteConfiguration followed by ReadConfiguration,
 * and fixes how DataWorxModbusTCPDecoder turns configuration XML into objects. The round-trip test
 * fills the registration, the PLC, its database and two procedures, writes them to a JUnit
 * temporary folder, and compares the read copy field by field or through toString. The other tests
 * pass small hand-built XML through decodePLC to pin the decoder's rules: database type codes, the
 * port fallback and the split of where-mapping attributes.
 */
package com.solbetix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ConfigurationFileTest {

	@TempDir
	Path dir;

	@Test
	public void writtenConfigurationReadsBackWithEveryValue() {
		DataWorxConfiguration config = new DataWorxConfiguration();
		config.version = "2";
		config.MyRegistration.isTrial = false;
		config.MyRegistration.numberAllowedPLCS = 5;
		config.MyRegistration.key = "K-1";
		config.MyRegistration.serialNumber = "S-9";
		config.MyRegistration.productType = "P";
		BWDPLC plc = config.MyPLC;
		plc.ipAddress = "10.0.0.7";
		plc.port = 5020;
		plc.alias = "Press";
		plc.datadirectory = "D:/data";
		plc.update = "500";
		plc.moduleID = "3";
		plc.rxStart = "40001";
		plc.wxStart = "40101";
		plc.Status = 2;
		plc.lastError = "none";
		plc.LogIPAddressOfPLC = 1;
		plc.delimiter = 2;
		plc.UseAliasInFilename = true;
		plc.LogTimeStamp = true;
		// The joined check below expects the storage type to read back as 4, so that check holds
		// only while this constant is 4.
		plc.myDataStorageType = Constants.DATA_STORAGE_TYPE_SQL_SERVER;
		plc.archiveDirectory = "E:/archive";
		plc.archiveUsername = "arch";
		plc.archivePassword = "secret";
		plc.NewDataFileEvery = Constants.NEW_DATA_FILE_2SHIFTS;
		plc.NewDataFile_Hours = 6;
		plc.NewDataFile_Minutes = 5;
		plc.myDatabase.setType(Constants.DBTYPE_SQLSERVER);
		plc.myDatabase.hostname = "dbhost";
		plc.myDatabase.username = "sa";
		plc.myDatabase.password = "pw";
		plc.myDatabase.dbName = "Plant";
		// addOneTableToArray and addOneColumnToArray return the index of the slot they add, and
		// that index is used to fill the new entry in place.
		int t = plc.myDatabase.addOneTableToArray();
		plc.myDatabase.theTables[t].theName = "Readings";
		int c = plc.myDatabase.theTables[t].addOneColumnToArray();
		plc.myDatabase.theTables[t].theColumns[c].theName = "Value";
		plc.myDatabase.theTables[t].theColumns[c].theType = 3;

		// Two procedures are added so the read copy must keep their order: the insert at index 0
		// and the select at index 1.
		int i = plc.addOneProcedureToArray();
		PLCProcedure insert = plc.myPLCProcedures[i];
		insert.commandType = PLCProcedure.COMMAND_INSERT;
		insert.id = 4;
		insert.myName = "Log";
		insert.myTableName = "Readings";
		i = insert.addOneMappingToArray();
		BWDMapping m = insert.myMappings[i];
		m.field.alias = "Readings.Value";
		m.field.fieldType = BWDField.PLC_TYPE_ASCII;
		m.field.size = 10;
		m.map = "Tag1";
		m.typeAttributes = "Length 10";

		i = plc.addOneProcedureToArray();
		PLCProcedure select = plc.myPLCProcedures[i];
		select.commandType = PLCProcedure.COMMAND_SELECT;
		select.id = 5;
		select.myTableName = "Readings";
		select.typeResponse = 2;
		select.ConfirmationTag = "Done";
		select.ConfirmationTagID = "7";
		i = select.addOneWhereMappingToArray();
		BWDWhereMapping w = select.myWhereMappings[i];
		w.field.alias = "Readings.Value";
		w.field.fieldType = BWDField.PLC_TYPE_BINARY;
		w.map = "Tag2";
		w.operator = Constants.OPERATOR_GREATER_OR_EQUAL;
		w.andOr = Constants.WHERE_COMPARE_OR;
		w.typeAttributes = "Bit 3";

		File file = dir.resolve("config.dwx").toFile();
		// WriteConfiguration reports success as a boolean, while ReadConfiguration takes the path
		// as a string rather than the File.
		assertTrue(DataWorxModbusTCP.WriteConfiguration(config, file));
		DataWorxConfiguration read = DataWorxModbusTCP.ReadConfiguration(file.getPath());

		assertEquals("2", read.version);
		// Registration and database are compared through toString, so any field their toString
		// leaves out is not checked by these two lines.
		assertEquals(config.MyRegistration.toString(), read.MyRegistration.toString());
		BWDPLC p = read.MyPLC;
		// The scalar PLC fields are joined with | so that one failure message shows all fifteen
		// values at once; numbers and flags become text through string concatenation.
		assertEquals("10.0.0.7|5020|Press|D:/data|500|3|40001|40101|2|none|1|2|true|true|4",
				String.join("|", p.ipAddress, "" + p.port, p.alias, p.datadirectory, p.update, p.moduleID,
						p.rxStart, p.wxStart, "" + p.Status, p.lastError, "" + p.LogIPAddressOfPLC,
						"" + p.delimiter, "" + p.UseAliasInFilename, "" + p.LogTimeStamp, "" + p.myDataStorageType));
		assertEquals("E:/archive|arch|secret", p.archiveDirectory + "|" + p.archiveUsername + "|" + p.archivePassword);
		assertEquals(Constants.NEW_DATA_FILE_2SHIFTS, p.NewDataFileEvery);
		// Hours 6 and minutes 5 come back as the two-digit text 06:05.
		assertEquals("06:05", p.getNewDataFileTimeString());
		assertEquals(Constants.DBTYPE_SQLSERVER, p.myDatabase.getType());
		assertEquals("dbhost|sa|pw|Plant", p.myDatabase.hostname + "|" + p.myDatabase.username + "|"
				+ p.myDatabase.password + "|" + p.myDatabase.dbName);
		assertEquals(plc.myDatabase.toString(), p.myDatabase.toString());
		assertEquals(2, p.myPLCProcedures.length);
		assertEquals(insert.toString(), p.myPLCProcedures[0].toString());
		assertEquals(select.toString(), p.myPLCProcedures[1].toString());
		assertEquals(2, p.myPLCProcedures[1].typeResponse);
		// The where-mapping toString seen in ProcedureEditingTest shows no operator or and/or
		// value, so both are asserted directly here.
		BWDWhereMapping rw = p.myPLCProcedures[1].myWhereMappings[0];
		assertEquals(Constants.OPERATOR_GREATER_OR_EQUAL, rw.operator);
		assertEquals(Constants.WHERE_COMPARE_OR, rw.andOr);
	}

	@Test
	public void missingFileAndNonXmlFileGiveNull() throws Exception {
		// A path with no file and a file whose content is not XML both give null rather than an
		// exception.
		assertNull(DataWorxModbusTCP.ReadConfiguration(dir.resolve("absent.dwx").toString()));
		Path text = Files.writeString(dir.resolve("notes.dwx"), "this is not xml");
		assertNull(DataWorxModbusTCP.ReadConfiguration(text.toString()));
	}

	/**
	 * Wraps a PLC element, with the given attribute text and child elements, in a Version 1
	 * Configuration element and keeps only the decoded PLC.
	 */
	private static BWDPLC decodePLC(String plcAttributes, String children) {
		return DataWorxModbusTCPDecoder.DecodeConfiguration(
				"<Configuration Version=\"1\"><PLC " + plcAttributes + ">" + children + "</PLC></Configuration>").MyPLC;
	}

	@Test
	public void databaseTypeCodesAndTheDataSplit() {
		// Type code 3 gives DBTYPE_ACCESS, and its theData stays whole as fileLocation even though
		// it holds the ! that splits the other types.
		BWDDatabase access = decodePLC("", "<Database theType=\"3\" theData=\"C:/a!b.mdb\"/>").myDatabase;
		assertEquals(Constants.DBTYPE_ACCESS, access.getType());
		assertEquals("C:/a!b.mdb", access.fileLocation);
		// Codes 4, 5 and 6 give getType values 2, 3 and 4; for 4 and 5, host!Plant splits at the !
		// into hostname and dbName, while for 6 the text dsn fills hostname and leaves dbName
		// empty, giving dsn|.
		for (int code = 4; code <= 6; code++) {
			BWDDatabase db = decodePLC("", "<Database theType=\"" + code + "\" theData=\""
					+ (code == 6 ? "dsn" : "host!Plant") + "\"/>").myDatabase;
			assertEquals(code - 2, db.getType());
			assertEquals(code == 6 ? "dsn|" : "host|Plant", db.hostname + "|" + db.dbName);
		}
	}

	@Test
	public void missingZeroOrNonNumericPortBecomes502() {
		// A PLC with no port attribute, port 0 or unparsable text ends up with 502, while a valid
		// non-zero value such as 1502 is kept.
		assertEquals(502, decodePLC("ipAddress=\"a\"", "").port);
		assertEquals(502, decodePLC("port=\"0\"", "").port);
		assertEquals(502, decodePLC("port=\"abc\"", "").port);
		assertEquals(1502, decodePLC("port=\"1502\"", "").port);
	}

	@Test
	public void whereMappingAttributesSplitAtBitOrLength() {
		// myAttributes puts the operator code in front of the type attributes: 3Bit 12 gives
		// operator 3 and Bit 12, 5Length 8 gives 5 and Length 8, and a bare 1 gives operator 1
		// with empty attributes.
		PLCProcedure proc = decodePLC("", "<Procedure commandType=\"4\">"
				+ "<WhereMapping myAttributes=\"3Bit 12\"/>"
				+ "<WhereMapping myAttributes=\"5Length 8\"/>"
				+ "<WhereMapping myAttributes=\"1\"/></Procedure>").myPLCProcedures[0];
		BWDWhereMapping[] w = proc.myWhereMappings;
		assertEquals("3:Bit 12|5:Length 8|1:", w[0].operator + ":" + w[0].typeAttributes + "|"
				+ w[1].operator + ":" + w[1].typeAttributes + "|" + w[2].operator + ":" + w[2].typeAttributes);
	}
}
