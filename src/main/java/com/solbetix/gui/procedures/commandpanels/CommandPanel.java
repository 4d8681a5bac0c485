package com.solbetix.gui.procedures.commandpanels;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.BWDWhereMapping;
import com.solbetix.PLCProcedure;

import javax.swing.JPanel;

/**
 * This class represents the top-level GUI panel that PLCProcedure information will be shown on.
 * @see PLCProcedure
 *
 */

public abstract class CommandPanel extends JPanel {

	/**
	 * The procedure that this panel shows information about.
	 */
	protected PLCProcedure procedure;
	
	/**
	 * The database object containing all of the tables.
	 */
	protected BWDDatabase db;
	
	/**
	 * A 'using online mode' flag, indicating whether or not we 
	 * are using the online mode (true) or offline mode (false).
	 */
	protected boolean usingOnlineMode = true;
	
	/**
	 * Creates a command panel to contain information about a particular <tt>PLCProcedure</tt>.
	 * 
	 * @param procedure - The <tt>PLCProcedure</tt> that this panel contains information about.
	 * @param db - The database object containing all of the tables.
	 * @param usingOnlineMode - A 'using online mode' flag, indicating whether or not we are using the online mode (true) or offline mode (false).
	 */
	public CommandPanel(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode){
		// Subclass constructors call initGUI right after this constructor, and the tabs built
		// there read these three fields. They must be assigned here before any tab is created.
		this.procedure = procedure;
		this.db = db;
		// This replaces the field's default of true, so the flag always comes from the caller.
		this.usingOnlineMode = usingOnlineMode;
	}
	
	/**
	 * Updates the table name for this panel.
	 * 
	 * @param newTableName - The table name for this panel to be changed to.
	 */
	public abstract void updateTableName(String newTableName);
	
	/**
	 * Gets the updated mappings that are on this panel (if it has mappings).
	 * @return BWDMapping[] - The array of mappings for this panel.
	 */
	public abstract BWDMapping[] getUpdatedMappings();
	
	/**
	 * Gets the updated where mappings that are on this panel (if it has where mappings).
	 * @return BWDWhereMapping[] - The array of where mappings for this panel.
	 */
	public abstract BWDWhereMapping[] getUpdatedWhereMappings();

	
	
}
