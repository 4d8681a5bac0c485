/*
 * Drives PLCSettingsFrame through the Gui helpers, both offline on a configuration file and online
 * against a StandIn server process. startStandIn stores a configuration for the PLC address that
 * openFrame sets as the default, database files for the database list, and a drive tree with two
 * .mdb files for the remote browser. Each test opens a fresh frame, and close both disconnects the
 * static connection and disposes the frame, so no connection carries from one test into the next.
 */
package com.solbetix.gui;

import static com.solbetix.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solbetix.BWDPLC;
import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;
import com.solbetix.StandIn;
import com.solbetix.gui.procedures.DataWorxPLCProcedureProperties;

public class SettingsFrameTest {

	@TempDir
	static Path data;
	static StandIn server;
	private PLCSettingsFrame frame;

	@BeforeAll
	static void startStandIn() throws Exception {
		// The stored configuration uses storage type 3 and database type 3 with a file location,
		// so connecting shows Line2.mdb with the access radio button selected.
		StandIn.write(data.resolve("configs/192.168.1.213.dwx"), "<Configuration Version=\"1\"><PLC ipAddress=\"192.168.1.213\""
				+ " alias=\"Line 2\" myDataStorageType=\"3\"><Database theType=\"3\" theData=\"C:/Plant/Line2.mdb\"/></PLC></Configuration>");
		StandIn.write(data.resolve("databases/Lab.xml"), StandIn.database("Tests", "Id"));
		StandIn.write(data.resolve("databases/Plant.xml"), StandIn.database("Readings", "Id"));
		// Both files hold Counts: the online Apply test switches the PLC to Line3.mdb.
		StandIn.write(data.resolve("drives/C/Plant/Line2.mdb"), StandIn.database("Counts", "Good"));
		StandIn.write(data.resolve("drives/C/Plant/Line3.mdb"), StandIn.database("Counts", "Good"));
		Files.createDirectories(data.resolve("drives/C/Plant/Archive"));
		Files.createDirectories(data.resolve("drives/C/Reports"));
		server = new StandIn(data);
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		server.stop();
	}

	@AfterEach
	void close() throws Exception {
		DataWorxModbusTCP.disconnect();
		run(frame::dispose);
	}

	@Test
	public void importChooseSqlServerApplyAndExport(@TempDir Path dir) throws Exception {
		DataWorxConfiguration config = new DataWorxConfiguration();
		config.MyPLC.ipAddress = "press-7";
		config.MyPLC.myDataStorageType = 3;
		// A file location with storage type 3 makes the imported frame select the access button
		// and show the path in filenameHostField.
		config.MyPLC.myDatabase.fileLocation = "C:/Plant/Press.mdb";
		File file = dir.resolve("press.dwx").toFile();
		DataWorxModbusTCP.WriteConfiguration(config, file);
		frame = openFrame();
		importFile(frame, file);
		JTextField location = field(frame, "filenameHostField");
		assertEquals("C:/Plant/Press.mdb", edt(location::getText));
		assertTrue(edt(((JRadioButton) field(frame, "accessRadioButton"))::isSelected));
		assertEquals("press-7", edt(((JTextField) field(frame, "plcAddressTextField"))::getText));

		JRadioButton sqlServer = field(frame, "sqlServerRadioButton");
		JTextField username = field(frame, "usernameField");
		JTextField password = field(frame, "passwordField");
		JComboBox database = field(frame, "dbComboBox");
		JButton apply = field(frame, "applyButton");
		// Once sqlServer is chosen, filenameHostField holds the host name; Apply writes the
		// frame's values back to the imported file, giving storage type 4 and database type 2.
		run(() -> {
			sqlServer.doClick();
			location.setText("sqlhost");
			username.setText("sa");
			password.setText("pw");
			database.setSelectedItem("Presses");
			apply.doClick();
		});
		BWDPLC saved = DataWorxModbusTCP.ReadConfiguration(file.getPath()).MyPLC;
		assertEquals("press-7|4|2|sqlhost|sa|pw|Presses", saved.ipAddress + "|" + saved.myDataStorageType + "|"
				+ saved.myDatabase.getType() + "|" + saved.myDatabase.hostname + "|" + saved.myDatabase.username
				+ "|" + saved.myDatabase.password + "|" + saved.myDatabase.dbName);

		File copy = dir.resolve("copy.dwx").toFile();
		// Export opens a modal save dialog, so it is clicked with clickLater and the copy is
		// awaited before it is read.
		clickLater(field(frame, "offlineExportButton"));
		chooseFile(copy);
		await(copy::exists);
		assertEquals("sqlhost", DataWorxModbusTCP.ReadConfiguration(copy.getPath()).MyPLC.myDatabase.hostname);
	}

	/** Chooses Online and presses Connect with the given server address. */
	private JButton connect(String address) throws Exception {
		// Returns the connect button, whose text reads Connect while unconnected and Disconnect
		// after a successful connect.
		JButton connect = field(frame, "connectOnlineButton");
		JTextField server = field(frame, "serverAddressField");
		JRadioButton online = field(frame, "onlineRadioButton");
		run(() -> {
			online.doClick();
			server.setText(address);
			connect.doClick();
		});
		return connect;
	}

