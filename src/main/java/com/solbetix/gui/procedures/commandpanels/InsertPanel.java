package com.solbetix.gui.procedures.commandpanels;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.BWDWhereMapping;
import com.solbetix.PLCProcedure;
import com.solbetix.gui.procedures.commandpanels.tabs.MappingsTab;
import com.solbetix.gui.procedures.commandpanels.tabs.ProcedureTab;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTabbedPane;

/**
 * This class represents the top-level GUI panel that PLCProcedure information will be shown for INSERT procedures on.
 * @see PLCProcedure
 *
 */

public class InsertPanel extends CommandPanel {

	/**
	 * mappingsTab is assigned only inside getTabbedPane. The constructor's call to initGUI must
	 * run before updateTableName or getUpdatedMappings is used.
	 */
	ProcedureTab mappingsTab;
	private JTabbedPane tabbedPane;
	
	/**
	 * Creates a INSERT panel to contain information about a particular <tt>PLCProcedure</tt>.
	 * 
	 * @param procedure - The <tt>PLCProcedure</tt> that this panel contains information about.
	 * @param db - The database object containing all of the tables.
	 * @param usingOnlineMode - A 'using online mode' flag, indicating whether or not we are using the online mode (true) or offline mode (false).
	 */
	public InsertPanel(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode){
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
			// This is the same preferred size, 591 by 156, used by the other command panels.
			tabbedPane.setPreferredSize(new Dimension(591, 156));
			
			mappingsTab = new MappingsTab(procedure, db, usingOnlineMode);
			tabbedPane.addTab("Mappings", mappingsTab);
		}
		return tabbedPane;
	}

	/** 
	 * Updates the table/view that this INSERT procedure is for.
	 */
	public void updateTableName(String tableName) {
		// INSERT has only the mappings tab, so only that tab learns the new table.
		this.mappingsTab.updateTableName(tableName);
	}

	/** 
	 * Returns the updated mappings that are on the INSERT procedure.
	 */
	public BWDMapping[] getUpdatedMappings() {
		return mappingsTab.getUpdatedMappings();
	}
	
	/** 
	 * Returns the updated where mappings that are on the INSERT procedure.
	 */
	public BWDWhereMapping[] getUpdatedWhereMappings() {
		// This is a fresh zero-length array and never null, because INSERT has no where tab.
		return new BWDWhereMapping[0];
	}
	
}
