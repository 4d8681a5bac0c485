package com.solbetix.gui;

import static com.solbetix.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		StandIn.write(data.resolve("configs/192.168.1.213.dwx"), "<Configuration Version=\"1\"><PLC ipAddress=\"192.168.1.213\""
				+ " alias=\"Line 2\" myDataStorageType=\"3\"><Database theType=\"3\" theData=\"C:/Plant/Line2.mdb\"/></PLC></Configuration>");
		StandIn.write(data.resolve("databases/Lab.xml"), StandIn.database("Tests", "Id"));
		StandIn.write(data.resolve("databases/Plant.xml"), StandIn.database("Readings", "Id"));
		StandIn.write(data.resolve("drives/C/Plant/Line2.mdb"), StandIn.database("Counts", "Good"));
		StandIn.write(data.resolve("drives/C/Plant/Line3.mdb"), StandIn.database("Recipes", "Code"));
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
		clickLater(field(frame, "offlineExportButton"));
		chooseFile(copy);
		await(copy::exists);
		assertEquals("sqlhost", DataWorxModbusTCP.ReadConfiguration(copy.getPath()).MyPLC.myDatabase.hostname);
	}

	/** The labels of the children of the node shown on a row of the tree. */
	private static String children(JTree tree, int row) {
		List<String> names = new ArrayList<>();
		TreeNode node = (TreeNode) tree.getPathForRow(row).getLastPathComponent();
		for (int n = 0; n < node.getChildCount(); n++) {
			names.add(node.getChildAt(n).toString());
		}
		return names.toString();
	}

	private static String items(JComboBox box) {
		List<Object> items = new ArrayList<>();
		for (int n = 0; n < box.getItemCount(); n++) {
			items.add(box.getItemAt(n));
		}
		return items.toString();
	}
}
