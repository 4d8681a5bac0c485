package com.solbetix.gui.procedures.commandpanels;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.BWDWhereMapping;
import com.solbetix.PLCProcedure;
import com.solbetix.gui.procedures.commandpanels.tabs.MappingsTab;
import com.solbetix.gui.procedures.commandpanels.tabs.ProcedureTab;
import com.solbetix.gui.procedures.commandpanels.tabs.WhereMappingsTab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * This class represents the top-level GUI panel that PLCProcedure information will be shown for UPDATE procedures on.
 * @see PLCProcedure
 *
 */

public class UpdatePanel extends CommandPanel {

	/**
	 * Both tabs are assigned only inside getTabbedPane. The constructor's call to initGUI must run
	 * before any method that reads them.
	 */
	ProcedureTab mappingsTab;
	ProcedureTab whereMappingsTab;
	private JTabbedPane tabbedPane;
	
	/**
	 * Creates a UPDATE panel to contain information about a particular <tt>PLCProcedure</tt>.
	 * 
	 * @param procedure - The <tt>PLCProcedure</tt> that this panel contains information about.
	 * @param db - The database object containing all of the tables.
	 * @param usingOnlineMode - A 'using online mode' flag, indicating whether or not we are using the online mode (true) or offline mode (false).
	 */
	public UpdatePanel(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode){
		super(procedure, db, usingOnlineMode);
		initGUI();
	}
	
	private void initGUI(){
		BorderLayout mappingPanelLayout = new BorderLayout();
		this.setLayout(mappingPanelLayout);
		this.setOpaque(false);
		this.add(getTabbedPane(), BorderLayout.CENTER);
	}
	
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane();
			tabbedPane.setForeground(new Color(0, 0, 0));
			tabbedPane.setPreferredSize(new Dimension(591, 156));
			
			// Tab order is fixed: "Mappings" is index 0 and "Where Clauses" is index 1.
			mappingsTab = new MappingsTab(procedure, db, usingOnlineMode);
			tabbedPane.addTab("Mappings", mappingsTab);
			
			whereMappingsTab = new WhereMappingsTab(procedure, db, usingOnlineMode);
			tabbedPane.addTab("Where Clauses", whereMappingsTab);
			
		}
		return tabbedPane;
	}

	/** 
	 * Updates the table/view that this UPDATE procedure is for.
	 */
	public void updateTableName(String tableName) {
		// Both tabs get the new name so their column lists stay on the same table.
		this.mappingsTab.updateTableName(tableName);
		this.whereMappingsTab.updateTableName(tableName);
	}

	/** 
	 * Returns the updated mappings that are on the UPDATE procedure.
	 */
	public BWDMapping[] getUpdatedMappings() {
		return mappingsTab.getUpdatedMappings();
	}
	
	/** 
	 * Returns the updated where mappings that are on the UPDATE procedure.
	 */
	public BWDWhereMapping[] getUpdatedWhereMappings() {
		return whereMappingsTab.getUpdatedWhereMappings();
	}
	
}
