package com.solbetix.gui.procedures.commandpanels.tabs;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.PLCProcedure;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * <code>MappingsTab</code> displays the mappings in a procedure.
 * <br><br>
 * Three structures are kept parallel by index: mappings, mappingsEditRowPanels and
 * attributesComboBoxes. Row n edits mappings[n], and its attributes box sits at
 * attributesComboBoxes.get(n). Rows are only appended or removed at the end, so that alignment
 * holds and the offsets captured by the listeners never shift.
 */
@SuppressWarnings("serial")
public class MappingsTab extends ProcedureTab {
	
	/*******************************************
	 * 										   *
	 * 		  	  Controls						   *
	 * 										   *
	 *******************************************/
	private JPanel mappingsAddSubButtonPanel;
	private JButton mappingsAddRowButton;
	private JButton mappingsSubtractRowButton;
	
	private JPanel mappingsPanel;
	private JLabel mappingsOffsetLabel;
	private JLabel mappingsFieldLabel;
	private JLabel mappingsTagLabel;
	private JLabel mappingsTypeLabel;
	private JLabel mappingsAttributesLabel;
	private JScrollPane mappingsEditScrollPane;
	private JPanel mappingsEditPanel;
	private JPanel[] mappingsEditRowPanels;
	

	/**
	 * <code>ArrayList</code> of <code>JComboBox</code> that keeps a list of the attributes combo boxes
	 * so that combo boxes can be added and removed as things change, and be sure that at the end of the operation,
	 * the <code>ArrayList</code> of <code>JComboBox</code> is accurate.
	 */
	private ArrayList<JComboBox> attributesComboBoxes;
	
	
	/**
	 * Creates a new <code>MappingsTab</code>
	 */
	public MappingsTab(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode) {
		// The base class receives an empty array. The working mappings are then built from clones,
		// so edits made here go to the clones rather than to the objects in procedure.myMappings.
		super(new BWDMapping[0], procedure.myTableName, db, usingOnlineMode);
		mappings = new BWDMapping[procedure.myMappings.length];
		for(int n = 0; n < mappings.length; n++) {
			mappings[n] = procedure.myMappings[n].clone();
		}		
		// This list must exist before initComponents, which creates a row and its attributes box
		// for every mapping.
		attributesComboBoxes = new ArrayList<JComboBox>(0);
		initComponents();
	}
	