	@Test
	public void connectBrowseApplyUpdateListAndDisconnect() throws Exception {
		frame = openFrame();
		// An empty server address leaves the button reading Connect.
		JButton connect = connect("");
		assertEquals("Connect", edt(connect::getText));
		connect = connect("localhost");
		assertEquals("Disconnect", edt(connect::getText));
		JTextField location = field(frame, "filenameHostField");
		// Connecting loads the configuration stored for the default PLC address.
		assertEquals("C:/Plant/Line2.mdb", edt(location::getText));
		assertTrue(edt(((JRadioButton) field(frame, "accessRadioButton"))::isSelected));

		clickLater(field(frame, "accessBrowseButton"));
		JDialog browser = window(JDialog.class, d -> "Remote File Location".equals(d.getTitle()));
		JTree tree = edt(() -> all(browser, JTree.class).get(0));
		// Row 0 is the root, whose one child is drive C:; once expanded, row 1 is C: and row 2 is
		// Plant.
		assertEquals("[C:]", edt(() -> children(tree, 0)));
		run(() -> tree.expandRow(1));
		assertEquals("[Plant, Reports]", edt(() -> children(tree, 1)));
		run(() -> tree.expandRow(2));
		assertEquals("[Archive, Line2.mdb, Line3.mdb]", edt(() -> children(tree, 2)));
		// A folder made while Plant is open shows when Plant is closed and opened again.
		Files.createDirectories(data.resolve("drives/C/Plant/Spare"));
		// Collapsing and expanding again fetches the folder's children anew, so Spare shows after
		// Line3.mdb.
		run(() -> {
			tree.collapseRow(2);
			tree.expandRow(2);
		});
		assertEquals("[C:, Plant, Archive, Line2.mdb, Line3.mdb, Spare, Reports]", edt(() -> {
			List<String> rows = new ArrayList<>();
			for (int n = 1; n < tree.getRowCount(); n++) {
				rows.add(tree.getPathForRow(n).getLastPathComponent().toString());
			}
			return rows.toString();
		}));
		run(() -> {
			// Counting the root as row 0, row 5 is Line3.mdb; Ok joins its path with slashes into
			// the file location.
			tree.setSelectionRow(5);
			button(browser, "Ok").doClick();
		});
		await(() -> location.getText().equals("C:/Plant/Line3.mdb"));

		// Online, Apply sends the configuration to the server, which stores it under the PLC's
		// address; awaitStored waits for that write.
		run(((JButton) field(frame, "applyButton"))::doClick);
		Path stored = data.resolve("configs/192.168.1.213.dwx");
		StandIn.awaitStored(stored, "Line3.mdb");
		assertEquals("C:/Plant/Line3.mdb", DataWorxModbusTCP.ReadConfiguration(stored.toString()).MyPLC.myDatabase.fileLocation);

		JComboBox database = field(frame, "dbComboBox");
		JButton update = field(frame, "updateDBListButton");
		JRadioButton sqlServer = field(frame, "sqlServerRadioButton");
		// With sqlServerRadioButton chosen, Update lists the names from the databases folder, Lab
		// and Plant.
		run(() -> {
			sqlServer.doClick();
			update.doClick();
		});
		assertEquals("[Lab, Plant]", edt(() -> items(database)));
		// Pressing the same button while connected disconnects and sets its text back to Connect.
		run(connect::doClick);
		assertEquals("Connect", edt(connect::getText));
	}

	@Test
	public void cancelOrCloseTheBrowserKeepsTheFileLocationAndTheWindow() throws Exception {
		frame = openFrame();
		connect("localhost");
		JTextField location = field(frame, "filenameHostField");
		String before = edt(location::getText);
		clickLater(field(frame, "accessBrowseButton"));
		JDialog browser = window(JDialog.class, d -> "Remote File Location".equals(d.getTitle()));
		// Cancel must leave the location as it was.
		run(() -> button(browser, "Cancel").doClick());
		assertEquals(before, edt(location::getText));

		clickLater(field(frame, "accessBrowseButton"));
		// The second dialog must be a new one, not the first browser.
		JDialog second = window(JDialog.class, d -> d != browser && "Remote File Location".equals(d.getTitle()));
		run(() -> {
			// A row is selected and the window is then closed by its close event instead of Ok, so
			// the selection must not reach the location and only the dialog goes away.
			all(second, JTree.class).get(0).setSelectionRow(1);
			second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
		});
		assertEquals(before, edt(location::getText));
		assertTrue(edt(() -> frame.isShowing() && !second.isShowing()));
	}

	@Test
	public void onlineAddNewOffersTheStandInTables() throws Exception {
		frame = openFrame();
		connect("localhost");
		clickLater(field(frame, "proceduresButton"));
		ProcedureChooser chooser = window(ProcedureChooser.class, c -> true);
		clickLater(button(chooser, "Add New"));
		DataWorxPLCProcedureProperties editor = window(DataWorxPLCProcedureProperties.class, d -> true);
		JComboBox tables = field(field(editor, "procedureInfoPanel"), "tableSelectComboBox");
		// The table list holds Counts, read from the .mdb file of the stored configuration;
		// Line2.mdb and Line3.mdb both hold it.
		assertEquals("[Counts]", edt(() -> items(tables)));
		// Both modal windows are cancelled so their modal loops end before the frame is disposed.
		run(() -> button(editor, "Cancel").doClick());
		run(() -> button(chooser, "Cancel").doClick());
	}

	/** The labels of the children of the node shown on a row of the tree. */
	private static String children(JTree tree, int row) {
		List<String> names = new ArrayList<>();
		// Expects the row's node to be a TreeNode and gives its children's labels in order, in
		// List format such as [C:].
		TreeNode node = (TreeNode) tree.getPathForRow(row).getLastPathComponent();
		for (int n = 0; n < node.getChildCount(); n++) {
			names.add(node.getChildAt(n).toString());
		}
		return names.toString();
	}

	private static String items(JComboBox box) {
		List<Object> items = new ArrayList<>();
		// Lists every item of the box in order, not only the one shown.
		for (int n = 0; n < box.getItemCount(); n++) {
			items.add(box.getItemAt(n));
		}
		return items.toString();
	}
}
