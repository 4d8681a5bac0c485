/*
 * Shows a modal dialog for viewing, adding, changing and deleting the procedures of a PLC, working
 * on a clone of the PLC passed in. The procedure array is shown as a tree grouped by command type,
 * and each leaf holds the procedure together with its array index. Selecting a leaf stores it in
 * selectedProcedure and writes a text form of its SQL statement into the lower text area. Add,
 * Modify and Delete rewrite the array, rebuild the tree and set isUpdatedPLC, while Cancel clears
 * that flag. Once the dialog is hidden, isUpdatedPLC and getPLC give the outcome.
 */
package com.solbetix.gui;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDPLC;
import com.solbetix.Constants;
import com.solbetix.DataWorxModbusTCP;
import com.solbetix.PLCProcedure;
import com.solbetix.gui.procedures.DataWorxPLCProcedureProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ProcedureChooser extends JDialog {
	
	/**
	 * Used both as the label text above the tree and as the root node's user object; the root
	 * itself is hidden, so only the label shows it.
	 */
	private static String TREE_ROOT_NAME = "Procedure View:";
	
	/**
	 * The clone that every listener edits and that getPLC hands back.
	 */
	private BWDPLC plc;
	/**
	 * Set to true by each successful add, modify or delete and set to false by Cancel.
	 */
	private boolean isUpdatedPLC = false;
	/**
	 * Holder of the last leaf the user selected. It is null until a leaf is chosen and again after
	 * a delete. Its index matches the array as of the last tree rebuild, and every edit triggers a
	 * rebuild.
	 */
	private ProcedureHolder selectedProcedure = null;
	
	/**
	 * When true, Add and Modify fetch the database information again before opening the editor,
	 * and the flag is also passed on to the editor.
	 */
	private boolean usingOnlineMode = false;
	
	private JPanel mainPanel;
	private JTree proceduresTree;
	private DefaultTreeModel proceduresTreeModel;
	private DefaultMutableTreeNode rootNode;
	private JPanel sqlViewPanel;
	private JScrollPane sqlViewScrollPane;
	private JTextArea sqlViewTextArea;
	private JLabel sqlViewLabel;
	private JButton deleteButton;
	private JButton modifyButton;
	private JButton addNewButton;
	private JPanel buttonPanel;
	private JPanel confirmButtonPanel;
	private JButton okayButton;
	private JButton cancelButton;
	private JButton helpButton;
	
	/**
	 * The dialog is application modal, so a caller's setVisible(true) blocks until Ok or Cancel
	 * hides it again.
	 */
	public ProcedureChooser(BWDPLC plc, boolean usingOnlineMode) {
		super();
		
		// Clone the PLC as we will be mucking about with the data.
		this.plc = plc.clone();
		this.usingOnlineMode = usingOnlineMode;
		
		this.setModalityType(ModalityType.APPLICATION_MODAL);
		this.setTitle("Procedure Chooser");

		// pack runs after the components exist and sizes the window from their preferred sizes,
		// which replaces the setSize call made inside initGUI.
		initGUI();
		pack();
	}
	
	// GUI Management
	
	@SuppressWarnings("serial")
	private void initGUI() {
		// Any exception while the components are built is printed, and the constructor still packs
		// whatever was added up to that point.
		try {
			this.setSize(415, 503);
			this.mainPanel = new JPanel();
			GridBagLayout mainPanelLayout = new GridBagLayout();
			getContentPane().add(this.mainPanel, BorderLayout.CENTER);
			// The grid has five rows and four columns. Row 2 takes the spare height, and columns 1
			// and 2 share the spare width. The tree spans rows 1–2 and columns 0–2, the edit
			// buttons sit in column 3, the SQL view fills row 3 and the Ok/Cancel/Help bar fills
			// row 4.
			mainPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.1, 0.0, 0.0};
			mainPanelLayout.rowHeights = new int[] {20, 140, 10, 150, 50};
			mainPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.1, 0.0};
			mainPanelLayout.columnWidths = new int[] {7, 7, 7, 7};
			this.mainPanel.setLayout(mainPanelLayout);
			this.mainPanel.setPreferredSize(new java.awt.Dimension(516, 476));
			this.mainPanel.setBackground(new java.awt.Color(244, 254, 241));
			{
				JLabel procLabel = new JLabel(TREE_ROOT_NAME);
				this.mainPanel.add(procLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(20, 20, 0, 10), 0, 0));
			}
			{
				// The root is filled from the cloned PLC before the model and tree exist.
				// expandTree can run only after the JTree is created, because it walks the tree's
				// visible rows.
				this.rootNode = createNodes(ProcedureChooser.TREE_ROOT_NAME);
				this.proceduresTreeModel = new DefaultTreeModel(rootNode);
				this.proceduresTree = new JTree(proceduresTreeModel);
				expandTree();
				
				this.proceduresTree.setRootVisible(false);
				// Clicking a leaf sets selectedProcedure and refreshes the SQL view.
				this.proceduresTree.addTreeSelectionListener(new ProcedureSelectionListener());
				
				this.mainPanel.add(this.proceduresTree, new GridBagConstraints(0, 1, 3, 2, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 10, 10), 0, 0));
				this.proceduresTree.setBorder(BorderFactory.createEtchedBorder(BevelBorder.LOWERED));
			}
			{
				this.buttonPanel = new JPanel();
				GridBagLayout buttonPanelLayout = new GridBagLayout();
				this.mainPanel.add(this.buttonPanel, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(20, 10, 20, 20), 0, 0));
				buttonPanelLayout.rowWeights = new double[] {0.1, 0.1, 0.1};
				buttonPanelLayout.rowHeights = new int[] {7, 7, 7};
				buttonPanelLayout.columnWeights = new double[] {0.1};
				buttonPanelLayout.columnWidths = new int[] {7};
				this.buttonPanel.setLayout(buttonPanelLayout);
				this.buttonPanel.setOpaque(false);
				{
					this.addNewButton = new JButton();
					this.buttonPanel.add(this.addNewButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					this.addNewButton.addActionListener(new NewListener());
					this.addNewButton.setText("Add New");
				}
				{
					this.modifyButton = new JButton();
					this.buttonPanel.add(this.modifyButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					this.modifyButton.addActionListener(new ModifyListener());
					this.modifyButton.setText("Modify");
				}
				{
					this.deleteButton = new JButton();
					this.buttonPanel.add(this.deleteButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
					this.deleteButton.addActionListener(new DeleteListener());
					this.deleteButton.setText("Delete");
				}
			}
			{
				this.sqlViewPanel = new JPanel();
				GridBagLayout sqlViewPanelLayout = new GridBagLayout();
				this.mainPanel.add(this.sqlViewPanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				sqlViewPanelLayout.rowWeights = new double[] {0.0, 0.1};
				sqlViewPanelLayout.rowHeights = new int[] {21, 7};
				sqlViewPanelLayout.columnWeights = new double[] {0.0, 0.1};
				sqlViewPanelLayout.columnWidths = new int[] {103, 7};
				this.sqlViewPanel.setLayout(sqlViewPanelLayout);
				this.sqlViewPanel.setPreferredSize(new java.awt.Dimension(10, 150));
				this.sqlViewPanel.setOpaque(false);
				{
					this.sqlViewLabel = new JLabel();
					this.sqlViewPanel.add(this.sqlViewLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					this.sqlViewLabel.setText("SQL View:");
				}
				{
					this.sqlViewScrollPane = new JScrollPane();
					this.sqlViewPanel.add(this.sqlViewScrollPane, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 20, 20), 0, 0));
					{
						// Each sqlView method replaces this text on every selection, so anything
						// typed here is not stored anywhere. Line wrap keeps long statements
						// inside the pane's width.
						this.sqlViewTextArea = new JTextArea();
						this.sqlViewScrollPane.setViewportView(this.sqlViewTextArea);
						this.sqlViewTextArea.setLineWrap(true);
					}
				}
			}
			{
				this.confirmButtonPanel = new JPanel();
				FlowLayout flowLayout = new FlowLayout();
				// TRAILING alignment pushes the three buttons to the end edge of the bar.
				flowLayout.setAlignment(FlowLayout.TRAILING);
				this.confirmButtonPanel.setLayout(flowLayout);
				this.confirmButtonPanel.setOpaque(false);
				this.mainPanel.add(this.confirmButtonPanel, new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 20, 20, 20), 0, 0));
				{
					this.okayButton = new JButton("Ok");
					this.okayButton.setPreferredSize(new Dimension(80, 25));
					this.okayButton.addActionListener(new OkayActionListener());
					this.confirmButtonPanel.add(this.okayButton);
				}
				{
					this.cancelButton = new JButton("Cancel");
					this.cancelButton.setPreferredSize(new Dimension(80, 25));
					this.cancelButton.addActionListener(new CancelActionListener());
					this.confirmButtonPanel.add(this.cancelButton);
				}
				{
					this.helpButton = new JButton("Help");
					this.helpButton.setPreferredSize(new Dimension(80, 25));
					this.helpButton.addActionListener(new HelpActionListener());
					this.confirmButtonPanel.add(this.helpButton);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Called after each edit. The overload given a node fills and returns that same node, so
	 * rootNode keeps its identity and the model still points at it. reload fires a structure
	 * change, which leaves the groups collapsed, so expandTree runs again afterwards.
	 */
	public void repopulateProcedures() {
		this.rootNode.removeAllChildren();
		this.rootNode = createNodes(this.rootNode);
		this.proceduresTreeModel.reload();
		expandTree();
		this.proceduresTree.repaint();
	}
	
	/**
	 * getRowCount is read again on each pass, so rows that appear when a group expands are visited
	 * in the same loop. For example, expanding a group with two leaves adds two rows, and the loop
	 * walks past them before reaching the next group.
	 */
	public void expandTree() {
		for (int n = 0; n < this.proceduresTree.getRowCount(); n++) {
			this.proceduresTree.expandRow(n);
		}
	}
	
	/**
	 * Creates a root carrying the given text, then fills it with the four command groups.
	 */
	private DefaultMutableTreeNode createNodes(String rootNodeText) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootNodeText);
		return createNodes(root);
	}
	
	/**
	 * Makes four passes over the procedure array, one each for Insert, Select, Update and Delete,
	 * and adds the groups in that order. A group is added even when it is empty. Each leaf records
	 * n, the procedure's position in the array, which Modify and Delete use to find it again. A
	 * procedure whose commandType matches none of the four gets no leaf.
	 */
	private DefaultMutableTreeNode createNodes(DefaultMutableTreeNode root) {
		DefaultMutableTreeNode commandNode = new DefaultMutableTreeNode("Insert");
		for (int n = 0; n < this.plc.myPLCProcedures.length; n++) {
			PLCProcedure procedure = this.plc.myPLCProcedures[n];
			if (procedure.commandType == PLCProcedure.COMMAND_INSERT) {
				DefaultMutableTreeNode procedureNode = new DefaultMutableTreeNode(new ProcedureHolder(procedure, n));
				commandNode.add(procedureNode);
			}
		}
		root.add(commandNode);
		commandNode = new DefaultMutableTreeNode("Select");
		for (int n = 0; n < this.plc.myPLCProcedures.length; n++) {
			PLCProcedure procedure = this.plc.myPLCProcedures[n];
			if (procedure.commandType == PLCProcedure.COMMAND_SELECT) {
				DefaultMutableTreeNode procedureNode = new DefaultMutableTreeNode(new ProcedureHolder(procedure, n));
				commandNode.add(procedureNode);
			}
		}
		root.add(commandNode);
		commandNode = new DefaultMutableTreeNode("Update");
		for (int n = 0; n < this.plc.myPLCProcedures.length; n++) {
			PLCProcedure procedure = this.plc.myPLCProcedures[n];
			if (procedure.commandType == PLCProcedure.COMMAND_UPDATE) {
				DefaultMutableTreeNode procedureNode = new DefaultMutableTreeNode(new ProcedureHolder(procedure, n));
				commandNode.add(procedureNode);
			}
		}
		root.add(commandNode);
		commandNode = new DefaultMutableTreeNode("Delete");
		for (int n = 0; n < this.plc.myPLCProcedures.length; n++) {
			PLCProcedure procedure = this.plc.myPLCProcedures[n];
			if (procedure.commandType == PLCProcedure.COMMAND_DELETE) {
				DefaultMutableTreeNode procedureNode = new DefaultMutableTreeNode(new ProcedureHolder(procedure, n));
				commandNode.add(procedureNode);
			}
		}
		root.add(commandNode);
		return root;
	}
	
	/**
	 * User object of every leaf. The tree labels a leaf with its toString result: id 7 with name
	 * Pump shows "(7) Pump", and with a null name it shows "(7) ".
	 */
	class ProcedureHolder {
		
		private PLCProcedure procedure;
		private int index;
		
		public ProcedureHolder(PLCProcedure procedure, int index) {
			this.procedure = procedure;
			this.index = index;
		}
		
		public String toString() {
			String out = "(" + this.procedure.id + ") ";
			if (this.procedure.myName != null) { out += this.procedure.myName; }
			return out;
		}
		
		public PLCProcedure getProcedure() { return this.procedure; }
		/**
		 * Modify swaps in the edited procedure here while the index stays the same.
		 */
		public void setProcedure(PLCProcedure procedure) { this.procedure = procedure; }
		
		public int getIndex() { return this.index; }

	}
	
	
	// Action Handlers
	
	class NewListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// In online mode the database information is fetched again before the editor opens. If
			// that yields null, nothing is created and the PLC keeps its database.
			BWDDatabase database = plc.myDatabase;
			if (usingOnlineMode == true) { database = DataWorxModbusTCP.GetDatabaseInformation(plc.myDatabase); }
			if (database != null) {
				plc.myDatabase = database;
				// This constructor is given no procedure, so the editor starts a new one. Its
				// result is read as soon as setVisible returns.
				DataWorxPLCProcedureProperties PLCpp = new DataWorxPLCProcedureProperties(plc.myDatabase, usingOnlineMode);
				PLCpp.setVisible(true);
				if (PLCpp.isUpdatedProcedure() == true) {
					// Appends by copying into a one-longer array, which leaves existing indices,
					// and the holders built from them, unchanged. With 3 procedures, temp has
					// length 4, the loop copies slots 0–2 and stops with n = 3, and the new
					// procedure goes into temp[3].
					PLCProcedure[] temp = new PLCProcedure[plc.myPLCProcedures.length + 1];
					int n = 0;
					while (n < plc.myPLCProcedures.length) { temp[n] = plc.myPLCProcedures[n]; n++; }
					temp[n] = PLCpp.getProcedure();
					plc.myPLCProcedures = temp;
					repopulateProcedures();
					// Set only when the array actually changed. Only Cancel resets it.
					isUpdatedPLC = true;
				} else {
					System.out.println("Nothing modified.");
				}
			} else {
				System.out.println("Cannot Create New: No Database");
			}
		}
	}
	
	class ModifyListener implements ActionListener {
		/**
		 * Needs a selected leaf. The database is refreshed in the same way as for Add. The edited
		 * procedure replaces both the holder's copy and the array slot at the holder's index, so
		 * the array length and every index stay the same.
		 */
		public void actionPerformed(ActionEvent e) {
			if (selectedProcedure != null) {
				BWDDatabase database = plc.myDatabase;
				if (usingOnlineMode == true) { database = DataWorxModbusTCP.GetDatabaseInformation(plc.myDatabase); }
				if (database != null) {
					plc.myDatabase = database;
					DataWorxPLCProcedureProperties PLCpp = new DataWorxPLCProcedureProperties(selectedProcedure.getProcedure(), plc.myDatabase, usingOnlineMode);
					PLCpp.setVisible(true);
					if (PLCpp.isUpdatedProcedure() == true) {
						selectedProcedure.setProcedure(PLCpp.getProcedure());
						plc.myPLCProcedures[selectedProcedure.getIndex()] = PLCpp.getProcedure();
						repopulateProcedures();
						isUpdatedPLC = true;
					} else {
						System.out.println("Nothing modified.");
					}
				} else {
					System.out.println("Cannot Open: No Database");
				}
			} else {
				System.out.println("Cannot Open: No Procedure");
			}
		}
	}
	
	class DeleteListener implements ActionListener {
		/**
		 * Rebuilds the array without the entry at the selected holder's index. For example, with 4
		 * procedures and index 1 selected, entries 0, 2 and 3 are kept.
		 */
		public void actionPerformed(ActionEvent e) {
			if (selectedProcedure != null) {
				System.out.println("Need to delete selected procedure: " + selectedProcedure);
				if (plc.myPLCProcedures.length > 0) {
					ArrayList<PLCProcedure> keptProcedures = new ArrayList<PLCProcedure>(0);
					for (int n = 0; n < plc.myPLCProcedures.length; n++) {
						if (n != selectedProcedure.getIndex()) {
							keptProcedures.add(plc.myPLCProcedures[n]);
						}
					}
					if (plc.myPLCProcedures.length > 0) {
						// A target array of exactly the kept size lets toArray fill it directly.
						// In the example above, length 4 − 1 = 3 matches the 3 kept entries.
						plc.myPLCProcedures = new PLCProcedure[plc.myPLCProcedures.length - 1];
					}
					plc.myPLCProcedures = keptProcedures.toArray(plc.myPLCProcedures);
				}
				// The deleted holder's index is stale now, so drop the selection.
				selectedProcedure = null;
				repopulateProcedures();
				isUpdatedPLC = true;
			} else {
				System.out.println("Cannot Open: No Procedure");
			}
		}
	}
	
	class ProcedureSelectionListener implements TreeSelectionListener {

		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// A cleared selection or a group node returns early, so selectedProcedure keeps the
			// last leaf chosen, and Modify or Delete still act on it.
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)proceduresTree.getLastSelectedPathComponent();
			if ((node == null) || (node.getUserObject() instanceof ProcedureHolder == false)) { return; }
			selectedProcedure = (ProcedureHolder)node.getUserObject();
			createSQLView();
		}
		
	}
	
	class OkayActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			System.out.println("PLC Updated.");
			// Ok just hides the dialog. isUpdatedPLC keeps whatever value the edits set.
			setVisible(false);
		}
	}
	
	class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			System.out.println("PLC Update Cancelled.");
			// The edits were made on a copy, so the caller keeps its PLC unchanged.
			isUpdatedPLC = false;
			setVisible(false);
		}
	}
	
	class HelpActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			showHelpTopics();
		}
	}
	
	private void showHelpTopics() {
		JOptionPane.showMessageDialog(this, "There are currently no help topics.");
	}
	
	/**
	 * True after at least one successful add, modify or delete, unless Cancel was pressed
	 * afterwards.
	 */
	public boolean isUpdatedPLC() {
		return this.isUpdatedPLC;
	}
	
	/**
	 * Returns the edited clone. After Cancel it still holds the edits; Cancel only clears the
	 * isUpdatedPLC flag.
	 */
	public BWDPLC getPLC() {
		return this.plc;
	}
	
	// SQL View
	
	private void createSQLView() {
		// Called only from the selection listener after a leaf is stored, so selectedProcedure is
		// not null here. Any command type other than Insert, Delete or Select is shown in the
		// Update form.
		System.out.println(this.selectedProcedure);
		if (this.selectedProcedure.procedure.commandType == PLCProcedure.COMMAND_INSERT) {
			sqlViewInsert(this.selectedProcedure.procedure);
		} else if (this.selectedProcedure.procedure.commandType == PLCProcedure.COMMAND_DELETE) {
			sqlViewDelete(this.selectedProcedure.procedure);
		} else if (this.selectedProcedure.procedure.commandType == PLCProcedure.COMMAND_SELECT) {
			sqlViewSelect(this.selectedProcedure.procedure);
		} else {
			// Update.
			sqlViewUpdate(this.selectedProcedure.procedure);
		}
	}
	
	/**
	 * Builds the statement as text, prints it to standard output and shows it in the SQL View box.
	 * Nothing is executed. A null or empty table name prints "<table_unknown>".
	 */
	private void sqlViewInsert(PLCProcedure proc) {
		String sql = "INSERT INTO ";
		if ((proc.myTableName != null) && (proc.myTableName.length() > 0)) { sql += proc.myTableName + " "; }
		else { sql += "<table_unknown> "; }
		sql += "(";
		// Columns come from the field aliases and values from map, both in mapping order, so
		// column n pairs with value n. For example, mappings A→X and B→Y on table T give "INSERT
		// INTO T (A, B) VALUES (X, Y);".
		if (proc.myMappings.length > 0) {
			for (int n = 0; n < proc.myMappings.length; n++) {
				sql += proc.myMappings[n].field.alias;
				if (n < proc.myMappings.length - 1) {
					sql += ", ";
				}
			}
		} else {
			sql += "<no_mappings>";
		}
		sql += ") ";
		sql += "VALUES (";
		if (proc.myMappings.length > 0) {
			for (int n = 0; n < proc.myMappings.length; n++) {
				sql += proc.myMappings[n].map;
				if (n < proc.myMappings.length - 1) {
					sql += ", ";
				}
			}
		} else {
			sql += "<no_mappings>";
		}
		sql += ");";
		System.out.println(sql);
		this.sqlViewTextArea.setText(sql);
	}
	
	/**
	 * Uses the same table-name fallback as the other statements. The WHERE keyword is always
	 * written, with a placeholder when there are no conditions.
	 */
	private void sqlViewDelete(PLCProcedure proc) {
		String sql = "DELETE FROM ";
		if ((proc.myTableName != null) && (proc.myTableName.length() > 0)) { sql += proc.myTableName + " "; }
		else { sql += "<table_unknown> "; }
		sql += "WHERE ";
		if (proc.myWhereMappings.length > 0) {
			// For Delete, we'll show the where clauses.
			for (int n = 0; n < proc.myWhereMappings.length; n++) {
				sql += "(";
				sql += proc.myWhereMappings[n].field.alias;
				sql += " ";
				sql += getOperator(proc.myWhereMappings[n].operator);
				sql += " ";
				sql += proc.myWhereMappings[n].map;
				sql += ")";
				if (n < proc.myWhereMappings.length - 1) {
					sql += " ";
					if (proc.myWhereMappings[n].andOr == Constants.WHERE_COMPARE_AND) {
						sql += "AND ";
					} else if (proc.myWhereMappings[n].andOr == Constants.WHERE_COMPARE_OR) {
						sql += "OR ";
					}
				}
			}
		} else {
			sql += "<no_where_mappings>";
		}
		sql += ";";
		System.out.println(sql);
		this.sqlViewTextArea.setText(sql);
	}
	
	/**
	 * Writes one "alias = map" pair per mapping after SET, followed by the same WHERE format as
	 * Delete. With no mappings and no conditions the result is "UPDATE T SET <no_mappings> WHERE
	 * <no_where_mappings>;".
	 */
	private void sqlViewUpdate(PLCProcedure proc) {
		String sql = "UPDATE ";
		if ((proc.myTableName != null) && (proc.myTableName.length() > 0)) { sql += proc.myTableName + " "; }
		else { sql += "<table_unknown> "; }
		sql += "SET ";
		if (proc.myMappings.length > 0) {
			for (int n = 0; n < proc.myMappings.length; n++) {
				sql += proc.myMappings[n].field.alias + " = " + proc.myMappings[n].map;
				if (n < proc.myMappings.length - 1) {
					sql += ", ";
				}
			}
		} else {
			sql += "<no_mappings>";
		}
		sql += " ";
		sql += "WHERE ";
		if (proc.myWhereMappings.length > 0) {
			for (int n = 0; n < proc.myWhereMappings.length; n++) {
				sql += "(";
				sql += proc.myWhereMappings[n].field.alias;
				sql += " ";
				sql += getOperator(proc.myWhereMappings[n].operator);
				sql += " ";
				sql += proc.myWhereMappings[n].map;
				sql += ")";
				if (n < proc.myWhereMappings.length - 1) {
					sql += " ";
					if (proc.myWhereMappings[n].andOr == Constants.WHERE_COMPARE_AND) {
						sql += "AND ";
					} else if (proc.myWhereMappings[n].andOr == Constants.WHERE_COMPARE_OR) {
						sql += "OR ";
					}
				}
			}
		} else {
			sql += "<no_where_mappings>";
		}
		sql += ";";
		System.out.println(sql);
		this.sqlViewTextArea.setText(sql);
	}
	
	/**
	 * The column list comes before FROM, and the table name follows it. The WHERE clause is built
	 * exactly as for Delete and Update.
	 */
	private void sqlViewSelect(PLCProcedure proc) {
		String sql = "SELECT ";
		sql += "";
		if (proc.myMappings.length > 0) {
			for (int n = 0; n < proc.myMappings.length; n++) {
				sql += proc.myMappings[n].field.alias;
				if (n < proc.myMappings.length - 1) {
					sql += ", ";
				}
			}
		} else {
			sql += "<no_mappings>";
		}
		sql += " ";
		sql += "FROM ";
		if ((proc.myTableName != null) && (proc.myTableName.length() > 0)) { sql += proc.myTableName + " "; }
		else { sql += "<table_unknown> "; }
		sql += "WHERE ";
		if (proc.myWhereMappings.length > 0) {
			for (int n = 0; n < proc.myWhereMappings.length; n++) {
				sql += "(";
				sql += proc.myWhereMappings[n].field.alias;
				sql += " ";
				sql += getOperator(proc.myWhereMappings[n].operator);
				sql += " ";
				sql += proc.myWhereMappings[n].map;
				sql += ")";
				if (n < proc.myWhereMappings.length - 1) {
					sql += " ";
					if (proc.myWhereMappings[n].andOr == Constants.WHERE_COMPARE_AND) {
						sql += "AND ";
					} else if (proc.myWhereMappings[n].andOr == Constants.WHERE_COMPARE_OR) {
						sql += "OR ";
					}
				}
			}
		} else {
			sql += "<no_where_mappings>";
		}
		sql += ";";
		System.out.println(sql);
		this.sqlViewTextArea.setText(sql);
	}
	
	/**
	 * Turns a comparison constant into its SQL symbol. Any value not listed falls back to "=", so
	 * an unrecognised operator is shown as equality.
	 */
	private String getOperator(int operatorID) {
		if (operatorID == Constants.OPERATOR_EQUAL) { return "="; }
		else if (operatorID == Constants.OPERATOR_GREATER) { return ">"; }
		else if (operatorID == Constants.OPERATOR_GREATER_OR_EQUAL) { return ">="; }
		else if (operatorID == Constants.OPERATOR_LESS) { return "<"; }
		else if (operatorID == Constants.OPERATOR_LESS_OR_EQUAL) { return "<="; }
		else if (operatorID == Constants.OPERATOR_NOT_EQUAL) { return "<>"; }
		// Otherwise
		return "=";
	}
}
