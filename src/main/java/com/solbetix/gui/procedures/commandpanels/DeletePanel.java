package com.solbetix.gui.procedures.commandpanels;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.BWDWhereMapping;
import com.solbetix.PLCProcedure;
import com.solbetix.gui.procedures.commandpanels.tabs.ProcedureTab;
import com.solbetix.gui.procedures.commandpanels.tabs.WhereMappingsTab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * This class represents the top-level GUI panel that PLCProcedure information will be shown for DELETE procedures on.
 * @see PLCProcedure
 *
 */

public class DeletePanel extends CommandPanel {

	/**
	 * The tab pane is created by getTabbedPane. whereMappingsTab is also only assigned there, so
	 * the constructor's call to initGUI must happen before updateTableName or
	 * getUpdatedWhereMappings is used.
	 */
	private JTabbedPane tabbedPane;
	ProcedureTab whereMappingsTab;
	
	/**
	 * Creates a DELETE panel to contain information about a particular <tt>PLCProcedure</tt>.
	 * 
	 * @param procedure - The <tt>PLCProcedure</tt> that this panel contains information about.
	 * @param db - The database object containing all of the tables.
	 * @param usingOnlineMode - A 'using online mode' flag, indicating whether or not we are using the online mode (true) or offline mode (false).
	 */
	public DeletePanel(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode){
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
			// All four command panels use the same preferred size, 591 by 156 pixels.
			tabbedPane.setPreferredSize(new Dimension(591, 156));
			
			whereMappingsTab = new WhereMappingsTab(procedure, db, usingOnlineMode);
			tabbedPane.addTab("Where Clauses", whereMappingsTab);
			
		}
		return tabbedPane;
	}

	/** 
	 * Updates the table/view that this DELETE procedure is for.
	 */
	public void updateTableName(String tableName) {
		// DELETE has only the where tab, so only that tab learns the new table.
		this.whereMappingsTab.updateTableName(tableName);
	}

	/** 
	 * Returns an empty array since DELETE statments have no mappings.
	 */
	public BWDMapping[] getUpdatedMappings() {
		// This is a fresh zero-length array and never null, so callers can loop over the result
		// without a null check.
		return new BWDMapping[0];
	}
	
	/** 
	 * Returns the updated where mappings that are on the DELETE procedure.
	 */
	public BWDWhereMapping[] getUpdatedWhereMappings() {
		return whereMappingsTab.getUpdatedWhereMappings();
	}

}
