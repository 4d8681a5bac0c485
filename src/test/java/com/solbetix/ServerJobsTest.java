/*
 * Runs each DataWorxModbusTCP request against a StandIn server process that serves a temporary
 * data folder. startStandIn lays out that folder before the process starts: configs holds one
 * configuration file per PLC address, databases holds one XML file per database name, and drives
 * holds a folder per drive letter with the trees to browse. Every test connects before it runs and
 * disconnects after, because the connection is static and shared by all tests in the class.
 */
package com.solbetix;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ServerJobsTest {

	@TempDir
	static Path data;
	static StandIn server;

	@BeforeAll
	static void startStandIn() throws Exception {
		DataWorxConfiguration config = new DataWorxConfiguration();
		config.MyPLC.ipAddress = "10.0.0.5";
		config.MyPLC.alias = "Mixer";
		config.MyPLC.port = 503;
		config.MyPLC.myDatabase.setType(Constants.DBTYPE_SQLSERVER);
		config.MyPLC.myDatabase.hostname = "sqlhost";
		config.MyPLC.myDatabase.dbName = "Batches";
		Files.createDirectories(data.resolve("configs"));
		DataWorxModbusTCP.WriteConfiguration(config, data.resolve("configs/10.0.0.5.dwx").toString());
		// The file starts with a line break and holds a bare PLC element with no Configuration
		// wrapper, which GetConfiguration must still decode.
		StandIn.write(data.resolve("configs/10.0.0.6.dwx"), "\r\n<PLC ipAddress=\"10.0.0.6\" alias=\"Old\"></PLC>");
		StandIn.write(data.resolve("databases/Batches.xml"), StandIn.database("Mixes", "Id", "Weight"));
		StandIn.write(data.resolve("databases/Lab.xml"), StandIn.database("Tests", "Id"));
		// Line.mdb sits beside the Archive folder, so the two directory listings below differ by
		// that file.
		StandIn.write(data.resolve("drives/C/Plant/Line.mdb"), StandIn.database("Counts", "Good"));
		Files.createDirectories(data.resolve("drives/C/Plant/Archive"));
		Files.createDirectories(data.resolve("drives/E"));
		server = new StandIn(data);
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		server.stop();
	}

	@BeforeEach
	void connect() {
		assertTrue(DataWorxModbusTCP.connect("localhost"));
	}

	@AfterEach
	void disconnect() {
		DataWorxModbusTCP.disconnect();
	}

	@Test
	public void getConfigurationOfKnownUnknownAndOldStylePLC() {
		BWDPLC plc = DataWorxModbusTCP.GetConfiguration("10.0.0.5").MyPLC;
		assertEquals(503, plc.port);
		assertEquals("sqlhost", plc.myDatabase.hostname);
		// An address with no file under configs gives null.
		assertNull(DataWorxModbusTCP.GetConfiguration("10.9.9.9"));
		assertEquals("Old", DataWorxModbusTCP.GetConfiguration("10.0.0.6").MyPLC.alias);
	}

	@Test
	public void setConfigurationChangesTheStoredConfiguration() throws Exception {
		DataWorxConfiguration config = DataWorxModbusTCP.GetConfiguration("10.0.0.5");
		config.MyPLC.alias = "Mixer 2";
		assertTrue(DataWorxModbusTCP.SetConfiguration(config));
		// awaitStored polls for at most five seconds and does not fail by itself; the read on the
		// next line is what fails if the stored file never changed.
		StandIn.awaitStored(data.resolve("configs/10.0.0.5.dwx"), "Mixer 2");
		assertEquals("Mixer 2", DataWorxModbusTCP.GetConfiguration("10.0.0.5").MyPLC.alias);
	}

	@Test
	public void setConfigurationReturnsOnEveryCallOfALongRun() {
		DataWorxConfiguration config = new DataWorxConfiguration();
		config.MyPLC.ipAddress = "10.0.0.8";
		// Thirty calls in a row must each return true within thirty seconds in total.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
			for (int n = 0; n < 30; n++) {
				assertTrue(DataWorxModbusTCP.SetConfiguration(config));
			}
		});
	}

	@Test
	public void getDatabaseInformationKeepsTheConnection() {
		BWDDatabase requested = new BWDDatabase();
		requested.setType(Constants.DBTYPE_SQLSERVER_WINDOWS);
		requested.hostname = "sqlhost";
		requested.username = "me";
		requested.password = "pw";
		requested.dbName = "Batches";
		BWDDatabase db = DataWorxModbusTCP.GetDatabaseInformation(requested);
		// The type code and connection fields come back as sent, and the tables come from
		// databases/Batches.xml, whose columns StandIn.database writes with type 3.
		assertEquals("3|sqlhost|me|pw|Batches", db.getType() + "|" + db.hostname + "|" + db.username + "|"
				+ db.password + "|" + db.dbName);
		assertEquals("[SQL Server Windows]\n--Mixes--\n    Id:3\n    Weight:3\n\n", db.toString());
	}

	@Test
	public void getDatabaseList() {
		BWDDatabase requested = new BWDDatabase();
		requested.setType(Constants.DBTYPE_SQLSERVER);
		// The names are the file names under databases with .xml removed.
		assertArrayEquals(new String[] {"Batches", "Lab"}, DataWorxModbusTCP.GetDatabaseList(requested));
	}

	@Test
	public void getAvailableDrives() {
		// Each folder under drives shows as its letter followed by a colon.
		assertArrayEquals(new String[] {"C:", "E:"}, DataWorxModbusTCP.GetAvailableDrives());
	}

	@Test
	public void getAvailableDirectoriesLeavesOutMdbFiles() {
		// GetAvailableDirectories lists only folders, so Line.mdb is left out; the other call also
		// lists the file and accepts a path ending in a slash.
		assertArrayEquals(new String[] {"Archive"}, DataWorxModbusTCP.GetAvailableDirectories("C:/Plant"));
	}

	@Test
	public void getAvailableDirectoriesAndFilesKeepsMdbFiles() {
		assertArrayEquals(new String[] {"Archive", "Line.mdb"}, DataWorxModbusTCP.GetAvailableDirectoriesAndFiles("C:/Plant/"));
	}
}
