/*
 * Builds a three-column form for editing a procedure's table name, number and alias, plus radio
 * buttons for the command type. The labels sit in the first column, the editors in the second, and
 * the four command buttons in the third. The listeners copy each edit into fields as it happens,
 * and the getNew* getters read those fields. Callers register their own listeners through
 * addTableChangeListener and addCommandListener, and can preselect a command with chooseCommand.
 */
package com.solbetix.gui.procedures.info;

import com.solbetix.BWDDatabase;
import com.solbetix.PLCProcedure;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Holds the last accepted value of each editor in plain fields, so the getters never read the
 * Swing components directly.
 */
public class ProcedureInfoPanel extends JPanel 
{
    /**
     * Matches the action command that JComboBox gives to events for a selection change;
     * TableNameListener ignores events with any other command, such as an edit event.
     */
    private final String COMBO_BOX_CHANGED = "comboBoxChanged";
    
    /**
     * When false, the table combo box becomes editable, so a name that is not in the list can be
     * typed.
     */
    private boolean usingOnlineMode = true;
    
    /**
     * The entries of the table combo box, in order; selectTableName falls back to element 0 when
     * the default name is missing.
     */
    private String[] dbTableNames;
    
    private String selectedTableName;
    /**
     * Kept in a field so addTableChangeListener can remove it and add it back.
     */
    private final TableNameListener tableNameListener = new TableNameListener();
    /**
     * Holds the last text in the number field that parsed as an int; text that does not parse
     * leaves it unchanged.
     */
    private int procedureNumber;
    private String procedureAlias;
    
    private JPanel procedureInfoEditPanel;
    private JComboBox tableSelectComboBox;
    private JTextField procNumberTextField;
    private JTextField procAliasTextField;
    private JPanel commandSelectPanel;
    private ButtonGroup commandSelectButtonGroup;
    private JPanel procedureInfoLabelPanel;
    private JLabel tableNameLabel;
    private JLabel procNumberLabel;
    private JLabel procAliasLabel;
    private JRadioButton selectRadioButton;
    private JRadioButton deleteRadioButton;
    private JRadioButton insertRadioButton;
    private JRadioButton updateRadioButton;
    
    /**
     * Takes the table names as given; the defaults only seed the fields, and initGUI then
     * reconciles the table name with the list.
     */
    public ProcedureInfoPanel(
            String[] dbTableNames, String defaultTableName, int defaultNumber, String defaultAlias,
            boolean usingOnlineMode)
    
    {
        this.dbTableNames = dbTableNames;
        
        selectedTableName = defaultTableName;
        procedureNumber = defaultNumber;
        procedureAlias = defaultAlias;
        
        this.usingOnlineMode = usingOnlineMode;
        
        initGUI();
    }
    
    /**
     * Same as the other constructor, except the table names come from the database object.
     */
    public ProcedureInfoPanel(
            BWDDatabase theDB, String defaultTableName, int defaultNumber, String defaultAlias,
            boolean usingOnlineMode)
    
    {
        // Must run before initGUI, because the combo box model is built from this array.
        this.dbTableNames = getDatabaseTableNames(theDB);
        
        selectedTableName = defaultTableName;
        procedureNumber = defaultNumber;
        procedureAlias = defaultAlias;
        
        this.usingOnlineMode = usingOnlineMode;
        
        initGUI();
    }
    
