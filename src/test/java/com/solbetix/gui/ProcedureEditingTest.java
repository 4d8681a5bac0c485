/*
 * Drives the procedure editing windows through the Gui helpers, mostly on the Swing event thread.
 * The smaller tests build a PLCProcedure, BWDPLC or BWDDatabase in memory, open a MappingsTab,
 * WhereMappingsTab, ProcedureChooser or DataWorxPLCProcedureProperties on it, and read back what
 * the component reports. The last test runs the whole path: it writes a configuration file,
 * imports it into a PLCSettingsFrame, adds, modifies and deletes procedures through the chooser
 * and its modal editor, then presses Apply and reads the file back. Modal windows are opened with
 * clickLater and found with window, because a click made inside edt would block the test until the
 * dialog closed.
 */
package com.solbetix.gui;

import static com.solbetix.gui.Gui.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.BWDPLC;
import com.solbetix.BWDWhereMapping;
import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;
import com.solbetix.PLCProcedure;
import com.solbetix.gui.procedures.DataWorxPLCProcedureProperties;
import com.solbetix.gui.procedures.commandpanels.tabs.MappingsTab;
import com.solbetix.gui.procedures.commandpanels.tabs.WhereMappingsTab;
import com.solbetix.gui.procedures.info.ProcedureInfoPanel;

public class ProcedureEditingTest {

	/**
	 * Only the full-flow test opens a frame; the others leave this null, so close skips dispose
	 * for them.
	 */
	private PLCSettingsFrame frame;

	@AfterEach
	void close() throws Exception {
		if (frame != null) {
			run(frame::dispose);
		}
	}

	@Test
	public void typeBoxStoresTimeAs6AndDateTimeAs7() throws Exception {
		PLCProcedure procedure = new PLCProcedure();
		procedure.addOneMappingToArray();
		procedure.addOneMappingToArray();
		BWDMapping[] updated = edt(() -> {
			MappingsTab tab = new MappingsTab(procedure, new BWDDatabase(), false);
			// Each row holds a field, tag, type and attributes box.
			List<JComboBox> boxes = all(tab, JComboBox.class);
			// With four boxes per row, the first row's type box is index 2 and the second row's is
			// index 6.
			boxes.get(2).setSelectedItem("Time");
			boxes.get(6).setSelectedItem("DateTime");
			return tab.getUpdatedMappings();
		});
		// Time is stored as field type 6 and DateTime as 7.
		assertEquals(6, updated[0].field.fieldType);
		assertEquals(7, updated[1].field.fieldType);
	}

	@Test
	public void reopenedRowsKeepTheirTagsAndEmptyOnesTakeCurrentDateTime() throws Exception {
		PLCProcedure procedure = new PLCProcedure();
		procedure.addOneMappingToArray();
		procedure.addOneMappingToArray();
		// The second mapping gets no tag, so the reopened tab fills it with Current DateTime,
		// while tags that were set are kept.
		procedure.myMappings[0].map = "GOOD_CNT";
		procedure.addOneWhereMappingToArray();
		procedure.myWhereMappings[0].map = "MIN_GOOD";
		String tags = edt(() -> {
			BWDMapping[] mappings = new MappingsTab(procedure, new BWDDatabase(), false).getUpdatedMappings();
			BWDWhereMapping[] where = new WhereMappingsTab(procedure, new BWDDatabase(), false).getUpdatedWhereMappings();
			return mappings[0].map + "|" + mappings[1].map + "|" + where[0].map;
		});
		assertEquals("GOOD_CNT|Current DateTime|MIN_GOOD", tags);
	}

	@Test
	public void selectingAnInsertProcedureShowsItsStatement() throws Exception {
		BWDPLC plc = new BWDPLC();
		int index = plc.addOneProcedureToArray();
		PLCProcedure insert = plc.myPLCProcedures[index];
		insert.commandType = PLCProcedure.COMMAND_INSERT;
		insert.myTableName = "Counts";
		for (String column : new String[] {"Good", "Bad"}) {
			index = insert.addOneMappingToArray();
			BWDMapping mapping = insert.myMappings[index];
			mapping.field.alias = "Counts." + column;
			mapping.map = column.toUpperCase();
		}
		String sql = edt(() -> {
			ProcedureChooser chooser = new ProcedureChooser(plc, false);
			// Row 1 is the procedure's node; selecting it fills the text area with a statement
			// that lists the mapped aliases and their tags in mapping order.
			all(chooser.getContentPane(), JTree.class).get(0).setSelectionRow(1);
			String text = all(chooser.getContentPane(), JTextArea.class).get(0).getText();
			chooser.dispose();
			return text;
		});
		assertEquals("INSERT INTO Counts (Counts.Good, Counts.Bad) VALUES (GOOD, BAD);", sql);
	}