	/**
	 * Handles creating and adding the controls.
	 */
	private void initComponents() {
		GridBagLayout mappingsTabLayout = new GridBagLayout();
		
		this.setBackground(greenishColor);
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// Row 0 (the mappings panel) takes all extra height, while row 1 (the buttons) stays
		// fixed.
		mappingsTabLayout.rowWeights = new double[] {0.1, 0.0};
		mappingsTabLayout.rowHeights = new int[] {86, 20};
		mappingsTabLayout.columnWeights = new double[] {0.1};
		mappingsTabLayout.columnWidths = new int[] {7};
		this.setLayout(mappingsTabLayout);
		this.add(getMappingsAddSubButtonPanel(), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.add(getMappingsPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	/**
	 * Get the panel containing the add/subtract buttons for the mappings
	 * @return <code>JPanel</code> containing the add/subtract buttons
	 */
	private JPanel getMappingsAddSubButtonPanel() {
		if(mappingsAddSubButtonPanel == null) {
			mappingsAddSubButtonPanel = new JPanel();
			FlowLayout mappingsAddSubButtonPanelLayout = new FlowLayout();
			mappingsAddSubButtonPanelLayout.setAlignment(FlowLayout.LEFT);
			mappingsAddSubButtonPanel.setLayout(mappingsAddSubButtonPanelLayout);
			mappingsAddSubButtonPanel.setOpaque(false);
			mappingsAddSubButtonPanel.add(getMappingsAddRowButton());
			mappingsAddSubButtonPanel.add(getMappingsSubtractRowButton());
		}
		return mappingsAddSubButtonPanel;
	}
	
	/**
	 * Get the add mapping row button for the mappings
	 * @return <code>JButton</code> containing the add mapping row button
	 */
	private JButton getMappingsAddRowButton() {
		if(mappingsAddRowButton == null) {
			mappingsAddRowButton = new JButton();
			mappingsAddRowButton.setText("Add Row");
			mappingsAddRowButton.setFont(new Font("Tahoma",Font.BOLD,8));
			mappingsAddRowButton.addActionListener(new java.awt.event.ActionListener() {
				
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Add a row to the panel
					int lastIndex = mappingsEditRowPanels.length;
					BWDMapping[] temp = new BWDMapping[mappings.length + 1];
					int n;
					for(n = 0; n < mappings.length; n++) {
						temp[n] = mappings[n];
					}
					
					temp[n] = new BWDMapping();
					mappings = temp;
					// The new mapping must be appended before the row is built, because
					// newMappingsEditRowPanel and its combo boxes read mappings[lastIndex]. With
					// the old array that index is out of bounds.
					addMappingsLine(lastIndex);
					
					// Add the panel to the mappings edit panel
					if(lastIndex >= 0) {
						// Adding fires MappingsListener.componentAdded, which resizes the layout
						// rows and revalidates. gridy equals the row's index in
						// mappingsEditRowPanels.
						mappingsEditPanel.add(mappingsEditRowPanels[lastIndex], new GridBagConstraints(0, lastIndex, 1, 1, 0.1, 0.0, GridBagConstraints.PAGE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
					}
				}
			});
		}
		return mappingsAddRowButton;
	}
	
	/**
	 * Get the Subtract mapping row button for the mappings
	 * @return <code>JButton</code> containing the subtract mapping row button
	 */
	private JButton getMappingsSubtractRowButton() {
		if(mappingsSubtractRowButton == null) {
			mappingsSubtractRowButton = new JButton();
			mappingsSubtractRowButton.setText("Subtract Row");
			mappingsSubtractRowButton.setFont(new Font("Tahoma",Font.BOLD,8));
			mappingsSubtractRowButton.addActionListener(new java.awt.event.ActionListener() {
				
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// This does nothing when there are no rows.
					if(mappingsEditRowPanels.length > 0) {
						// Subtract the row and remove the last panel from the mappings edit panel
						JPanel toRemove = mappingsEditRowPanels[mappingsEditRowPanels.length - 1];
						// The array must shrink before the panel is removed from
						// mappingsEditPanel. The removal fires MappingsListener.componentRemoved,
						// and its repack sizes the row arrays from mappingsEditRowPanels.length.
						// Done the other way round, the removed row would keep its 14 pixel slot.
						subtractMappingsLine();
						
						// Drop the removed row's attributes combo box from the tracked list
						Component[] components = toRemove.getComponents();
						for(int n = 0; n < components.length; n++) {
							if(components != null && components[n].getName() != null && components[n].getName().equals("attributesComboBox")) {
								// This drops the box from the list so that later indexes still
								// match offsets. ArrayList.remove(Object) goes by equals, which
								// for Swing components is identity. The name tested here has to
								// match the one set in newMappingsAttributesComboBox.
								attributesComboBoxes.remove(components[n]);
							}
						}
						mappingsEditPanel.remove(toRemove);
						
						// Get rid of the particular mapping
						if(mappings.length > 0) {
							BWDMapping[] temp = new BWDMapping[mappings.length - 1];
							for(int n = 0; n < temp.length; n++) {
								temp[n] = mappings[n];
							}
							mappings = temp;
						}
					}
				}
			});
		}
		return mappingsSubtractRowButton;
	}
	
	/**
	 * Get the mappings panel that contains the labels for the mappings columns
	 * @return <code>JPanel</code> containing all of the labels for each of the mappings columns
	 */
	private JPanel getMappingsPanel() {
		if(mappingsPanel == null) {
			mappingsPanel = new JPanel();
			GridBagLayout mappingsPanelLayout = new GridBagLayout();
			// These column widths and weights must stay identical to those in
			// newMappingsEditRowPanel so that the headers line up with the row cells.
			mappingsPanelLayout.columnWidths = new int[] {35, 175, 175, 115, 115};
			mappingsPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.1, 0.1, 0.1};
			mappingsPanelLayout.rowWeights = new double[] {0.0, 0.1, 0.1};
			mappingsPanel.setLayout(mappingsPanelLayout);
			mappingsPanel.add(getMappingsOffsetLabel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mappingsPanel.add(getMappingsFieldLabel(), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mappingsPanel.add(getMappingsTagLabel(), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mappingsPanel.add(getMappingsTypeLabel(), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mappingsPanel.add(getMappingsAttributesLabel(), new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			mappingsPanel.add(getMappingsEditScrollPane(), new GridBagConstraints(0, 1, 5, 1, 0.0, 0.0, GridBagConstraints.PAGE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
		return mappingsPanel;
	}
	
	/**
	 * Get the Offset label
	 * @return <code>JLabel</code> for the Offset
	 */
	private JLabel getMappingsOffsetLabel() {
		if(mappingsOffsetLabel == null) {
			mappingsOffsetLabel = new JLabel();
			mappingsOffsetLabel.setText("Offset");
			mappingsOffsetLabel.setHorizontalAlignment(SwingConstants.CENTER);
			mappingsOffsetLabel.setFont(new Font("Tahoma",Font.BOLD,10));
		}
		return mappingsOffsetLabel;
	}
	
	/**
	 * Get the Field label
	 * @return <code>JLabel</code> for the Field
	 */
	private JLabel getMappingsFieldLabel() {
		if(mappingsFieldLabel == null) {
			mappingsFieldLabel = new JLabel();
			mappingsFieldLabel.setText("Field");
			mappingsFieldLabel.setFont(new Font("Tahoma",Font.BOLD,10));
			mappingsFieldLabel.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return mappingsFieldLabel;
	}
	
	/**
	 * Get the Tag/Map label
	 * @return <code>JLabel</code> for the Tag/Map
	 */
	private JLabel getMappingsTagLabel() {
		if(mappingsTagLabel == null) {
			mappingsTagLabel = new JLabel();
			mappingsTagLabel.setText("Tag");
			mappingsTagLabel.setHorizontalAlignment(SwingConstants.CENTER);
			mappingsTagLabel.setFont(new Font("Tahoma",Font.BOLD,10));
		}
		return mappingsTagLabel;
	}
	
	/**
	 * Get the Type label
	 * @return <code>JLabel</code> for the Type
	 */
	private JLabel getMappingsTypeLabel() {
		if(mappingsTypeLabel == null) {
			mappingsTypeLabel = new JLabel();
			mappingsTypeLabel.setText("Type");
			mappingsTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
			mappingsTypeLabel.setFont(new Font("Tahoma",Font.BOLD,10));
		}
		return mappingsTypeLabel;
	}
	
	/**
	 * Get the Type Attributes label
	 * @return <code>JLabel</code> for the Type Attributes
	 */
	private JLabel getMappingsAttributesLabel() {
		if(mappingsAttributesLabel == null) {
			mappingsAttributesLabel = new JLabel();
			mappingsAttributesLabel.setText("Attributes");
			mappingsAttributesLabel.setHorizontalAlignment(SwingConstants.CENTER);
			mappingsAttributesLabel.setFont(new Font("Tahoma",Font.BOLD,10));
		}
		return mappingsAttributesLabel;
	}
	

	/**
	 * Get the scroll pane for the edit area for the mappings lines
	 * @return <code>JScrollPane</code> for editing the mappings lines
	 */
	private JScrollPane getMappingsEditScrollPane() {
		if(mappingsEditScrollPane == null) {
			mappingsEditScrollPane = new JScrollPane();
			// Rows shrink to the viewport width instead of scrolling sideways.
			mappingsEditScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			mappingsEditScrollPane.setViewportView(getMappingsEditPanel());
		}
		return mappingsEditScrollPane;
	}
	
	/**
	 * repacks the mappings edit panel to accomodate the changes from adding or removing a row.
	 */
	private void repackMappingsEditPanel() {
		// This rebuilds the row sizes as one 14 pixel row per edit row plus a last row of height 0
		// and weight 0.1. That last row takes the spare height, so the rows stay packed at the
		// top. Example: 3 rows give heights {14, 14, 14, 0} and weights {0, 0, 0, 0.1}. The
		// layout's arrays are replaced in place, and the caller must revalidate.
		int[] newRowHeights = new int[mappingsEditRowPanels.length + 1];
		double[] newRowWeights = new double[mappingsEditRowPanels.length + 1];
		int n;
		for(n = 0; n < mappingsEditRowPanels.length; n++) {
			newRowHeights[n] = 14;
			newRowWeights[n] = 0.0;
		}
		newRowHeights[n] = 0;
		newRowWeights[n] = 0.1;
		
		GridBagLayout mappingsEditPanelLayout = (GridBagLayout)mappingsEditPanel.getLayout();
		mappingsEditPanelLayout.rowHeights = newRowHeights;
		mappingsEditPanelLayout.rowWeights = newRowWeights;
	}
	
	/**
	 * Get the panel for editing the mappings lines on
	 * @return <code>JPanel</code> for editing the mappings lines on
	 */
	private JPanel getMappingsEditPanel() {
		if(mappingsEditPanel == null) {
			
			// First create the rows of edit panels
			mappingsEditRowPanels = new JPanel[0];
			
			int[] newRowHeights = new int[0];
			double[] newRowWeights = new double[0];
			
			if(mappings != null) {
				newRowHeights = new int[mappings.length + 1];
				newRowWeights = new double[mappings.length + 1];
				int n;
				for(n = 0; n < mappings.length; n++) {
					// Row panels are created before mappingsEditPanel exists. They are only added
					// to it after the layout is set.
					addMappingsLine(n);
					newRowHeights[n] = 14;
					newRowWeights[n] = 0.0;
				}
				newRowHeights[n] = 0;
				newRowWeights[n] = 0.1;
			} else {
				// With no mappings there is a single empty row of height 0 that takes all the
				// weight.
				newRowHeights = new int[1];
				newRowWeights = new double[] {0.1};
			}
			
			// Now create the edit panel and add the edit rows to it
			mappingsEditPanel = new JPanel();
			// The listener is attached before the rows are added, so every add below triggers a
			// repack. mappingsEditPanel is already assigned, which that repack needs.
			mappingsEditPanel.addContainerListener(new MappingsTab.MappingsListener());
			GridBagLayout mappingsEditPanelLayout = new GridBagLayout();
			mappingsEditPanelLayout.rowHeights = newRowHeights;
			mappingsEditPanelLayout.columnWeights = new double[] {0.1};
			mappingsEditPanelLayout.rowWeights = newRowWeights;
			mappingsEditPanel.setLayout(mappingsEditPanelLayout);
			for(int n = 0; n < mappingsEditRowPanels.length; n++) {
				mappingsEditPanel.add(mappingsEditRowPanels[n], new GridBagConstraints(0, n, 1, 1, 0.1, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
			}
		}
		return mappingsEditPanel;
	}
	
	/**
	 * Creates and returns a mappings edit row 
	 * @param offset <code>int</code> representing the offset of the mapping
	 * @return <code>JPanel</code> for managing 1 single mapping
	 */
	private JPanel newMappingsEditRowPanel(int offset) {
		JPanel newMappingsEditRowPanel = new JPanel();
		GridBagLayout newMappingsEditPanelLayout = new GridBagLayout();
		// These must match the header columns in getMappingsPanel.
		newMappingsEditPanelLayout.columnWidths = new int[] {35, 175, 175, 115, 115};
		newMappingsEditPanelLayout.rowHeights = new int[] {22};
		newMappingsEditPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.1, 0.1, 0.1};
		newMappingsEditPanelLayout.rowWeights = new double[] {0.0};
		newMappingsEditRowPanel.setLayout(newMappingsEditPanelLayout);
		newMappingsEditRowPanel.add(newMappingsOffsetNumberLabel(offset), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		newMappingsEditRowPanel.add(newMappingsFieldComboBox(offset), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		newMappingsEditRowPanel.add(newMappingsTagComboBox(offset), new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		newMappingsEditRowPanel.add(newMappingsTypeComboBox(offset), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		
		JComboBox newMappingsAttributesComboBox = newMappingsAttributesComboBox(offset);
		// The box is appended in row-creation order, so its list index equals offset.
		// TypeComboBoxListener relies on that to find the box for its row.
		attributesComboBoxes.add(newMappingsAttributesComboBox);
		newMappingsEditRowPanel.add(newMappingsAttributesComboBox, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		return newMappingsEditRowPanel;
	}
	
	/**
	 * Creates and returns a mapping offset label representing the offset of the mapping from 0.
	 * @param offset <code>int</code> representing the offset of the current mapping in the mappings
	 * @return <code>JLabel</code> containing the current offset of the mapping in the <code>JPanel</code>
	 */
	private JLabel newMappingsOffsetNumberLabel(int offset) {
		JLabel mappingsOffsetNumberLabel = new JLabel();
		mappingsOffsetNumberLabel.setText(String.valueOf(offset));
		mappingsOffsetNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mappingsOffsetNumberLabel.setBackground(new java.awt.Color(255,255,255));
		mappingsOffsetNumberLabel.setOpaque(true);
		mappingsOffsetNumberLabel.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0,0,0),1,false));
		mappingsOffsetNumberLabel.setFont(comboBoxFont);
		return mappingsOffsetNumberLabel;
	}
	
	/**
	 * Creates and returns a mapping edit field combo box for the current mapping offset
	 * @param offset <code>int</code> representing the offset of the current mapping in the mappings
	 * @return <code>JComboBox</code> containing the current selected field for the current mapping
	 */
	private JComboBox newMappingsFieldComboBox(int offset) {
		JComboBox mappingsFieldComboBox = new JComboBox();
		mappingsFieldComboBox.addActionListener(new FieldChangeComboBoxListener(offset));
		// updateColumnList finds this box by the name "field".
		mappingsFieldComboBox.setName("field");
		// Only offline mode lets a field name be typed that is not in getFields().
		if(!usingOnlineMode) {
			mappingsFieldComboBox.setEditable(true);
		}
		ComboBoxModel mappingsFieldComboBoxModel = new DefaultComboBoxModel(getFields());
		mappingsFieldComboBox.setModel(mappingsFieldComboBoxModel);
		mappingsFieldComboBox.setBackground(new java.awt.Color(255,255,255));
		mappingsFieldComboBox.setFont(comboBoxFont);
		mappingsFieldComboBox.setPreferredSize(new java.awt.Dimension(175, 22));
		// The field listener is already attached, so a selection change here runs
		// FieldChangeComboBoxListener. That can rewrite field.alias in the tableName-prefixed form
		// before the row is shown.
		mappingsFieldComboBox.setSelectedItem(getSelectedMappingField(offset));
		// A mapping with no alias falls back to the first listed field. Through the listener, that
		// field also becomes the stored alias.
		if((mappings[offset].field.alias == null || mappings[offset].field.alias.length() <= 0) && mappingsFieldComboBox.getItemCount() > 0) {
			mappingsFieldComboBox.setSelectedIndex(0);
		}
		return mappingsFieldComboBox;
	}
	
	/**
	 * Creates and returns a mapping tag combo box for the current mapping offset
	 * @param offset <code>int</code> representing the offset of the current mapping in the mappings
	 * @return <code>JComboBox</code> for editing the tag of the current mapping line
	 */
	private JComboBox newMappingsTagComboBox(int offset) {
		JComboBox mappingsTagComboBox = new JComboBox();
		mappingsTagComboBox.setEditable(true);
		mappingsTagComboBox.setBackground(new java.awt.Color(255,255,255));
		mappingsTagComboBox.setFont(comboBoxFont);
		mappingsTagComboBox.setPreferredSize(new java.awt.Dimension(175, 22));
		mappingsTagComboBox.addItem("Current DateTime");
		mappingsTagComboBox.addItem("Current Date");
		mappingsTagComboBox.addItem("Current Time");
		// Attached after the fixed entries, so adding the first one does not overwrite the stored
		// tag before it is read below.
		mappingsTagComboBox.addActionListener(new TagChangeComboBoxListener(offset));
		if(offset < mappings.length) {
			String map = mappings[offset].map;
			if(map.length() > 0) {
				// The three fixed entries are never added twice. Any other stored tag becomes an
				// extra item after them.
				if(!map.equals("Current DateTime") && !map.equals("Current Date") && !map.equals("Current Time")) {
					mappingsTagComboBox.addItem(map);
				}
				mappingsTagComboBox.setSelectedItem(map);
			}
		} else {
			mappingsTagComboBox.setSelectedIndex(-1);
		}
		// An empty or null tag falls back to index 0, the "Current DateTime" entry.
		if((mappings[offset].map == null || mappings[offset].map.length() <= 0) && mappingsTagComboBox.getItemCount() > 0) {
			mappingsTagComboBox.setSelectedIndex(0);
		}
		return mappingsTagComboBox;
	}
	
	/**
	 * Creates and returns a mapping type combo box for the current mapping offset
	 * @param offset <code>int</code> representing the offset of the current mapping in the mappings
	 * @return <code>JComboBox</code> for editing the type of the current mapping line
	 */
	private JComboBox newMappingsTypeComboBox(int offset) {
		ComboBoxModel mappingsTypeComboBoxModel = new DefaultComboBoxModel(getTypes());
		JComboBox mappingsTypeComboBox = new JComboBox();
		// Two listeners are attached. TypeChangeComboBoxListener stores the type, and
		// TypeComboBoxListener refills this row's attributes box.
		mappingsTypeComboBox.addActionListener(new TypeChangeComboBoxListener(offset));
		mappingsTypeComboBox.setEditable(false);
		mappingsTypeComboBox.setModel(mappingsTypeComboBoxModel);
		mappingsTypeComboBox.setBackground(new java.awt.Color(255,255,255));
		mappingsTypeComboBox.addActionListener(new TypeComboBoxListener(offset));
		mappingsTypeComboBox.setFont(comboBoxFont);
		mappingsTypeComboBox.setPreferredSize(new java.awt.Dimension(115, 22));
		mappingsTypeComboBox.setSelectedItem(getSelectedMappingType(offset));
		// If the stored type matches no listed description, the first type is used. Selecting it
		// also stores it through TypeChangeComboBoxListener.
		if(mappingsTypeComboBox.getSelectedIndex() < 0 && mappingsTypeComboBox.getItemCount() > 0) {
			mappingsTypeComboBox.setSelectedIndex(0);
		}
		return mappingsTypeComboBox;
	}
	
	/**
	 * Custom Type change combo box action listener so that we can modify the contents dynamically of the type attributes combo box
	 */
	class TypeComboBoxListener implements ActionListener {
		private int offset;
		private String comboBoxChanged = "comboBoxChanged";
		
		public TypeComboBoxListener(int offset) {
			this.offset = offset;
		}
		
		public void actionPerformed(ActionEvent e) {
			// While a row is being built, its attributes box is not yet in attributesComboBoxes,
			// because it is created after the type box. So offset equals size() here and the
			// refill is skipped. newMappingsAttributesComboBox fills that box itself from
			// getMappingAttributes.
			if(e.getActionCommand().equals(comboBoxChanged) && offset < attributesComboBoxes.size()) {
				// Get the type attributes combo box that needs to be changed
				JComboBox attributesComboBox = attributesComboBoxes.get(offset);
				// Get the current value before clearing the box writes "" over it
				String storedAttr = mappings[offset].typeAttributes;
				// The list is rebuilt from the newly selected type's description, because each
				// type has its own attribute list.
				attributesComboBox.removeAllItems();
				
				// Get the data type
				JComboBox typeComboBox = (JComboBox)e.getSource();
				String type = String.valueOf(typeComboBox.getSelectedItem());
				
				// populate the new attributes
				String[] attrList = getAttributesFromDescription(type);
				for(String attr : attrList) {
					attributesComboBox.addItem(attr);
				}
				
				// Try to set the selection to the new attribute
				attributesComboBox.setSelectedItem(storedAttr);
			}
		}
	}
	
	

	/**
	 * Creates and returns a mapping type attributes combo box for the current mapping offset
	 * @param offset <code>int</code> representing the offset of the current mapping in the mappings
	 * @return <code>JComboBox</code> for editing the type attributes
	 */
	private JComboBox newMappingsAttributesComboBox(int offset) {
		ComboBoxModel mappingsAttributesComboBoxModel = new DefaultComboBoxModel(getMappingAttributes(offset));
		JComboBox mappingsAttributesComboBox = new JComboBox();
		mappingsAttributesComboBox.addActionListener(new AttributesChangeComboBoxListener(offset));
		mappingsAttributesComboBox.setEditable(false);
		mappingsAttributesComboBox.setModel(mappingsAttributesComboBoxModel);
		mappingsAttributesComboBox.setBackground(new java.awt.Color(255,255,255));
		// The Subtract Row handler finds this box by the name "attributesComboBox".
		mappingsAttributesComboBox.setName("attributesComboBox");
		mappingsAttributesComboBox.setFont(comboBoxFont);
		mappingsAttributesComboBox.setPreferredSize(new java.awt.Dimension(115, 22));
		mappingsAttributesComboBox.setMinimumSize(new java.awt.Dimension(115, 20));
		mappingsAttributesComboBox.setSelectedItem(mappings[offset].typeAttributes);
		// Only an empty or null stored attribute falls back to the first item. A stored value
		// missing from the list leaves the model's default selection.
		if((mappings[offset].typeAttributes == null || mappings[offset].typeAttributes.length() <= 0) && mappingsAttributesComboBox.getItemCount() > 0) {
			mappingsAttributesComboBox.setSelectedIndex(0);
		}
		return mappingsAttributesComboBox;
	}
	
	/**
	 * Custom Mappings container listener so that we can repack the mappings edit pane when a row is added or removed from the mappings edit panel.
	 */
	class MappingsListener implements ContainerListener {

		public void componentAdded(ContainerEvent e) {
			repackMappingsEditPanel();
			mappingsEditPanel.repaint();
			mappingsEditPanel.revalidate();
		}

		public void componentRemoved(ContainerEvent e) {
			repackMappingsEditPanel();
			mappingsEditPanel.repaint();
			mappingsEditPanel.revalidate();
		}
		
	}
	
	/**
	 * Adds a row panel to the editable mappings panel.
	 * @param offset <code>int</code> representing the offset of the current mapping in the mappings
	 */
	private void addMappingsLine(int offset) {
		if(mappingsEditRowPanels != null) {
			JPanel[] tempPanels = new JPanel[mappingsEditRowPanels.length + 1];
			int n;
			for(n = 0; n < mappingsEditRowPanels.length; n++) {
				tempPanels[n] = mappingsEditRowPanels[n];
			}
			tempPanels[n] = newMappingsEditRowPanel(offset);
			mappingsEditRowPanels = tempPanels;
		}
	}
	
	/**
	 * Removes a row panel from the editable mappings panel
	 */
	private void subtractMappingsLine() {
		if(mappingsEditRowPanels != null && mappingsEditRowPanels.length > 0) {
			JPanel[] tempPanels = new JPanel[mappingsEditRowPanels.length - 1];
			for(int n = 0; n < tempPanels.length; n++) {
				tempPanels[n] = mappingsEditRowPanels[n];
			}
			mappingsEditRowPanels = tempPanels;
		}
	}
	
	/**
	 * Custom action listener for the mapping map field combo box so that we can save the actual field information into the 
	 * mappings
	 */
	class FieldChangeComboBoxListener implements ActionListener {
		/**
		 * The offset is fixed when the row is created. It stays valid only because rows are never
		 * inserted or removed in the middle.
		 */
		private int offset;
		
		public FieldChangeComboBoxListener(int offset) {
			this.offset = offset;
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("comboBoxChanged")) {
				// First get the field
				JComboBox box = (JComboBox)e.getSource();
				String selectedItem = String.valueOf(box.getSelectedItem());
				
				// The column name is the last dot-separated token of the selection
				StringTokenizer st = new StringTokenizer(selectedItem, ".");
				String currentLine = "";
				while(st.hasMoreTokens()) {
					currentLine = st.nextToken();
				}
			
				selectedItem = tableName + "." + currentLine;
				// Setting the rewritten item fires this listener again, but only when the text
				// changed. The second pass yields the same string, so it stops there.
				box.setSelectedItem(selectedItem);
				
				mappings[offset].field.alias = selectedItem;
			}
		}
	}
	
	/**
	 * Custom action listener for the mapping tag combo boxes so that we can save the actual field information into the 
	 * mappings
	 */
	class TagChangeComboBoxListener implements ActionListener {
		private int offset;
		
		public TagChangeComboBoxListener(int offset) {
			this.offset = offset;
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("comboBoxChanged")) {
				// First get the field
				JComboBox box = (JComboBox)e.getSource();
				String selectedItem = String.valueOf(box.getSelectedItem());
				
				mappings[offset].map = selectedItem;
				System.out.println("Changed Tag to: " + mappings[offset].map);
			}
		}
	}
	
	/**
	 * Custom action listener for the mapping type combo boxes so that we can save the actual field type into the 
	 * mappings
	 */
	class TypeChangeComboBoxListener implements ActionListener {
		private int offset;
		
		public TypeChangeComboBoxListener(int offset) {
			this.offset = offset;
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("comboBoxChanged")) {
				// First get the field
				JComboBox box = (JComboBox)e.getSource();
				String selectedItem = String.valueOf(box.getSelectedItem());
				
				// The box shows descriptions, but the mapping stores the type value converted by
				// getTypeFromDescription.
				mappings[offset].field.fieldType = getTypeFromDescription(selectedItem);
				System.out.print("Changed Tag to: [" + mappings[offset].field.fieldType);
				System.out.println("] " + getSelectedType(mappings[offset].field.fieldType));
			}
		}
	}
	
	/**
	 * Custom action listener for the mapping type attribute combo boxes so that we can save the actual field information into the 
	 * mappings
	 */
	class AttributesChangeComboBoxListener implements ActionListener {
		private int offset;
		
		public AttributesChangeComboBoxListener(int offset) {
			this.offset = offset;
		}
		
		public void actionPerformed(ActionEvent e) {
			if(e.getActionCommand().equals("comboBoxChanged")) {
				// First get the field
				JComboBox box = (JComboBox)e.getSource();
				String selectedItem = "";
				Object obj = box.getSelectedItem();
				// Unlike the other listeners, a null selection is stored as "" rather than "null".
				// A null selection occurs while the box is emptied and refilled.
				if(obj != null) {
					selectedItem = String.valueOf(obj);
				}
				
				mappings[offset].typeAttributes = selectedItem;
				System.out.println("Changed Tag to: " + mappings[offset].typeAttributes);
			}
		}
	}

	@Override
	protected void updateColumnList() {
		// Only the field box of each row is refilled, and the inner loop stops at the first
		// component named "field". The field listener stays attached, so selection changes during
		// the refill are written to field.alias. The row's column is then selected again, under
		// the new table name.
		for(int n = 0; n < mappingsEditRowPanels.length; n++) {
			JPanel currPanel = mappingsEditRowPanels[n];
			boolean done = false;
			
			for(int p = 0; p < currPanel.getComponentCount() && !done; p++) {
				Component currComponent = currPanel.getComponent(p);
				
				if(currComponent.getName() != null && currComponent.getName().equals("field")) {
					JComboBox fieldBox = (JComboBox)currComponent;
					Object selectedField = fieldBox.getSelectedItem();
					
					// Remove all fields
					fieldBox.removeAllItems();
					
					// Add all of the new fieldNames in
					String[] newFieldNames = getFields();
					for(String f : newFieldNames) {
						fieldBox.addItem(f);
					}
					
					// The row keeps its column, under the new table name
					selectColumnInCurrentTable(fieldBox, selectedField);
					
					// Quit looping
					done = true;
				}
			}
		}
	}
	
}