    /**
     * Builds the three sub-panels and their children, then selects the starting table once the
     * combo box and its listener exist.
     */
    private void initGUI() {
        {
            GridBagLayout thisLayout = new GridBagLayout();
            thisLayout.rowWeights = new double[] {0.1};
            thisLayout.rowHeights = new int[] {7};
            thisLayout.columnWeights = new double[] {0.1, 0.1, 0.1};
            thisLayout.columnWidths = new int[] {7, 7, 7};
            this.setLayout(thisLayout);
            this.setOpaque(false);
            this.setPreferredSize(new java.awt.Dimension(567, 98));
            {
                procedureInfoLabelPanel = new JPanel();
                GridBagLayout procedureInfoLabelPanelLayout = new GridBagLayout();
                procedureInfoLabelPanelLayout.rowWeights = new double[] {0.1, 0.1, 0.1};
                procedureInfoLabelPanelLayout.rowHeights = new int[] {7, 7, 7};
                procedureInfoLabelPanelLayout.columnWeights = new double[] {0.1};
                procedureInfoLabelPanelLayout.columnWidths = new int[] {7};
                procedureInfoLabelPanel.setLayout(procedureInfoLabelPanelLayout);
                procedureInfoLabelPanel.setPreferredSize(new java.awt.Dimension(122, 97));
                procedureInfoLabelPanel.setOpaque(false);
                procedureInfoLabelPanel.setFocusable(false);
                // Column 0 of the outer grid holds the labels; each label's row index matches the
                // row of its editor in procedureInfoEditPanel.
                this.add(procedureInfoLabelPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                {
                    tableNameLabel = new JLabel();
                    procedureInfoLabelPanel.add(tableNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
                    tableNameLabel.setText("Table Name");
                }
                {
                    procNumberLabel = new JLabel();
                    procedureInfoLabelPanel.add(procNumberLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
                    procNumberLabel.setText("Procedure Label");
                }
                {
                    procAliasLabel = new JLabel();
                    procedureInfoLabelPanel.add(procAliasLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
                    procAliasLabel.setText("Procedure Alias");
                }
            }
            {
                procedureInfoEditPanel = new JPanel();
                GridBagLayout procedureInfoEditPanelLayout = new GridBagLayout();
                procedureInfoEditPanelLayout.rowWeights = new double[] {0.1, 0.1, 0.1};
                procedureInfoEditPanelLayout.rowHeights = new int[] {7, 7, 7};
                procedureInfoEditPanelLayout.columnWeights = new double[] {0.0, 0.1};
                procedureInfoEditPanelLayout.columnWidths = new int[] {47, 20};
                procedureInfoEditPanel.setLayout(procedureInfoEditPanelLayout);
                procedureInfoEditPanel.setOpaque(false);
                procedureInfoEditPanel.setPreferredSize(new java.awt.Dimension(158, 97));
                this.add(procedureInfoEditPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                {
                    // The DefaultComboBoxModel built from an array starts with its first element
                    // selected when the array is non-empty, which selectTableName relies on in its
                    // fallback.
                    ComboBoxModel tableSelectComboBoxModel = 
                        new DefaultComboBoxModel<String>(dbTableNames);
                    tableSelectComboBox = new JComboBox<String>();
                    procedureInfoEditPanel.add(tableSelectComboBox, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
                    tableSelectComboBox.setModel(tableSelectComboBoxModel);
                    tableSelectComboBox.setPreferredSize(new java.awt.Dimension(150, 21));
                    tableSelectComboBox.setOpaque(false);
                    tableSelectComboBox.setBackground(new java.awt.Color(255, 255, 255));
                    // Offline mode lets the user type a table name, since the list may be empty or
                    // incomplete.
                    if(!usingOnlineMode)
                    {
                        tableSelectComboBox.setEditable(true);
                    }
                    // Added before selectTableName runs, so the selection made there also flows
                    // through this listener into selectedTableName.
                    tableSelectComboBox.addActionListener(tableNameListener);
                }
                {
                    procNumberTextField = new JTextField();
                    procedureInfoEditPanel.add(procNumberTextField, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
                    // Shows the starting number; procedureNumber keeps this value until the text
                    // is edited into a valid int.
                    procNumberTextField.setText(String.valueOf(procedureNumber));
                    procNumberTextField.setPreferredSize(new java.awt.Dimension(39, 21));
                    procNumberTextField.setSize(27, 21);
                    procNumberTextField.addKeyListener(new ProcedureNumberListener());
                }
                {
                    procAliasTextField = new JTextField();
                    procedureInfoEditPanel.add(procAliasTextField, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
                    procAliasTextField.setText(procedureAlias);
                    procAliasTextField.setPreferredSize(new java.awt.Dimension(150, 21));
                    procAliasTextField.addKeyListener(new ProcedureAliasListener());
                }
            }
            {
                commandSelectPanel = new JPanel();
                GridBagLayout commandSelectPanelLayout = new GridBagLayout();
                commandSelectPanelLayout.rowWeights = new double[] {0.1, 0.1, 0.1, 0.1};
                commandSelectPanelLayout.rowHeights = new int[] {7, 7, 7, 7};
                commandSelectPanelLayout.columnWeights = new double[] {0.1};
                commandSelectPanelLayout.columnWidths = new int[] {7};
                commandSelectPanel.setLayout(commandSelectPanelLayout);
                commandSelectPanel.setOpaque(false);
                commandSelectPanel.setPreferredSize(new java.awt.Dimension(273, 97));
                this.add(commandSelectPanel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                {
                    // The ButtonGroup allows only one command to be selected at a time. The
                    // getters create each button on first call and return the same instance
                    // afterward, so grouping and placement use the same four objects.
                    commandSelectButtonGroup = new ButtonGroup();
                    commandSelectButtonGroup.add(getSelectRadioButton());
                    commandSelectButtonGroup.add(getDeleteRadioButton());
                    commandSelectButtonGroup.add(getInsertRadioButton());
                    commandSelectButtonGroup.add(getUpdateRadioButton());
                    commandSelectPanel.add(getSelectRadioButton(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
                    commandSelectPanel.add(getDeleteRadioButton(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
                    commandSelectPanel.add(getInsertRadioButton(), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
                    commandSelectPanel.add(getUpdateRadioButton(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
                }
            }
        }		// End adding components
        
        // Must come after the combo box is built, because it writes the selection into it.
        selectTableName();
    }
    
    /**
     * Returns the name last selected in the combo box, or the value that selectTableName settled
     * on at construction.
     */
    public String getNewTableName()
    {
        return selectedTableName;
    }
    
    /**
     * Returns the last value that parsed from the number field, or the constructor default if no
     * edit has parsed yet.
     */
    public int getNewProcedureNumber()
    {
        return procedureNumber;
    }
    
    public String getNewProcedureAlias()
    {
        return procedureAlias;
    }
    
    /**
     * Reconciles the default table name with the list. If the name is present, the combo box
     * selects it. If it is absent and the list has entries, the field switches to the first entry,
     * which the model already shows as selected. With an empty list, the default name is pushed
     * into the combo box and the field keeps its value.
     */
    private void selectTableName()
    {
        boolean nameFound = false;
        
        for(String nextName: dbTableNames)
        {
            // Compares case-sensitively; with names {"A","B"} and default "b", no entry matches
            // and the fallback picks "A".
            if(nextName.equals(selectedTableName))
            {
                tableSelectComboBox.setSelectedItem(nextName);
                selectedTableName = nextName;
                
                nameFound = true;
            }
        }
        
        if(!nameFound)
        {
            if(dbTableNames.length > 0)
            {
                // The combo box is not touched here, because the model already selects element 0,
                // so field and display agree.
                selectedTableName = dbTableNames[0];
            }
            else
            {
                // An editable (offline) combo box can show a name that is not in its list, which
                // keeps the default visible when there are no tables.
                tableSelectComboBox.setSelectedItem(selectedTableName);
            }
        }
    }
    
    /**
     * Lazily creates the button so initGUI can call this repeatedly for grouping and layout. The
     * other three getters follow the same pattern.
     */
    private JRadioButton getSelectRadioButton() {
        if(selectRadioButton == null) {
            selectRadioButton = new JRadioButton();
            selectRadioButton.setText("Select");
            selectRadioButton.setPreferredSize(new java.awt.Dimension(300, 18));
            selectRadioButton.setOpaque(false);
            selectRadioButton.setBackground(new java.awt.Color(255,255,255));
        }
        return selectRadioButton;
    }
    
    private JRadioButton getDeleteRadioButton() {
        if(deleteRadioButton == null) {
            deleteRadioButton = new JRadioButton();
            deleteRadioButton.setText("Delete");
            deleteRadioButton.setPreferredSize(new java.awt.Dimension(300, 18));
            deleteRadioButton.setOpaque(false);
            deleteRadioButton.setBackground(new java.awt.Color(255,255,255));
        }
        return deleteRadioButton;
    }
    
    private JRadioButton getInsertRadioButton() {
        if(insertRadioButton == null) {
            insertRadioButton = new JRadioButton();
            insertRadioButton.setText("Insert");
            insertRadioButton.setPreferredSize(new java.awt.Dimension(300, 18));
            insertRadioButton.setOpaque(false);
            insertRadioButton.setBackground(new java.awt.Color(255,255,255));
        }
        return insertRadioButton;
    }
    
    private JRadioButton getUpdateRadioButton() {
        if(updateRadioButton == null) {
            updateRadioButton = new JRadioButton();
            updateRadioButton.setText("Update");
            updateRadioButton.setPreferredSize(new java.awt.Dimension(300, 18));
            updateRadioButton.setOpaque(false);
            updateRadioButton.setBackground(new java.awt.Color(255,255,255));
        }
        return updateRadioButton;
    }
    
    /**
     * Copies each table's name in array order, so entry n of the result belongs to theTables[n].
     */
    private String[] getDatabaseTableNames(BWDDatabase theDB)
    {
        String[] tableName;
        
        // A null database or a null table array gives an empty array instead of an exception,
        // which leaves the combo box empty.
        if(theDB != null && theDB.theTables != null)
        {
            tableName = new String[theDB.theTables.length];
            
            for(int n = 0; n < theDB.theTables.length; n++)
            {
                tableName[n] = theDB.theTables[n].theName;
            }
        }
        else
        {
            tableName = new String[0];
        }
        
        return tableName;
    }
    
    /**
     * doClick selects the button and fires its action listeners, so listeners added through
     * addCommandListener beforehand are notified of the choice. The buttons exist once the
     * constructor has returned.
     */
    public void chooseCommand(int commandType)
    {
        if(commandType == PLCProcedure.COMMAND_SELECT)
        {
            selectRadioButton.doClick();
        }
        else if(commandType == PLCProcedure.COMMAND_DELETE)
        {
            deleteRadioButton.doClick();
        }
        else if(commandType == PLCProcedure.COMMAND_INSERT)
        {
            insertRadioButton.doClick();
        }
        else if(commandType == PLCProcedure.COMMAND_UPDATE)
        {
            updateRadioButton.doClick();
        }
        else
        {
            // Any value other than the four PLCProcedure command constants ends up here and
            // selects the first button.
            System.out.println("Command Type Not Recognized.  Choosing \"Select\".");
            
            selectRadioButton.doClick();
        }
    }
    
    /**
     * Swing calls later-added listeners first, so TableNameListener is added again after the
     * listener. For a given event the listener then runs after selectedTableName has already been
     * updated.
     */
    public void addTableChangeListener(ActionListener ctrlAction) {
        tableSelectComboBox.addActionListener(ctrlAction);
        tableSelectComboBox.removeActionListener(tableNameListener);
        tableSelectComboBox.addActionListener(tableNameListener);
    }
    
    /**
     * The same listener is attached to all four buttons; it can tell them apart from the event
     * source or action command.
     */
    public void addCommandListener(ActionListener ctrlAction) {
        selectRadioButton.addActionListener(ctrlAction);
        deleteRadioButton.addActionListener(ctrlAction);
        insertRadioButton.addActionListener(ctrlAction);
        updateRadioButton.addActionListener(ctrlAction);
    }
    
    /**
     * Copies the combo box selection into selectedTableName; String.valueOf turns a null selection
     * into the text "null" rather than a null reference.
     */
    class TableNameListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            if(e.getActionCommand().equals(COMBO_BOX_CHANGED))
            {
                selectedTableName = String.valueOf(((JComboBox) e.getSource()).getSelectedItem());
            }
        }
    }
    
    /**
     * Updates procedureNumber only on key release, when the text field already contains the typed
     * character.
     */
    class ProcedureNumberListener implements KeyListener {
        public void keyReleased(KeyEvent e) {
            keyAction(e);
        }
        
        public void keyPressed(KeyEvent e) {	
            // Do nothing
        }
        
        public void keyTyped(KeyEvent e) {	
            // Do nothing
        }
        
        /**
         * For example, typing "4", "42", then "42x" gives 4, then 42, and then keeps 42. An empty
         * field, or text that overflows int such as "99999999999", also keeps the previous value,
         * because parseInt throws NumberFormatException.
         */
        private void keyAction(KeyEvent e) {
            int backup = procedureNumber;
            
            try
            {
                procedureNumber = 
                    Integer.parseInt(procNumberTextField.getText());
            }
            catch(NumberFormatException ex)
            {
                procedureNumber = backup;
            }
        }
    }
    
    /**
     * Copies the alias text on each key release; unlike the number, any text is accepted,
     * including an empty string.
     */
    class ProcedureAliasListener implements KeyListener {
        public void keyReleased(KeyEvent e) {
            keyAction(e);
        }
        
        public void keyPressed(KeyEvent e) {	
            // Do nothing
        }
        
        public void keyTyped(KeyEvent e) {	
            // Do nothing
        }
        
        private void keyAction(KeyEvent e) {
            procedureAlias = 
                procAliasTextField.getText();
        }
    }

}