	@Test
	public void cancelAfterADeleteReportsNoChange() throws Exception {
		BWDPLC plc = new BWDPLC();
		plc.addOneProcedureToArray();
		plc.myPLCProcedures[0].commandType = PLCProcedure.COMMAND_INSERT;
		boolean updated = edt(() -> {
			ProcedureChooser chooser = new ProcedureChooser(plc, false);
			all(chooser.getContentPane(), JTree.class).get(0).setSelectionRow(1);
			// Delete followed by Cancel must leave isUpdatedPLC false, so a cancelled chooser
			// reports no change even after a delete.
			button(chooser, "Delete").doClick();
			button(chooser, "Cancel").doClick();
			chooser.dispose();
			return chooser.isUpdatedPLC();
		});
		assertFalse(updated);
	}

	@Test
	public void pickingAnotherTableKeepsEachRowsColumn() throws Exception {
		BWDDatabase db = new BWDDatabase();
		// Both tables have the same column names, so each alias can keep its column when the table
		// changes.
		for (String table : new String[] {"Counts", "Shifts"}) {
			int t = db.addOneTableToArray();
			db.theTables[t].theName = table;
			for (String column : new String[] {"Station", "Good"}) {
				int c = db.theTables[t].addOneColumnToArray();
				db.theTables[t].theColumns[c].theName = column;
			}
		}
		PLCProcedure update = new PLCProcedure();
		update.commandType = PLCProcedure.COMMAND_UPDATE;
		update.myTableName = "Counts";
		update.addOneMappingToArray();
		update.myMappings[0].field.alias = "Counts.Good";
		update.addOneWhereMappingToArray();
		update.myWhereMappings[0].field.alias = "Counts.Good";
		String[] seen = new String[1];
		PLCProcedure saved = edt(() -> {
			DataWorxPLCProcedureProperties editor = new DataWorxPLCProcedureProperties(update, db, false);
			ProcedureInfoPanel info = field(editor, "procedureInfoPanel");
			// A listener added later reads the table name that the panel tracks.
			info.addTableChangeListener(e -> seen[0] = info.getNewTableName());
			JComboBox tables = field(info, "tableSelectComboBox");
			// Switching from Counts to Shifts turns Counts.Good into Shifts.Good in both the
			// mapping and the where mapping; OK is pressed before getProcedure is read.
			tables.setSelectedItem("Shifts");
			button(editor, "OK").doClick();
			editor.dispose();
			return editor.getProcedure();
		});
		assertEquals("Shifts|Shifts|Shifts.Good|Shifts.Good", seen[0] + "|" + saved.myTableName + "|"
				+ saved.myMappings[0].field.alias + "|" + saved.myWhereMappings[0].field.alias);
	}

