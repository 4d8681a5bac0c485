/*
 * Shows a modal dialog for creating or editing a PLC procedure, built from a header label, a
 * ProcedureInfoPanel for table, number, alias and command type, one of four command panels, and
 * OK, Cancel and Help buttons. Choosing a command in the info panel makes CommandTypeListener swap
 * the matching command panel into the layout and record the new command type. TableChangeListener
 * pushes each table choice to all four panels. On OK a fresh PLCProcedure is assembled from the
 * info panel, the displayed command panel and values copied from the starting procedure. Because
 * the dialog is application-modal, setVisible(true) blocks until OK or Cancel hides it, after
 * which isUpdatedProcedure tells whether getProcedure holds the assembled result.
 */
package com.solbetix.gui.procedures;

import com.solbetix.BWDDatabase;
import com.solbetix.Constants;
import com.solbetix.PLCProcedure;
import com.solbetix.PLCSqlParameter;
import com.solbetix.gui.procedures.commandpanels.CommandPanel;
import com.solbetix.gui.procedures.commandpanels.DeletePanel;
import com.solbetix.gui.procedures.commandpanels.InsertPanel;
import com.solbetix.gui.procedures.commandpanels.SelectPanel;
import com.solbetix.gui.procedures.commandpanels.UpdatePanel;
import com.solbetix.gui.procedures.info.ProcedureInfoPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DataWorxPLCProcedureProperties extends JDialog 
{
	private PLCProcedure procedure = null;
	private BWDDatabase db = null;
	
	/**
	 * Set true only by OK and false only by Cancel; tells the caller whether procedure was
	 * replaced by a newly assembled one.
	 */
	private boolean isUpdatedProcedure = false;
	private boolean usingOnlineMode = true;
	
	private final Color greenishColor = new Color(244,254,241);
	/**
	 * JComboBox's default action command for a selection change; TableChangeListener ignores any
	 * other command.
	 */
	private final String COMBO_BOX_CHANGED = "comboBoxChanged";

    // Variables declaration
	private ProcedureInfoPanel procedureInfoPanel;
    private SelectPanel selectPanel;
    private DeletePanel deletePanel;
    private InsertPanel insertPanel;
    private UpdatePanel updatePanel;
    /**
     * The command panel now shown in row 2 of mainPanel; set only by CommandTypeListener.addPanel
     * and read by pullTogetherNewProcedure for the mappings.
     */
    private CommandPanel currentCommandPanel;
    private JLabel tagNameMappingLabel;
    private JPanel mainPanel;
    private JButton cancelButton;
    private JButton helpButton;
    private JButton okButton;
    private JPanel buttonPanel;
    
    /**
     * Command type chosen in the dialog, starting from the procedure's own; written by
     * CommandTypeListener and copied into the result on OK.
     */
    private int newCommandType;
    /**
     * vMem and sqlParams are copied from the starting procedure and carried unchanged into the
     * assembled one, since nothing in the dialog writes them after the constructors.
     */
    private String vMem;
    private PLCSqlParameter[] sqlParams;
    // End of variables declaration
    
    public DataWorxPLCProcedureProperties(BWDDatabase db, boolean usingOnlineMode) 
    {
    	// Starts from a blank PLCProcedure and defaults its table to the first one in db, or the
    	// empty string when db has no tables, so the info panel and command panels open with a
    	// table name.
    	this.procedure = new PLCProcedure();
    	this.db = db;
    	this.usingOnlineMode = usingOnlineMode;

    	//set table to first table name
		if(db.theTables.length > 0)
			procedure.myTableName = db.theTables[0].theName;
		else
			procedure.myTableName = "";
		this.newCommandType = procedure.commandType;
		this.vMem			= procedure.theVmem;
		this.sqlParams		= procedure.MySqlParameters;
    	
    	initComponents();
    	
		// Application modality makes setVisible(true) block until OK or Cancel hides the dialog;
		// pack then sizes it to the preferred sizes set in initComponents.
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.pack();    	
    }
	
	public DataWorxPLCProcedureProperties(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode) 
    {
    	// The given procedure seeds the info panel and the command panels, and getProcedure keeps
    	// returning this same object unless OK is pressed.
    	this.procedure = procedure;
    	this.db = db;
    	this.usingOnlineMode = usingOnlineMode;		
    	    	
    	this.newCommandType = this.procedure.commandType;
    	this.vMem			= procedure.theVmem;
		this.sqlParams		= procedure.MySqlParameters;

    	initComponents();
    	
		this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		this.pack();    	
    }
	
	public void initComponents() 
	{	
		// Both listeners are attached before initCommandPanels calls chooseCommand, so a command
		// chosen there can already reach CommandTypeListener.
		procedureInfoPanel = new ProcedureInfoPanel(getDatabaseTableNames(),
				procedure.myTableName, procedure.id, procedure.myName, usingOnlineMode);
		procedureInfoPanel.addCommandListener(new CommandTypeListener());
		procedureInfoPanel.addTableChangeListener(new TableChangeListener());
		
		this.setTitle("DataWorx PLC Procedure Properties");
		this.setLocation(200, 200);
		
		mainPanel = new JPanel();
		getContentPane().add(mainPanel, BorderLayout.CENTER);

		GridBagLayout mainPanelLayout = new GridBagLayout();
		// Four rows hold the tag label, the info panel, the swappable command panel and the
		// buttons; only row 2 has weight, so extra height goes to the command panel.
		mainPanelLayout.rowWeights = new double[]{0, 0, 0.1, 0};
		mainPanelLayout.rowHeights = new int[]{46, 124, 154, 20};
		mainPanelLayout.columnWeights = new double[]{0.1};
		mainPanelLayout.columnWidths = new int[]{7};
		mainPanel.setLayout(mainPanelLayout);
		mainPanel.setPreferredSize(new Dimension(665, 400));
		mainPanel.setBackground(greenishColor);
		mainPanel.add(getTagNameMappingLabel(), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(  0,  0,  0,  0), 0, 0));
		mainPanel.add(procedureInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(  0,  0,  0,  0), 0, 0));
		
		// Row 2 is left empty here; a command panel is placed there only through
		// CommandTypeListener.addPanel.
		initCommandPanels();
		
		mainPanel.add(getButtonPanel(), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(  0,  0,  0,  0), 0, 0));
	}	
	
	private void initCommandPanels() 
	{
    	// All four panels are built up front from the same procedure, so switching commands only
    	// swaps which one is shown, and each keeps its own state while removed from the layout.
    	selectPanel = new SelectPanel(procedure, db, usingOnlineMode);
    	deletePanel = new DeletePanel(procedure, db, usingOnlineMode);
    	insertPanel = new InsertPanel(procedure, db, usingOnlineMode);
    	updatePanel = new UpdatePanel(procedure, db, usingOnlineMode);
    	
    	//command types: 4 = select, 3 = delete, 1 = insert, 2 = update
    	if(procedure.commandType == PLCProcedure.COMMAND_SELECT)
    		procedureInfoPanel.chooseCommand(PLCProcedure.COMMAND_SELECT);
    	else if(procedure.commandType == PLCProcedure.COMMAND_DELETE)
    		procedureInfoPanel.chooseCommand(PLCProcedure.COMMAND_DELETE);
    	else if(procedure.commandType == PLCProcedure.COMMAND_INSERT)
    		procedureInfoPanel.chooseCommand(PLCProcedure.COMMAND_INSERT);
    	else if(procedure.commandType == PLCProcedure.COMMAND_UPDATE)
    		procedureInfoPanel.chooseCommand(PLCProcedure.COMMAND_UPDATE);    		
    	else
    	{
    		// Any type outside the four constants falls back to Select in the info panel.
    		System.out.println("New Command or Command Type Not Recognized.  Using \"Select\".");
        	procedureInfoPanel.chooseCommand(PLCProcedure.COMMAND_SELECT);
    	}
	}
	
    private JLabel getTagNameMappingLabel() {
        // Built on first call and reused, so repeated calls return the same component; the button
        // getters below follow this pattern and add their listener only once.
        if(tagNameMappingLabel == null) {
            tagNameMappingLabel = new JLabel();
            tagNameMappingLabel.setText("Tag Name Mapping");
            tagNameMappingLabel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
            tagNameMappingLabel.setPreferredSize(new Dimension(670, 50));
        }
        return tagNameMappingLabel;
    }
	
    private JPanel getButtonPanel() {
        if(buttonPanel == null) {
            buttonPanel = new JPanel();
            FlowLayout buttonPanelLayout = new FlowLayout();
            buttonPanelLayout.setAlignment(FlowLayout.RIGHT);
            buttonPanel.setLayout(buttonPanelLayout);
            buttonPanel.setOpaque(false);
            buttonPanel.add(getOkButton());
            buttonPanel.add(getCancelButton());
            buttonPanel.add(getHelpButton());
        }
        return buttonPanel;
    }
    
    /*BUTTON SECTION*/
    private JButton getOkButton() 
    {
        if(okButton == null) {
            okButton = new JButton();
            okButton.setText("OK");
            okButton.setPreferredSize(new Dimension(80, 20));
            okButton.addActionListener(new OkayActionListener());
        }
        return okButton;
    }
    
    private JButton getCancelButton() 
    {
        if(cancelButton == null) {
            cancelButton = new JButton();
            cancelButton.setText("Cancel");
            cancelButton.setPreferredSize(new Dimension(80, 20));
            cancelButton.addActionListener(new CancelActionListener());
        }
        return cancelButton;
    }
    
    private JButton getHelpButton() 
    {
        if(helpButton == null) {
            helpButton = new JButton();
            helpButton.setText("Help");
            helpButton.setPreferredSize(new Dimension(80, 20));
            helpButton.addActionListener(new HelpActionListener());
        }
        return helpButton;
    }
    /*END BUTTONS*/
    
	private String[] getDatabaseTableNames() 
	{
		String[] tableName;
		// Returns an empty array when db or its table list is null, so the info panel always gets
		// a non-null list.
		if(db != null && db.theTables != null)
		{
			tableName = new String[db.theTables.length];
			for(int n=0; n<db.theTables.length; n++)
				tableName[n] = db.theTables[n].theName;
		}
		else
			tableName = new String[0];
		
		return tableName;
	}	
	
	class TableChangeListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Each table choice goes to all four command panels, not just the shown one, so they
			// agree when the command is switched later; a null selection arrives as the string
			// "null" through String.valueOf.
			if(e.getActionCommand().equals(COMBO_BOX_CHANGED))
			{
				insertPanel.updateTableName(String.valueOf(((JComboBox)e.getSource()).getSelectedItem()));
				deletePanel.updateTableName(String.valueOf(((JComboBox)e.getSource()).getSelectedItem()));
				selectPanel.updateTableName(String.valueOf(((JComboBox)e.getSource()).getSelectedItem()));
				updatePanel.updateTableName(String.valueOf(((JComboBox)e.getSource()).getSelectedItem()));
			}
		}
	}
	
	class CommandTypeListener implements ActionListener
	{		
		public void addPanel(CommandPanel panel)
		{
			// Does nothing when the panel is already shown; otherwise the old panel is removed
			// from row 2 before the new one is added there, and pack resizes the dialog to fit the
			// new panel.
			if(currentCommandPanel != panel)
			{
				if(currentCommandPanel != null)
					mainPanel.remove(currentCommandPanel);
				currentCommandPanel = panel;
				mainPanel.add(currentCommandPanel, new GridBagConstraints(0, 2, 1, 1, 0, 0, 
						GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(  0,  0,  0,  0), 0, 0));
				mainPanel.repaint();
				DataWorxPLCProcedureProperties.this.pack();
			}
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Matching is case-insensitive, and an action command naming none of the four leaves
			// both the shown panel and newCommandType as they were.
			System.out.println("Selected: " + e.getActionCommand());
			
			if(e.getActionCommand().equalsIgnoreCase("Select"))
			{
				addPanel(selectPanel);
				newCommandType = PLCProcedure.COMMAND_SELECT;
			}
			else if(e.getActionCommand().equalsIgnoreCase("Delete"))
			{
				addPanel(deletePanel);
				newCommandType = PLCProcedure.COMMAND_DELETE;
			}
			else if(e.getActionCommand().equalsIgnoreCase("Insert"))
			{
				addPanel(insertPanel);
				newCommandType = PLCProcedure.COMMAND_INSERT;
			}
			else if(e.getActionCommand().equalsIgnoreCase("Update"))
			{
				addPanel(updatePanel);
				newCommandType = PLCProcedure.COMMAND_UPDATE;
			}
		}
	}
	
	class HelpActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			showHelpTopics();
		}		
	}
	
	private void showHelpTopics()
	{
		JOptionPane.showMessageDialog(DataWorxPLCProcedureProperties.this, "There are currently no help topics.");
	}
	
	class CancelActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Hides without touching procedure, so getProcedure still returns the starting object.
			isUpdatedProcedure = false;
			DataWorxPLCProcedureProperties.this.setVisible(false);
		}		
	}
	
	class OkayActionListener implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The procedure is assembled before the flag is set and the dialog hidden, so the
			// blocked caller resumes with both ready.
			pullTogetherNewProcedure();
			
			System.out.println("New Procedure Created.");
			isUpdatedProcedure = true;
			DataWorxPLCProcedureProperties.this.setVisible(false);
		}		
	}

	private void pullTogetherNewProcedure()
	{
		// Builds a new object rather than changing the given one, so the original stays as it was;
		// table, number and alias come from the info panel, and the mappings come only from the
		// command panel currently shown, so state left in hidden panels is not carried over.
		procedure = new PLCProcedure();
		procedure.commandType  = this.newCommandType;
		procedure.theVmem = vMem;
		procedure.MySqlParameters = sqlParams;
		procedure.typeResponse = getTypeResponse();
		procedure.myTableName  = procedureInfoPanel.getNewTableName();
		procedure.id 		   = procedureInfoPanel.getNewProcedureNumber();
		procedure.myName 	   = procedureInfoPanel.getNewProcedureAlias();
		procedure.myMappings 	  = currentCommandPanel.getUpdatedMappings();
		procedure.myWhereMappings = currentCommandPanel.getUpdatedWhereMappings();
	}
	
	private int getTypeResponse()
	{
		//currently select commands are all that may have responses
    	if(newCommandType == PLCProcedure.COMMAND_SELECT)
    		return Constants.RESPONSE_DIRECT;
    	else
    		return Constants.RESPONSE_NONE;
	}

	public boolean isUpdatedProcedure()
	{
		return isUpdatedProcedure;
	}

	/**
	 * Returns the assembled procedure after OK; otherwise the one passed in, or the blank one from
	 * the first constructor.
	 */
	public PLCProcedure getProcedure()
	{
		return procedure;
	}
}
