/*
 * Builds and drives a Swing window that edits a DataWorxConfiguration for one PLC, either offline
 * against a configuration file or online through a DataWorx server reached with DataWorxModbusTCP.
 * Radio buttons switch the mode and the database type, and their listeners enable the matching
 * controls and copy database fields from config into the form. Before anything is saved or sent,
 * updateConfigValues copies the form back into config.MyPLC; applyAction then either sends it to
 * the server or writes it to the path in the offline file field. The fields config,
 * usingOnlineMode, connected and selectedDBType are shared between the frame's methods and its
 * inner listener classes, and remote browsing, the database list and online procedures act only
 * after Connect has succeeded.
 */
package com.solbetix.gui;

import com.solbetix.Constants;
import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;
import com.solbetix.gui.directorychooser.DirectoryChooser;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;


/**
 * Ok and Cancel call System.exit, as does the window's close handler, so dismissing this frame
 * ends the JVM rather than merely hiding it.
 */
public class PLCSettingsFrame
        extends JFrame
{
    // initialize local
    private DataWorxConfiguration config;

    /**
     * Opens the remote directory browser; chooseDBType enables it only for Access, setOfflineMode
     * disables it, and its listener acts only when online and connected.
     */
    private JButton accessBrowseButton;

    /**
     * Refreshes dbComboBox from the server; chooseDBType enables it only in the SQL Server branch,
     * and updateDBList ignores clicks unless connected.
     */
    private JButton updateDBListButton;

    /**
     * Modal dialog built anew by each accepted Find Access File click; its OK, Cancel and close
     * handlers only hide it, which releases the blocking setVisible(true) call in
     * FindAccessListener.
     */
    private JDialog directoryChooserFrame;

    /**
     * Panel inside directoryChooserFrame whose selected path is read after the dialog closes and
     * copied into filenameHostField; it is assigned before the dialog is shown, so the dialog's
     * handlers find it set.
     */
    private DirectoryChooser directoryChooserPanel;

    /**
     * Auto-generated main method to display this JFrame
     */
    public static void main(String[] args) {
        // Only RuntimeException is caught here; its stack trace is printed and the program exits
        // with status 0.
        try {
            // The constructor has already built the components and applied setDefaults, so the
            // setters below only fill text fields, and the default radio clicks never touch these
            // three fields.
            PLCSettingsFrame pickPLC = new PLCSettingsFrame();
            // Fills the offline file field; nothing is read from it until Import, Export, Apply or
            // Ok uses the field's text.
            pickPLC.setDefaultFileLocation("C:\\Documents and Settings\\user\\My Documents\\testConfig.xml");
            pickPLC.setDefaultServerAddress("server.example");
            // Seeds the PLC address field, which Connect passes to GetConfiguration and
            // updateConfigValues copies into config.MyPLC.ipAddress.
            pickPLC.setDefaultPLCAddress("192.168.1.213");
            // The setters only change text, so they work before or after this call; calling them
            // first means the window opens already showing the values.
            pickPLC.setVisible(true);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
            System.exit(0);
        }
    }

    /**
     * True only between setOnlineMode and the next setOfflineMode; applyAction, OkayListener,
     * FindAccessListener and ConfigProcedureListener all branch on it.
     */
    private boolean usingOnlineMode = false;

    /**
     * Result of the last DataWorxModbusTCP.connect call, reset to false on Disconnect; online
     * procedures, the database list and remote browsing do nothing while it is false.
     */
    private boolean connected = false;

    /**
     * Last file approved in the New, Export or Import chooser; its string form is copied into
     * offlineFileLocationField, and the code that saves or imports reads that field's text.
     */
    private File selectedFile = null;

    /**
     * Action command of the last database-type radio button clicked; it starts as "Access" to
     * match the click in setDefaults, and FindAccessListener requires it to equal "Access".
     */
    private String selectedDBType = "Access";

    /**
     * Content panel laid out as one GridBag column of seven rows holding every other panel and
     * section label.
     */
    private JPanel mainPanel;

    /**
     * Keeps the Online and Offline radio buttons mutually exclusive.
     */
    private ButtonGroup onlineOfflineButtonGroup;

    /**
     * Keeps the Access, SQL Server and ODBC radio buttons mutually exclusive.
     */
    private ButtonGroup dbTypeButtonGroup;

    private JPanel dbTypePanel;

    private JPanel confirmButtonPanel;

    private JPanel dbSettingsPanel;

    private JLabel serverAddressLabel;

    /**
     * Server address used by Connect and as the DirectoryChooser target; Connect refuses an empty
     * value.
     */
    private JTextField serverAddressField;

    private JPanel offlineButtonPanel;

    private JButton offlineExportButton;

    private JLabel plcAddressLabel;

    /**
     * PLC address text; it reaches config only when updateConfigValues runs, and loadConfiguration
     * overwrites it with the address from a loaded configuration.
     */
    private JTextField plcAddressTextField;

    private JRadioButton accessRadioButton;

    private JButton helpButton;

    private JButton cancelButton;

    private JButton okayButton;

    private JButton applyButton;

    /**
     * Enabled state follows mode and connection: always on in offline mode, and in online mode
     * only while connected.
     */
    private JButton proceduresButton;

    /**
     * Editable so a database name can be typed even if it is not in the list; updateDBList
     * replaces its items, and updateConfigValues reads its selection as dbName for the SQL Server
     * types.
     */
    private JComboBox dbComboBox;

    private JTextField passwordField;

    private JTextField usernameField;

    /**
     * Shared field whose meaning follows the selected type: it holds fileLocation for Access,
     * hostname for SQL Server, and the DSN, stored in hostname, for ODBC.
     */
    private JTextField filenameHostField;

    private JRadioButton sqlServerRadioButton;

    private JLabel dbLabel;

    private JLabel passwordLabel;

    private JLabel usernameLabel;

    private JLabel filenameHostnameLabel;

    private JRadioButton odbcRadioButton;

    private JLabel dbTypeLabel;

    /**
     * Its text is both its label and the action command ConnectListener switches on.
     */
    private JButton connectOnlineButton;

    private JButton browseOnlineButton;

    private JButton offlineImportButton;

    private JButton offlineNewButton;

    /**
     * Path used by offline saving and by import; it can be typed directly or filled by the New,
     * Export and Import choosers.
     */
    private JTextField offlineFileLocationField;

    private JRadioButton onlineRadioButton;

    private JRadioButton offlineRadioButton;

    private JLabel offlineFileLocationLabel;

    private JLabel dbSettingsLabel;

    private JPanel configMethodPanel;

    private JLabel configModeLabel;

    /**
     * Create main frame
     */
    public PLCSettingsFrame() {
        // Order matters: config must exist before setDefaults, because the Access click there runs
        // chooseDBType, which reads config.MyPLC to fill the filename field.
        super();
        // set configuration
        config = new DataWorxConfiguration();
        // setup gui
        initGUI();
        // set properties
        this.setTitle("DataWorx Server Properties");
        // Places the window at screen offset 200,200 instead of the top-left corner.
        this.setLocation(200, 200);
        // Closing the window exits the JVM without applying the form, the same outcome as Cancel.
        this.addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                System.exit(0);
            }
        });
        // Runs after initGUI, since it enables, disables and clicks the components built there.
        setDefaults();
        // Sizes the frame from the components' preferred sizes, with each GridBag's columnWidths
        // and rowHeights arrays acting as minimums.
        this.pack();
    }

    /**
     * Puts the form into offline mode with Access selected. Trace: setOfflineMode disables
     * accessBrowseButton, the Access click runs chooseDBType("Access") which enables it again, and
     * the Offline click last runs setOfflineMode a second time, leaving it disabled; swapping the
     * two clicks would leave it enabled.
     */
    private void setDefaults() {
        this.setOfflineMode();
        // doClick both selects the button in its group and fires its listener, so a radio appears
        // selected and the fresh config's database type becomes DBTYPE_ACCESS.
        this.accessRadioButton.doClick();
        this.offlineRadioButton.doClick();
    }

    /**
     * Only fills the text field; the path matters once saving or import reads the field.
     */
    public void setDefaultFileLocation(String filePath) {
        this.offlineFileLocationField.setText(filePath);
    }

    /**
     * Only fills the text field; nothing connects until Connect is clicked.
     */
    public void setDefaultServerAddress(String address) {
        this.serverAddressField.setText(address);
    }

    /**
     * Only fills the text field; config.MyPLC.ipAddress is updated from it by updateConfigValues.
     */
    public void setDefaultPLCAddress(String address) {
        this.plcAddressTextField.setText(address);
    }

    /**
     * Builds every component and nests the panels; each brace block creates one component, adds it
     * with explicit GridBagConstraints (grid x, grid y, width, height, weights, anchor, fill,
     * insets, padding) and attaches its listener. Any exception is only printed, and the
     * constructor carries on afterwards.
     */
    private void initGUI() {
        try {
            {
                mainPanel = new JPanel();
                GridBagLayout mainPanelLayout = new GridBagLayout();
                // One column and seven rows: mode label, mode panel, database label, database type
                // panel, database settings panel, procedures button and confirm buttons.
                mainPanelLayout.columnWidths = new int[] {7};
                mainPanelLayout.rowHeights = new int[] {23, 100, 27, 7, 7, 7, 7};
                mainPanelLayout.columnWeights = new double[] {0.1};
                // Only row 4, the database settings panel, has a weight, so extra height from
                // resizing goes there while the other rows keep their preferred height.
                mainPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1, 0.0, 0.0};
                // BorderLayout.CENTER makes mainPanel fill the whole content pane.
                getContentPane().add(mainPanel, BorderLayout.CENTER);
                mainPanel.setLayout(mainPanelLayout);
                // The child panels and radio buttons call setOpaque(false) so this background
                // shows through them.
                mainPanel.setBackground(new java.awt.Color(244, 254, 241));
            }
            {
                configModeLabel = new JLabel();
                // Row 0, left-aligned with a 10-pixel top and left inset.
                mainPanel.add(
                        configModeLabel,
                        new GridBagConstraints(
                                0,
                                0,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.LINE_START,
                                GridBagConstraints.NONE,
                                new Insets(10, 10, 0, 0),
                                0,
                                0));
                configModeLabel.setText("Configuration Mode");
            }
            {
                configMethodPanel = new JPanel();
                GridBagLayout configMethodPanelLayout = new GridBagLayout();
                // Four columns: radio buttons, fields (the only weighted column, so it takes extra
                // width), then two button columns used by Browse and Connect.
                configMethodPanelLayout.columnWidths = new int[] {77, 157, 7, 7};
                // Six rows: offline label, offline controls, server label, online controls, PLC
                // label and PLC field; the last row carries the vertical weight.
                configMethodPanelLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 7};
                configMethodPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.0, 0.0};
                configMethodPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.1};
                configMethodPanel.setLayout(configMethodPanelLayout);
                // BOTH fill makes the panel use the full width of mainPanel's single column.
                mainPanel.add(
                        configMethodPanel,
                        new GridBagConstraints(
                                0,
                                1,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));
                configMethodPanel.setOpaque(false);
            }
            {
                // Created before either radio button so both can be added to it as they are built.
                onlineOfflineButtonGroup = new ButtonGroup();
            }
            {
                offlineFileLocationLabel = new JLabel();
                // Column 1, row 0: the label sits above the offline file field.
                configMethodPanel.add(offlineFileLocationLabel, new GridBagConstraints(
                        1,
                        0,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.LINE_START,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
                offlineFileLocationLabel.setText("Offline Configuration File:");
            }
            {
                offlineRadioButton = new JRadioButton();
                // Column 0, row 1, on the same row as the offline file field and its buttons.
                configMethodPanel.add(
                        offlineRadioButton,
                        new GridBagConstraints(
                                0,
                                1,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));
                offlineRadioButton.setText("Offline");
                offlineRadioButton.setOpaque(false);
                // JRadioButton's action command defaults to its text, so this listener receives
                // "Offline"; changing the label text changes the command compared in
                // OnlineModeListener.
                offlineRadioButton.addActionListener(new OnlineModeListener());
                onlineOfflineButtonGroup.add(offlineRadioButton);

            }
            {
                offlineFileLocationField = new JTextField();
                // HORIZONTAL fill lets the field stretch with the weighted column 1.
                configMethodPanel.add(
                        offlineFileLocationField,
                        new GridBagConstraints(
                                1,
                                1,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));

            }
            {
                // Inner panel for New, Export and Import so the three buttons share row 1 across
                // columns 2 and 3 of the parent.
                offlineButtonPanel = new JPanel();
                GridBagLayout offlineButtonPanelLayout = new GridBagLayout();
                offlineButtonPanelLayout.columnWidths = new int[] {7, 7, 7};
                offlineButtonPanelLayout.rowHeights = new int[] {25};
                offlineButtonPanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0};
                offlineButtonPanelLayout.rowWeights = new double[] {0.0};
                offlineButtonPanel.setLayout(offlineButtonPanelLayout);
                // Grid width 2 spans both button columns, with 10-pixel side insets matching
                // Browse and Connect below.
                configMethodPanel.add(
                        offlineButtonPanel,
                        new GridBagConstraints(
                                2,
                                1,
                                2,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 10, 0, 10),
                                0,
                                0));
                offlineButtonPanel.setOpaque(false);
                {
                    offlineNewButton = new JButton();
                    // Insets give 5 pixels between neighbouring buttons: right of New, both sides
                    // of Export, left of Import.
                    offlineButtonPanel.add(
                            offlineNewButton,
                            new GridBagConstraints(
                                    0,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 5),
                                    0,
                                    0));
                    offlineNewButton.setText("New");
                    // New only picks a path for the field; it writes nothing.
                    offlineNewButton.addActionListener(new NewListener());
                }
                {
                    offlineExportButton = new JButton();
                    offlineButtonPanel.add(
                            offlineExportButton,
                            new GridBagConstraints(
                                    1,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 5, 0, 5),
                                    0,
                                    0));
                    offlineExportButton.setText("Export");
                    // Export picks a path and then writes the configuration offline, whatever the
                    // current mode.
                    offlineExportButton.addActionListener(new ExportListener());
                }
                {
                    offlineImportButton = new JButton();
                    offlineButtonPanel.add(
                            offlineImportButton,
                            new GridBagConstraints(
                                    2,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 5, 0, 0),
                                    0,
                                    0));
                    offlineImportButton.setText("Import");
                    // Import reads a file and replaces config.MyPLC with its contents.
                    offlineImportButton.addActionListener(new ImportListener());
                }
            }
            {
                onlineRadioButton = new JRadioButton();
                // Column 0, row 3, lined up with the server address field.
                configMethodPanel.add(
                        onlineRadioButton,
                        new GridBagConstraints(
                                0,
                                3,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));
                onlineRadioButton.setText("Online");
                onlineRadioButton.setOpaque(false);
                // A separate listener instance with the same logic; it receives "Online" from the
                // button text.
                onlineRadioButton.addActionListener(new OnlineModeListener());
                onlineOfflineButtonGroup.add(onlineRadioButton);
            }

            {
                serverAddressLabel = new JLabel();
                // Column 1, row 2, above the server address field.
                configMethodPanel.add(serverAddressLabel, new GridBagConstraints(
                        1,
                        2,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.LINE_START,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
                serverAddressLabel.setText("Server Address:");
            }
            {
                serverAddressField = new JTextField();
                configMethodPanel.add(serverAddressField, new GridBagConstraints(
                        1,
                        3,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
            }
            {
                browseOnlineButton = new JButton();
                // Column 2, row 3, beside the server address field.
                configMethodPanel.add(
                        browseOnlineButton,
                        new GridBagConstraints(
                                2,
                                3,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 10, 0, 10),
                                0,
                                0));
                browseOnlineButton.setText("Browse");
            }
            {
                connectOnlineButton = new JButton();
                configMethodPanel.add(
                        connectOnlineButton,
                        new GridBagConstraints(
                                3,
                                3,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 10, 0, 10),
                                0,
                                0));
                // The text doubles as the action command, which ConnectListener switches between
                // "Connect" and "Disconnect".
                connectOnlineButton.setText("Connect");
                connectOnlineButton.addActionListener(new ConnectListener());
            }
            {
                plcAddressLabel = new JLabel();
                // Rows 4 and 5 of column 1 hold the PLC address label and field.
                configMethodPanel.add(plcAddressLabel, new GridBagConstraints(
                        1,
                        4,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.LINE_START,
                        GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));
                plcAddressLabel.setText("PLC Address:");
            }
            {
                plcAddressTextField = new JTextField();
                configMethodPanel.add(
                        plcAddressTextField,
                        new GridBagConstraints(
                                1,
                                5,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.HORIZONTAL,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));
            }
            {
                dbSettingsLabel = new JLabel();
                // Row 2 of mainPanel; the 20-pixel top inset separates the database section from
                // the mode section.
                mainPanel.add(dbSettingsLabel, new GridBagConstraints(
                        0,
                        2,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.LINE_START,
                        GridBagConstraints.NONE,
                        new Insets(20, 10, 0, 0),
                        0,
                        0));
                dbSettingsLabel.setText("Database Settings:");
            }
            {
                dbTypePanel = new JPanel();
                GridBagLayout dbTypePanelLayout = new GridBagLayout();
                // A 113-pixel label column, three 77-pixel radio columns, and a weighted filler
                // column that takes extra width so the radios stay left.
                dbTypePanelLayout.columnWidths = new int[] {113, 77, 77, 77, 20};
                dbTypePanelLayout.rowHeights = new int[] {7};
                dbTypePanelLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.1};
                dbTypePanelLayout.rowWeights = new double[] {0.0};
                dbTypePanel.setLayout(dbTypePanelLayout);
                // Row 3 of mainPanel with 10-pixel insets on every side.
                mainPanel.add(
                        dbTypePanel,
                        new GridBagConstraints(
                                0,
                                3,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH,
                                new Insets(10, 10, 10, 10),
                                0,
                                0));
                dbTypePanel.setOpaque(false);
                {
                    dbTypeButtonGroup = new ButtonGroup();
                }
                {
                    dbTypeLabel = new JLabel();
                    dbTypePanel.add(
                            dbTypeLabel,
                            new GridBagConstraints(
                                    0,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    0,
                                    0));
                    dbTypeLabel.setText("DatabaseType:");
                }
                {
                    accessRadioButton = new JRadioButton();
                    dbTypePanel.add(
                            accessRadioButton,
                            new GridBagConstraints(
                                    1,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    0,
                                    0));
                    accessRadioButton.setText("Access");
                    accessRadioButton.setOpaque(false);
                    // Added to the group before the listener; the label "Access" is the action
                    // command chooseDBType matches exactly.
                    dbTypeButtonGroup.add(accessRadioButton);
                    accessRadioButton.addActionListener(new DatabaseTypeListener());
                }
                {
                    sqlServerRadioButton = new JRadioButton();
                    dbTypePanel.add(
                            sqlServerRadioButton,
                            new GridBagConstraints(
                                    2,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    0,
                                    0));
                    // This text, "SQL Server", must equal the string chooseDBType compares
                    // against.
                    sqlServerRadioButton.setText("SQL Server");
                    sqlServerRadioButton.setOpaque(false);
                    dbTypeButtonGroup.add(sqlServerRadioButton);
                    sqlServerRadioButton.addActionListener(new DatabaseTypeListener());
                }
                {
                    odbcRadioButton = new JRadioButton();
                    dbTypePanel.add(
                            odbcRadioButton,
                            new GridBagConstraints(
                                    3,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 0),
                                    0,
                                    0));
                    // Any command other than "Access" or "SQL Server" takes chooseDBType's ODBC
                    // branch, so this label's exact text is never compared.
                    odbcRadioButton.setText("ODBC");
                    odbcRadioButton.setOpaque(false);
                    dbTypeButtonGroup.add(odbcRadioButton);
                    odbcRadioButton.addActionListener(new DatabaseTypeListener());
                }
            }
            {
                dbSettingsPanel = new JPanel();
                GridBagLayout dbSettingsPanelLayout = new GridBagLayout();
                // Column 0 is at least 275 pixels wide, room for the 100-pixel indent plus a
                // field; column 1 holds the side buttons and takes extra width.
                dbSettingsPanelLayout.columnWidths = new int[] {275, 20};
                // Eight rows alternate 19-pixel labels and 25-pixel fields, with 40 pixels for the
                // last row holding the database combo box and Update List.
                dbSettingsPanelLayout.rowHeights = new int[] {19, 25, 19, 25, 19, 25, 19, 40};
                dbSettingsPanelLayout.columnWeights = new double[] {0.0, 0.1};
                dbSettingsPanelLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
                dbSettingsPanel.setLayout(dbSettingsPanelLayout);
                mainPanel.add(
                        dbSettingsPanel,
                        new GridBagConstraints(
                                0,
                                4,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));
                dbSettingsPanel.setOpaque(false);
                {
                    filenameHostnameLabel = new JLabel();
                    // Every label and field in this panel shares a 100-pixel left inset, which
                    // indents the database settings under the type radios.
                    dbSettingsPanel.add(
                            filenameHostnameLabel,
                            new GridBagConstraints(
                                    0,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.LINE_START,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    // Initial text only; chooseDBType replaces it with "File Location:",
                    // "Hostname:" or "DSN:" as the type changes.
                    filenameHostnameLabel.setText("Filename / Hostname / DSN");
                    // A fixed preferred size keeps the column width steady when the label text
                    // changes.
                    filenameHostnameLabel.setPreferredSize(new java.awt.Dimension(200, 19));
                }
                {
                    usernameLabel = new JLabel();
                    dbSettingsPanel.add(
                            usernameLabel,
                            new GridBagConstraints(
                                    0,
                                    2,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.LINE_START,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    usernameLabel.setText("Username");
                    usernameLabel.setPreferredSize(new java.awt.Dimension(200, 19));
                }
                {
                    passwordLabel = new JLabel();
                    dbSettingsPanel.add(
                            passwordLabel,
                            new GridBagConstraints(
                                    0,
                                    4,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.LINE_START,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    passwordLabel.setText("Password");
                    passwordLabel.setPreferredSize(new java.awt.Dimension(200, 19));
                }
                {
                    dbLabel = new JLabel();
                    dbSettingsPanel.add(
                            dbLabel,
                            new GridBagConstraints(
                                    0,
                                    6,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.LINE_START,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    dbLabel.setText("Database");
                    dbLabel.setPreferredSize(new java.awt.Dimension(200, 19));
                }
                {
                    filenameHostField = new JTextField();
                    // Row 1, directly under the filename label, with Find Access File beside it in
                    // column 1.
                    dbSettingsPanel.add(
                            filenameHostField,
                            new GridBagConstraints(
                                    0,
                                    1,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    filenameHostField.setPreferredSize(new java.awt.Dimension(200, 25));
                }
                {
                    usernameField = new JTextField();
                    // Rows 3 and 5 hold the username and password fields, which only
                    // chooseDBType's SQL Server branch enables.
                    dbSettingsPanel.add(
                            usernameField,
                            new GridBagConstraints(
                                    0,
                                    3,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    usernameField.setPreferredSize(new java.awt.Dimension(200, 25));
                }
                {
                    passwordField = new JTextField();
                    dbSettingsPanel.add(
                            passwordField,
                            new GridBagConstraints(
                                    0,
                                    5,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    passwordField.setPreferredSize(new java.awt.Dimension(200, 25));
                }
                {
                    dbComboBox = new JComboBox();
                    dbSettingsPanel.add(
                            dbComboBox,
                            new GridBagConstraints(
                                    0,
                                    7,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(0, 100, 0, 10),
                                    0,
                                    0));
                    dbComboBox.setPreferredSize(new java.awt.Dimension(200, 25));
                    // setSelectedItem on an editable combo box accepts values not in the list,
                    // which chooseDBType and updateDBList rely on to show a stored dbName.
                    dbComboBox.setEditable(true);
                    dbComboBox.addActionListener(new DBSelectListener());
                }
                {
                    accessBrowseButton = new JButton();
                    // Column 1, row 1, beside the filename field it fills.
                    dbSettingsPanel.add(
                            accessBrowseButton,
                            new GridBagConstraints(
                                    1,
                                    1,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.LINE_START,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 10),
                                    0,
                                    0));
                    accessBrowseButton.setText("Find Access File");
                    accessBrowseButton.addActionListener(new FindAccessListener());
                }
                {
                    updateDBListButton = new JButton();
                    // Column 1, row 7, beside the combo box whose items it replaces.
                    dbSettingsPanel.add(
                            updateDBListButton,
                            new GridBagConstraints(
                                    1,
                                    7,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.LINE_START,
                                    GridBagConstraints.NONE,
                                    new Insets(0, 0, 0, 10),
                                    0,
                                    0));
                    updateDBListButton.setText("Update List");
                    updateDBListButton.addActionListener(new UpdateDBListListener());
                }
            }
            {
                proceduresButton = new JButton();
                // Row 5 of mainPanel; its enabled state is managed by the mode methods and
                // ConnectListener.
                mainPanel.add(
                        proceduresButton,
                        new GridBagConstraints(
                                0,
                                5,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.NONE,
                                new Insets(10, 0, 10, 0),
                                0,
                                0));
                proceduresButton.setPreferredSize(new java.awt.Dimension(160, 25));
                proceduresButton.setText("Configure Procedures");
                proceduresButton.addActionListener(new ConfigProcedureListener());
            }
            {
                confirmButtonPanel = new JPanel();
                GridBagLayout confirmButtonPanelLayout = new GridBagLayout();
                // Four columns of equal weight spread the Ok, Apply, Cancel and Help buttons
                // evenly across the width.
                confirmButtonPanelLayout.columnWidths = new int[] {7, 7, 7, 7};
                confirmButtonPanelLayout.rowHeights = new int[] {7};
                confirmButtonPanelLayout.columnWeights = new double[] {0.1, 0.1, 0.1, 0.1};
                confirmButtonPanelLayout.rowWeights = new double[] {0.1};
                confirmButtonPanel.setLayout(confirmButtonPanelLayout);
                mainPanel.add(
                        confirmButtonPanel,
                        new GridBagConstraints(
                                0,
                                6,
                                1,
                                1,
                                0.0,
                                0.0,
                                GridBagConstraints.CENTER,
                                GridBagConstraints.BOTH,
                                new Insets(0, 0, 0, 0),
                                0,
                                0));
                confirmButtonPanel.setOpaque(false);
                {
                    okayButton = new JButton();
                    confirmButtonPanel.add(
                            okayButton,
                            new GridBagConstraints(
                                    0,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(10, 0, 10, 0),
                                    0,
                                    0));
                    okayButton.setPreferredSize(new java.awt.Dimension(80, 25));
                    okayButton.setText("Ok");
                    // Ok saves in the current mode and then exits the program.
                    okayButton.addActionListener(new OkayListener());
                }
                {
                    applyButton = new JButton();
                    confirmButtonPanel.add(
                            applyButton,
                            new GridBagConstraints(
                                    1,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(10, 0, 10, 0),
                                    0,
                                    0));
                    applyButton.setPreferredSize(new java.awt.Dimension(80, 25));
                    applyButton.setText("Apply");
                    // Apply saves in the current mode and leaves the window open.
                    applyButton.addActionListener(new ApplyListener());
                }
                {
                    cancelButton = new JButton();
                    confirmButtonPanel.add(
                            cancelButton,
                            new GridBagConstraints(
                                    2,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(10, 0, 10, 0),
                                    0,
                                    0));
                    cancelButton.setPreferredSize(new java.awt.Dimension(80, 25));
                    cancelButton.setText("Cancel");
                    // Cancel exits without saving anything.
                    cancelButton.addActionListener(new CancelListener());
                }
                {
                    helpButton = new JButton();
                    confirmButtonPanel.add(
                            helpButton,
                            new GridBagConstraints(
                                    3,
                                    0,
                                    1,
                                    1,
                                    0.0,
                                    0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(10, 0, 10, 0),
                                    0,
                                    0));
                    helpButton.setPreferredSize(new java.awt.Dimension(80, 25));
                    helpButton.setText("Help");
                }
            }
        }
        catch (Exception e) {
            // A failure is only printed; components not yet created remain null for the code that
            // follows.
            e.printStackTrace();
        }
    }

    /**
     * Enables the server and PLC address controls and Connect, and disables the offline file
     * controls; Browse stays disabled. Procedures is enabled only when a connection already
     * exists, since ConfigProcedureListener needs one in online mode.
     */
    private void setOnlineMode() {
        // update component states
        this.usingOnlineMode = true;
        this.offlineFileLocationLabel.setEnabled(false);
        this.offlineFileLocationField.setEnabled(false);
        this.offlineNewButton.setEnabled(false);
        this.offlineImportButton.setEnabled(false);
        this.serverAddressLabel.setEnabled(true);
        this.serverAddressField.setEnabled(true);
        this.browseOnlineButton.setEnabled(false);
        this.connectOnlineButton.setEnabled(true);
        this.plcAddressLabel.setEnabled(true);
        this.plcAddressTextField.setEnabled(true);
        // Trace: after a successful Connect, switching to Offline and back to Online keeps
        // connected true, so Procedures comes back enabled without reconnecting.
        if (!this.connected) {
            this.proceduresButton.setEnabled(false);
        }
        else {
            this.proceduresButton.setEnabled(true);
        }
    }

    /**
     * Reverses setOnlineMode: offline file controls on, all server controls off. Procedures is
     * always enabled here because ConfigProcedureListener accepts offline mode without a
     * connection. The connected flag is not changed, so an open connection survives a switch to
     * offline.
     */
    private void setOfflineMode() {
        // update component states
        this.usingOnlineMode = false;
        this.offlineFileLocationLabel.setEnabled(true);
        this.offlineFileLocationField.setEnabled(true);
        this.offlineNewButton.setEnabled(true);
        this.offlineImportButton.setEnabled(true);
        this.serverAddressLabel.setEnabled(false);
        this.serverAddressField.setEnabled(false);
        this.browseOnlineButton.setEnabled(false);
        this.connectOnlineButton.setEnabled(false);
        this.plcAddressLabel.setEnabled(false);
        this.plcAddressTextField.setEnabled(false);
        // Disabled even if Access is selected, since remote browsing needs online mode; choosing
        // Access afterwards re-enables it through chooseDBType.
        this.accessBrowseButton.setEnabled(false);
        this.proceduresButton.setEnabled(true);
    }

    /**
     * Adopts a configuration and refreshes the form; a null argument leaves config and the form
     * untouched. The database fields are filled indirectly: clicking a type radio runs
     * chooseDBType, which copies the matching fields from this.config into the form.
     */
    private void loadConfiguration(DataWorxConfiguration config) {
        if (config != null) {
            // Prints the configuration's string form to standard output.
            System.out.println(config);
            // update configuration
            this.config = config;
            // Set before the radio click, because chooseDBType does not touch the PLC address
            // field.
            this.plcAddressTextField.setText(this.config.MyPLC.ipAddress);
            // load into GUI components
            if (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_ACCESS) {
                System.out.println("Access");
                // doClick rather than a direct chooseDBType call, so the button group's selection
                // matches the loaded type.
                this.accessRadioButton.doClick();
            }
            else if (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_SQLSERVER) {
                System.out.println("SQL Server");
                this.sqlServerRadioButton.doClick();
            }
            else if (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_SQLSERVER_WINDOWS) {
                System.out.println("SQL Server Windows");
                // The Windows-account variant shares the SQL Server radio; chooseDBType leaves a
                // type that is already either SQL Server code unchanged, so the variant survives.
                this.sqlServerRadioButton.doClick();
            }
            else {
                // not access or sql server - use ODBC
                System.out.println("ODBC");
                // Any other type code ends here, and chooseDBType then sets the type to
                // DBTYPE_ODBC, so an unrecognised code is rewritten as ODBC.
                this.odbcRadioButton.doClick();
            }
        }
    }

    /**
     * Saves the form. updateConfigValues runs first so current field text is in config; then the
     * configuration is either sent to the server or written to the path in the offline file field.
     * The outcome is only printed, with no message shown to the user.
     */
    private void applyAction(boolean useOnline) {
        // update configuration
        this.updateConfigValues();
        boolean success = false;
        if (useOnline) {
            System.out.println(this.config);
            // Online: hands the whole configuration to the server through DataWorxModbusTCP.
            success = DataWorxModbusTCP.SetConfiguration(this.config);
        }
        else {
            // Offline: the path comes from the text field, so a typed path works as well as a
            // chosen one.
            success = DataWorxModbusTCP.WriteConfiguration(this.config, this.offlineFileLocationField.getText());
        }
        // Logs whether the save reported success.
        System.out.println("Configuration saved: " + success);
    }

    /**
     * Uses a save dialog so a file that does not exist yet can be named; on cancel the field keeps
     * its previous path.
     */
    private void chooseNewFile() {
        // open file selection window - allow for selecting new file and overwritting file
        JFileChooser chooser = new JFileChooser();
        int result = chooser.showSaveDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            this.selectedFile = chooser.getSelectedFile();
            // String.valueOf on a File gives its path string.
            this.offlineFileLocationField.setText(String.valueOf(this.selectedFile));
            // Caret at 0 scrolls a long path so its beginning is visible.
            this.offlineFileLocationField.setCaretPosition(0);
        }
    }

    /**
     * Picks an existing file, reads it with ReadConfiguration and refreshes the form. Only MyPLC
     * is taken from the loaded configuration; the rest of this.config stays as it was. If reading
     * returns null, the field still shows the new path and the form is reloaded from the unchanged
     * config.
     */
    private void chooseImportFile() {
        // open file selection window
        JFileChooser chooser = new JFileChooser();
        // Cancelling the open dialog skips the whole import.
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION) {
            this.selectedFile = chooser.getSelectedFile();
            this.offlineFileLocationField.setText(String.valueOf(this.selectedFile));
            this.offlineFileLocationField.setCaretPosition(0);

            // import file
            DataWorxConfiguration newConfig = DataWorxModbusTCP.ReadConfiguration(this.offlineFileLocationField
                    .getText());

            if (newConfig != null) {
                // Copies only the PLC part into the existing configuration object that the rest of
                // the frame holds.
                this.config.MyPLC = newConfig.MyPLC;
            }
            // select database type
            this.loadConfiguration(this.config);
        }
    }

    /**
     * Called with the radio action command. It updates config's database type immediately, fills
     * filenameHostField from the field that type uses, relabels it and enables only the controls
     * that type needs. With a null config only the labels and enabled states change.
     */
    private void chooseDBType(String dbTypeString) {
        // record selected database type
        this.selectedDBType = dbTypeString;
        // Access: the filename field shows fileLocation; username, password and database controls
        // are disabled and Find Access File is enabled.
        if (dbTypeString.equals("Access")) {
            // change filename label
            this.filenameHostnameLabel.setText("File Location:");

            // update configuration value from string
            if (this.config != null) {
                this.config.MyPLC.myDatabase.setType(Constants.DBTYPE_ACCESS);
                // Unsaved text is replaced: a hostname typed under SQL Server and then followed by
                // an Access click is never written, since updateConfigValues has not run, and the
                // field shows the stored fileLocation instead.
                this.filenameHostField.setText(this.config.MyPLC.myDatabase.fileLocation);
            }

            this.accessBrowseButton.setEnabled(true);
            this.updateDBListButton.setEnabled(false);
            this.usernameLabel.setEnabled(false);
            this.usernameField.setEnabled(false);
            this.passwordLabel.setEnabled(false);
            this.passwordField.setEnabled(false);
            this.dbLabel.setEnabled(false);
            this.dbComboBox.setEnabled(false);
        }
        else if (dbTypeString.equals("SQL Server")) {
            // change filename label
            this.filenameHostnameLabel.setText("Hostname:");

            // update configuration value from string
            if (this.config != null) {
                // Only a non-SQL type becomes DBTYPE_SQLSERVER. Trace: a loaded
                // DBTYPE_SQLSERVER_WINDOWS config clicked here keeps that type, so
                // updateConfigValues later stores the Windows-account storage type.
                if ((this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_SQLSERVER)
                        || (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_SQLSERVER_WINDOWS)) {
                    // already a SQL Server type, keep it
                }
                else {
                    this.config.MyPLC.myDatabase.setType(Constants.DBTYPE_SQLSERVER);
                }
                this.filenameHostField.setText(this.config.MyPLC.myDatabase.hostname);
                this.usernameField.setText(this.config.MyPLC.myDatabase.username);
                this.passwordField.setText(this.config.MyPLC.myDatabase.password);
                // Update List is enabled only here, when a config exists; the other branches
                // disable it.
                this.updateDBListButton.setEnabled(true);
                // Shows the stored database name even when the combo holds no such item, because
                // the combo is editable.
                this.dbComboBox.setSelectedItem(this.config.MyPLC.myDatabase.dbName);
            }

            // set state
            this.accessBrowseButton.setEnabled(false);
            this.usernameLabel.setEnabled(true);
            this.usernameField.setEnabled(true);
            this.passwordLabel.setEnabled(true);
            this.passwordField.setEnabled(true);
            this.dbLabel.setEnabled(true);
            this.dbComboBox.setEnabled(true);
        }
        else {
            // Use ODBC
            // change filename label
            this.filenameHostnameLabel.setText("DSN:");
            // update configuration value from string
            if (this.config != null) {
                // ODBC keeps its DSN in the database hostname field.
                this.config.MyPLC.myDatabase.setType(Constants.DBTYPE_ODBC);
                this.filenameHostField.setText(this.config.MyPLC.myDatabase.hostname);
            }
            // set state
            this.accessBrowseButton.setEnabled(false);
            this.updateDBListButton.setEnabled(false);
            this.usernameLabel.setEnabled(false);
            this.usernameField.setEnabled(false);
            this.passwordLabel.setEnabled(false);
            this.passwordField.setEnabled(false);
            this.dbLabel.setEnabled(false);
            this.dbComboBox.setEnabled(false);
        }
    }

    /**
     * Copies the combo selection into dbName only for "comboBoxChanged", the command JComboBox
     * sends by default on a selection change; "comboBoxEdited" from pressing Enter in the editor
     * is ignored.
     */
    private void selectDB(String actionCommand) {
        // comboBoxChanged
        if (actionCommand.equals("comboBoxChanged")) {
            // update configuration
            this.config.MyPLC.myDatabase.dbName = String.valueOf(this.dbComboBox.getSelectedItem());
        }
    }

    /**
     * Nothing happens unless connected with a config. updateConfigValues runs first so
     * GetDatabaseList sees the hostname, username and password as typed, and it also saves the
     * current combo selection as dbName. Trace: "Plant1" selected, dbName becomes "Plant1", the
     * list is refilled, and "Plant1" is selected again, shown even if the server did not list it.
     * GetDatabaseList must return an array, since the loop iterates it directly.
     */
    private void updateDBList() {
        if (this.connected && (this.config != null)) {
            this.updateConfigValues();
            String[] newDBList = DataWorxModbusTCP.GetDatabaseList(this.config.MyPLC.myDatabase);
            // Clearing first means the list holds only the server's names, with no leftovers from
            // earlier refreshes.
            this.dbComboBox.removeAllItems();
            for (String dbName : newDBList) {
                this.dbComboBox.addItem(dbName);
            }

            // select current DB
            this.dbComboBox.setSelectedItem(this.config.MyPLC.myDatabase.dbName);
        }

    }

    /**
     * Writes the GUI fields into config according to the current type. Storage type becomes 3 for
     * Access (1), 4 for SQL Server (2), 5 for type 3 and 6 for ODBC and other codes. Username,
     * password and database name are written only for types 2 and 3; other types keep their
     * previous values.
     */
    private void updateConfigValues() {
        // update configuration from GUI
        if (this.config != null) {
            // update PLC
            this.config.MyPLC.ipAddress = this.plcAddressTextField.getText();
        }

        // The stored type, set by chooseDBType, decides which form fields are written; Access
        // writes fileLocation and leaves hostname as it was, while every other type writes
        // hostname.
        if (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_ACCESS) {
            this.config.MyPLC.myDatabase.fileLocation = this.filenameHostField.getText();
            this.config.MyPLC.myDataStorageType = Constants.DATA_STORAGE_TYPE_ACCESS;
        }
        else {
            this.config.MyPLC.myDatabase.hostname = this.filenameHostField.getText();
            if (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_SQLSERVER) {
                this.config.MyPLC.myDatabase.username = this.usernameField.getText();
                this.config.MyPLC.myDatabase.password = this.passwordField.getText();
                // Objects.toString turns a null selection from an empty combo into an empty string
                // instead of "null".
                this.config.MyPLC.myDatabase.dbName = Objects.toString(this.dbComboBox.getSelectedItem(), "");
                this.config.MyPLC.myDataStorageType = Constants.DATA_STORAGE_TYPE_SQL_SERVER;
            }
            else if (this.config.MyPLC.myDatabase.getType() == Constants.DBTYPE_SQLSERVER_WINDOWS) {
                this.config.MyPLC.myDatabase.username = this.usernameField.getText();
                this.config.MyPLC.myDatabase.password = this.passwordField.getText();
                this.config.MyPLC.myDatabase.dbName = Objects.toString(this.dbComboBox.getSelectedItem(), "");
                this.config.MyPLC.myDataStorageType = Constants.DATA_STORAGE_TYPE_SQL_SERVER_WINDOWS_ACCOUNT;
            }
            else {
                this.config.MyPLC.myDataStorageType = Constants.DATA_STORAGE_TYPE_ODBC;
            }
        }
    }

    /**
     * Listener for the online / offline radio buttons
     */
    class OnlineModeListener
            implements ActionListener
    {

        /**
         * Constructor
         */
        public OnlineModeListener() {
            super();
        }

        /**
         * Any command other than "Online" counts as offline, so the Offline button's text is never
         * compared.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // check button and set mode
            if (e.getActionCommand().equals("Online")) {
                // set mode to online
                PLCSettingsFrame.this.setOnlineMode();
            }
            else {
                PLCSettingsFrame.this.setOfflineMode();
            }

            // Logs the resulting mode to standard output.
            System.out.println("Online: " + PLCSettingsFrame.this.usingOnlineMode);
        }
    }

    /**
     * Listener for the new button
     */
    class NewListener
            implements ActionListener
    {

        public NewListener() {
            super();
        }

        /**
         * Delegates to chooseNewFile; nothing is written until Export, Apply or Ok.
         */
        public void actionPerformed(ActionEvent e) {
            // select a new file
            PLCSettingsFrame.this.chooseNewFile();
        }
    }

    /**
     * Listener for the export button
     */
    class ExportListener
            implements ActionListener
    {

        public ExportListener() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            // select new file and save to file
            PLCSettingsFrame.this.chooseNewFile();
            // Runs even if the chooser was cancelled, so the write then goes to whatever path the
            // field already held.
            PLCSettingsFrame.this.applyAction(false);
        }
    }

    /**
     * Listener for the import button
     */
    class ImportListener
            implements ActionListener
    {

        public ImportListener() {
            super();
        }

        /**
         * Delegates to chooseImportFile, which does nothing when the dialog is cancelled.
         */
        public void actionPerformed(ActionEvent e) {
            // import a file
            PLCSettingsFrame.this.chooseImportFile();
        }
    }

    /**
     * Listener for the database type
     */
    class DatabaseTypeListener
            implements ActionListener
    {

        public DatabaseTypeListener() {
            super();
        }

        /**
         * Passes the clicked button's text, "Access", "SQL Server" or "ODBC", through as the type
         * string.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // chooseDBType
            PLCSettingsFrame.this.chooseDBType(e.getActionCommand());
        }
    }

    /**
     * Listener for the find access file button
     */
    class FindAccessListener
            implements ActionListener
    {

        /**
         * Lets the user pick a file location on the server. It acts only when online, connected,
         * Access selected and a server address present; otherwise the click is ignored. The dialog
         * is application-modal, so setVisible(true) blocks until a handler hides it, after which
         * the chooser's path is copied into filenameHostField.
         */
        public void actionPerformed(ActionEvent e) {

            if (PLCSettingsFrame.this.usingOnlineMode && PLCSettingsFrame.this.connected) {

                if (PLCSettingsFrame.this.selectedDBType.equals("Access")
                        && (PLCSettingsFrame.this.serverAddressField.getText().length() > 0)) {
                    // A new dialog and chooser are built on every click, so nothing from a
                    // previous browse is reused.
                    PLCSettingsFrame.this.directoryChooserFrame = new JDialog();
                    // set browser to be modal
                    PLCSettingsFrame.this.directoryChooserFrame.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
                    PLCSettingsFrame.this.directoryChooserFrame.setTitle("Remote File Location");
                    // Added before directoryChooserPanel is assigned below, but the handler only
                    // runs once the dialog is shown, by which time the field is set.
                    PLCSettingsFrame.this.directoryChooserFrame.addWindowListener(new WindowAdapter() {

                        // Closing the browser with its window control dismisses it as Cancel does,
                        // and the dialog hides itself.
                        public void windowClosing(WindowEvent evt) {
                            PLCSettingsFrame.this.directoryChooserPanel.setCurrentlySelectedPath(
                                    PLCSettingsFrame.this.filenameHostField.getText());
                        }
                    });
                    // The chooser is given the same server address that Connect used.
                    PLCSettingsFrame.this.directoryChooserPanel = new DirectoryChooser(
                            PLCSettingsFrame.this.serverAddressField.getText());
                    PLCSettingsFrame.this.directoryChooserPanel.setOpaque(true);
                    // OK only hides the dialog, keeping whatever path the chooser selected.
                    PLCSettingsFrame.this.directoryChooserPanel.setOkayActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            PLCSettingsFrame.this.directoryChooserFrame.setVisible(false);
                        }
                    });
                    PLCSettingsFrame.this.directoryChooserPanel.setCancelActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent e) {
                            // Cancel resets the chooser's path to the current file location before
                            // hiding. That path is what gets copied into the filename field.
                            PLCSettingsFrame.this.directoryChooserPanel.setCurrentlySelectedPath(
                                    PLCSettingsFrame.this.filenameHostField.getText());
                            PLCSettingsFrame.this.directoryChooserFrame.setVisible(false);
                        }
                    });
                    PLCSettingsFrame.this.directoryChooserFrame
                            .setContentPane(PLCSettingsFrame.this.directoryChooserPanel);
                    // pack sizes the dialog to the chooser panel's preferred size before it is
                    // shown.
                    PLCSettingsFrame.this.directoryChooserFrame.pack();
                    PLCSettingsFrame.this.directoryChooserFrame.setVisible(true); // shows the browser. execution will
                                                                                  // pause here until we setVisible(false)

                    PLCSettingsFrame.this.filenameHostField.setText(
                            PLCSettingsFrame.this.directoryChooserPanel.getCurrentlySelectedPath());
                }

            }
        }
    }

    /**
     * Listener for the connect button
     */
    class ConnectListener
            implements ActionListener
    {

        public ConnectListener() {
            super();
        }

        /**
         * Toggles the connection, using the button's current text as the command. Connect needs a
         * non-empty server address, stores the result of connect in connected, and on success
         * fetches the configuration for the PLC address, loads it and relabels the button
         * Disconnect. A failed connect leaves the text as Connect, so the next click retries.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("Connect")) {

                if (!PLCSettingsFrame.this.serverAddressField.getText().isEmpty()) {
                    System.out.println("Connecting");
                    PLCSettingsFrame.this.connected = DataWorxModbusTCP
                            .connect(PLCSettingsFrame.this.serverAddressField.getText());

                    System.out.println("Connected: " + PLCSettingsFrame.this.connected);
                    // load values from server
                    if (PLCSettingsFrame.this.connected) {
                        // The PLC address must be entered before connecting, because it selects
                        // which configuration the server returns; a null result is ignored by
                        // loadConfiguration.
                        DataWorxConfiguration config = DataWorxModbusTCP
                                .GetConfiguration(PLCSettingsFrame.this.plcAddressTextField.getText());
                        // load configuration
                        PLCSettingsFrame.this.loadConfiguration(config);
                        PLCSettingsFrame.this.proceduresButton.setEnabled(true);
                        // Changing the text changes the next click's action command to
                        // "Disconnect".
                        PLCSettingsFrame.this.connectOnlineButton.setText("Disconnect");
                    }
                }
                else {
                    System.out.println("Not connected: No Address Entered.");
                }
            }
            else if (e.getActionCommand().equals("Disconnect")) {
                // disconnect
                DataWorxModbusTCP.disconnect();
                // The flag is cleared right after disconnect, so online features stop at once.
                PLCSettingsFrame.this.connected = false;
                // modify UI
                PLCSettingsFrame.this.connectOnlineButton.setText("Connect");
                // Disabled because online mode needs a connection for procedures.
                PLCSettingsFrame.this.proceduresButton.setEnabled(false);
            }
        }
    }

    /**
     * Listener for the configure procedures button
     */
    class ConfigProcedureListener
            implements ActionListener
    {

        public ConfigProcedureListener() {
            super();
        }

        /**
         * The condition amounts to offline, or online with a connection. updateConfigValues runs
         * first so ProcedureChooser gets the PLC settings as currently typed, together with the
         * mode flag. If the chooser then reports an updated PLC, its PLC object replaces
         * config.MyPLC; otherwise config is left unchanged.
         */
        public void actionPerformed(ActionEvent e) {
            // check mode
            if ((PLCSettingsFrame.this.usingOnlineMode && PLCSettingsFrame.this.connected)
                    || (!PLCSettingsFrame.this.usingOnlineMode)) {
                // update configuration
                PLCSettingsFrame.this.updateConfigValues();
                // open procedures
                ProcedureChooser pc = new ProcedureChooser(
                        PLCSettingsFrame.this.config.MyPLC,
                        PLCSettingsFrame.this.usingOnlineMode);
                // The chooser's result is checked as soon as this call returns.
                pc.setVisible(true);
                // check procedure options
                System.out.println("Procedures updated: " + pc.isUpdatedPLC());
                if (pc.isUpdatedPLC()) {
                    System.out.println("Getting updated PLC.");
                    System.out.println(pc.getPLC().myDatabase.getType());
                    // Replaces the whole PLC object; later saves use the chooser's copy, including
                    // its database type.
                    PLCSettingsFrame.this.config.MyPLC = pc.getPLC();
                }
            }
        }
    }

    /**
     * Listener for the okay button
     */
    class OkayListener
            implements ActionListener
    {

        public OkayListener() {
            super();
        }

        /**
         * Saves in the current mode, disconnects if online, then hides the window and exits. The
         * exit happens whatever applyAction's outcome was, since that result is only printed.
         */
        public void actionPerformed(ActionEvent e) {
            PLCSettingsFrame.this.applyAction(PLCSettingsFrame.this.usingOnlineMode);
            if (PLCSettingsFrame.this.usingOnlineMode) {
                DataWorxModbusTCP.disconnect();
            }
            PLCSettingsFrame.this.setVisible(false);
            System.exit(0);
        }
    }

    /**
     * Listener for the apply button
     */
    class ApplyListener
            implements ActionListener
    {

        public ApplyListener() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            // Same save as Ok, but the window and any connection stay open.
            PLCSettingsFrame.this.applyAction(PLCSettingsFrame.this.usingOnlineMode);
        }
    }

    /**
     * Listener for the cancel button
     */
    class CancelListener
            implements ActionListener
    {

        public CancelListener() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            // Exits without calling applyAction, so unsaved form edits are discarded.
            PLCSettingsFrame.this.setVisible(false);
            System.exit(0);
        }
    }

    /**
     * Listener for the database selection
     */
    class DBSelectListener
            implements ActionListener
    {

        public DBSelectListener() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Listener for the update db list button
     */
    class UpdateDBListListener
            implements ActionListener
    {

        public void actionPerformed(ActionEvent e) {
            // updateDBList ignores the click unless connected with a config.
            PLCSettingsFrame.this.updateDBList();

        }
    }

}