	@Test
	public void addModifyAndDeleteProceduresThenApply(@TempDir Path dir) throws Exception {
		DataWorxConfiguration config = new DataWorxConfiguration();
		config.MyPLC.ipAddress = "press-7";
		BWDDatabase db = config.MyPLC.myDatabase;
		// The database holds only the Counts table, so the editor offers the fields Counts.Station
		// and Counts.Good.
		db.fileLocation = "C:/Plant/Press.mdb";
		db.addOneTableToArray();
		db.theTables[0].theName = "Counts";
		for (String column : new String[] {"Station", "Good"}) {
			int index = db.theTables[0].addOneColumnToArray();
			db.theTables[0].theColumns[index].theName = column;
		}
		config.MyPLC.addOneProcedureToArray();
		PLCProcedure purge = config.MyPLC.myPLCProcedures[0];
		purge.commandType = PLCProcedure.COMMAND_DELETE;
		purge.id = 3;
		// The procedure Purge, with id 3, is deleted later in this test.
		purge.myName = "Purge";
		File file = dir.resolve("press.dwx").toFile();
		DataWorxModbusTCP.WriteConfiguration(config, file);
		frame = openFrame();
		importFile(frame, file);

		// proceduresButton and Add New each open a modal window, so they are clicked with
		// clickLater and the new window is then found with window.
		clickLater(field(frame, "proceduresButton"));
		ProcedureChooser chooser = window(ProcedureChooser.class, c -> true);
		JTree tree = edt(() -> all(chooser.getContentPane(), JTree.class).get(0));
		clickLater(button(chooser, "Add New"));
		DataWorxPLCProcedureProperties editor = window(DataWorxPLCProcedureProperties.class, d -> true);
		run(() -> {
			button(editor, "Insert").doClick();
			ProcedureInfoPanel info = field(editor, "procedureInfoPanel");
			// type sets the text and sends a key release, which is when these fields store their
			// value.
			type(field(info, "procNumberTextField"), "7");
			type(field(info, "procAliasTextField"), "Count parts");
			MappingsTab tab = all(editor, MappingsTab.class).get(0);
			button(tab, "Add Row").doClick();
			button(tab, "Add Row").doClick();
			// After two Add Row clicks there are eight boxes, four per row: indices 0 to 3 belong
			// to the first row and 4 to 7 to the second; the first row's type is left at its
			// default, which is saved as Number.
			List<JComboBox> boxes = all(tab, JComboBox.class);
			boxes.get(0).setSelectedItem("Counts.Good");
			boxes.get(1).setSelectedItem("GOOD_CNT");
			boxes.get(4).setSelectedItem("Counts.Station");
			boxes.get(5).setSelectedItem("ST_NAME");
			boxes.get(6).setSelectedItem("ASCII");
			boxes.get(7).setSelectedItem("Length 8");
			button(editor, "OK").doClick();
		});
		// Node labels read (id) name, and the node must show under the Insert group before the
		// test goes on.
		await(() -> "Insert".equals(group(tree, "(7) Count parts")));

		run(() -> tree.setSelectionRow(row(tree, "(7) Count parts")));
		clickLater(button(chooser, "Modify"));
		DataWorxPLCProcedureProperties modifier = window(DataWorxPLCProcedureProperties.class, d -> true);
		run(() -> {
			// Changing the command to Select keeps the mappings entered for the insert, as the
			// saved toString shows.
			button(modifier, "Select").doClick();
			WhereMappingsTab where = all(modifier, WhereMappingsTab.class).get(0);
			button(where, "Add Row").doClick();
			// Field, tag, type, attributes, operator and and/or boxes.
			List<JComboBox> boxes = all(where, JComboBox.class);
			boxes.get(0).setSelectedItem("Counts.Good");
			boxes.get(1).setSelectedItem("MIN_GOOD");
			// >= and AND are saved as operator 2 and andOr 1, which the final assertion checks.
			boxes.get(4).setSelectedItem(">=");
			boxes.get(5).setSelectedItem("AND");
			button(modifier, "OK").doClick();
		});
		// Once OK is pressed, the same node moves under the Select group.
		await(() -> "Select".equals(group(tree, "(7) Count parts")));

		run(() -> {
			tree.setSelectionRow(row(tree, "(3) Purge"));
			button(chooser, "Delete").doClick();
			button(chooser, "Ok").doClick();
		});
		// Apply writes the frame's configuration back to the imported file, which is then read to
		// check that one procedure is left.
		run(((JButton) field(frame, "applyButton"))::doClick);

		PLCProcedure[] saved = DataWorxModbusTCP.ReadConfiguration(file.getPath()).MyPLC.myPLCProcedures;
		assertEquals(1, saved.length);
		assertEquals("Select: Counts (Count parts): {Mappings}:<Counts.Good--Number--0: GOOD_CNT: : >"
				+ "<Counts.Station--ASCII--0: ST_NAME: Length 8: >{WhereMappings}:<Counts.Good--Number--0: MIN_GOOD: : >",
				saved[0].toString());
		BWDWhereMapping condition = saved[0].myWhereMappings[0];
		assertEquals("7 2 1", saved[0].id + " " + condition.operator + " " + condition.andOr);
	}

	/**
	 * Gives the first visible row whose node label equals label, or -1 when none does, as for a
	 * collapsed or absent node.
	 */
	private static int row(JTree tree, String label) {
		for (int n = 0; n < tree.getRowCount(); n++) {
			if (tree.getPathForRow(n).getLastPathComponent().toString().equals(label)) {
				return n;
			}
		}
		return -1;
	}

	/** The command group a procedure's node stands under, or null. */
	private static String group(JTree tree, String label) {
		// A row of -1 and a node with no parent path both give null.
		int n = row(tree, label);
		TreePath parent = n < 0 ? null : tree.getPathForRow(n).getParentPath();
		return parent == null ? null : parent.getLastPathComponent().toString();
	}
}
