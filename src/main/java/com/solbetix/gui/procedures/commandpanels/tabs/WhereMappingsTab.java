/*
 * Provides a Swing tab for editing a procedure's where mappings. Each mapping gets one row with
 * columns for offset, field, tag, type, attributes, operator and and/or. The constructor keeps its
 * own array of cloned mappings, and each combo box in a row writes its selection straight into the
 * entry at that row's offset through a small listener class. Add Row and Subtract Row grow or
 * shrink three things together, always at the end: the mapping array, the array of row panels and
 * the list of attributes boxes. That keeps a row's position, its offset label and its list indexes
 * equal. Every add or remove on the edit panel rebuilds its GridBag row sizes, and
 * updateColumnList refills each row's field box from getFields().
 */
package com.solbetix.gui.procedures.commandpanels.tabs;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDWhereMapping;
import com.solbetix.PLCProcedure;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Lays the tab out on two levels. The tab's own two-row grid holds the header-and-rows panel above
 * the button strip. Inside that panel, the edit panel sits in a scroll pane and holds one row
 * panel per mapping.
 */
public class WhereMappingsTab extends ProcedureTab
{
	
	/**
	 * Each widget field stays null until its lazy getter first builds it, and after that the
	 * getter returns the same instance, so calling a getter twice never creates a second
	 * component.
	 */
	private javax.swing.JPanel whereMappingsAddSubButtonPanel;
	private javax.swing.JButton whereMappingsAddRowButton;
	private javax.swing.JButton whereMappingsSubtractRowButton;
	/**
	 * Holds the seven header labels in grid row 0 and the scrolling edit area, spanning all seven
	 * columns, in grid row 1.
	 */
	private javax.swing.JPanel whereMappingsPanel;
	private javax.swing.JLabel whereMappingsOffsetLabel;
	private javax.swing.JLabel whereMappingsFieldLabel;
	private javax.swing.JLabel whereMappingsTagLabel;
	private javax.swing.JLabel whereMappingsTypeLabel;
	private javax.swing.JLabel whereMappingsAttributesLabel;
	private javax.swing.JLabel whereMappingsOperatorLabel;
	private javax.swing.JLabel whereMappingsAndOrLabel;
	private javax.swing.JScrollPane whereMappingsEditScrollPane;
	/**
	 * GridBag container of the row panels, each placed at the gridy equal to its offset, plus one
	 * empty row below them that takes the spare height.
	 */
	private javax.swing.JPanel whereMappingsEditPanel;
	/**
	 * Row panels in offset order. Add Row and Subtract Row keep its length equal to the length of
	 * whereMappings, and the panel at index n was built for whereMappings[n].
	 */
	private javax.swing.JPanel[] whereMappingsEditRowPanels;
	/**
	 * Attributes boxes in row order, so the box for row n sits at index n.
	 * NeedToChangeAttributeListener looks boxes up by that index, which works only because rows
	 * are appended and removed at the end.
	 */
	private ArrayList<javax.swing.JComboBox> attributesComboBoxes;

    
    /**
     * Builds the tab for one procedure. The superclass gets an empty mapping array and the
     * procedure's table name, and the mappings for editing are set right after.
     */
    public WhereMappingsTab(PLCProcedure procedure, BWDDatabase db, boolean usingOnlineMode) 
    {
        super(new BWDWhereMapping[] {}, procedure.myTableName, db, usingOnlineMode);

        // Puts each mapping's clone() result into a new array, so adding or removing rows resizes
        // this tab's array rather than the procedure's myWhereMappings.
        this.whereMappings = new BWDWhereMapping[procedure.myWhereMappings.length];
        for (int n = 0; n < this.whereMappings.length; ++n) {
        	this.whereMappings[n] = procedure.myWhereMappings[n].clone();
        }

        // Must exist before initComponents: building the edit panel creates a row for each
        // mapping, and each row appends its attributes box to this list.
        this.attributesComboBoxes = new ArrayList<>(0);

        // Runs last because the edit panel reads whereMappings to decide how many rows to build.
        this.initComponents();
    }
    
    /**
     * Lays the tab out as one column with two grid rows. Row 0 is at least 86 high with weight 0.1
     * and takes the mappings panel and all extra height. Row 1 is 20 high with weight 0 and takes
     * the button strip.
     */
    private void initComponents() 
    {
    	java.awt.GridBagLayout whereMappingsTabLayout = new java.awt.GridBagLayout();
        this.setBackground(greenishColor);
        this.setOpaque(false);
        this.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        whereMappingsTabLayout.rowWeights = new double[] {0.1, 0.0};
        whereMappingsTabLayout.rowHeights = new int[] {86, 20};
        whereMappingsTabLayout.columnWeights = new double[] {0.1};
        whereMappingsTabLayout.columnWidths = new int[] {7};
        this.setLayout(whereMappingsTabLayout);
        // Grid positions come from the constraints, so adding the button strip first still places
        // it below the mappings panel.
        this.add(this.getWhereMappingsAddSubButtonPanel(), new java.awt.GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        this.add(this.getWhereMappingsPanel(), new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
    }
    
    /**
     * Left-aligned, transparent strip holding Add Row followed by Subtract Row, so the tab's
     * background shows around the buttons.
     */
    private javax.swing.JPanel getWhereMappingsAddSubButtonPanel() 
    {
        if (this.whereMappingsAddSubButtonPanel == null) {
        	this.whereMappingsAddSubButtonPanel = new javax.swing.JPanel();
            java.awt.FlowLayout whereMappingsAddSubButtonPanelLayout = new java.awt.FlowLayout();
            whereMappingsAddSubButtonPanelLayout.setAlignment(java.awt.FlowLayout.LEFT);
            this.whereMappingsAddSubButtonPanel.setLayout(whereMappingsAddSubButtonPanelLayout);
            this.whereMappingsAddSubButtonPanel.setOpaque(false);
            this.whereMappingsAddSubButtonPanel.add(this.getWhereMappingsAddRowButton());
            this.whereMappingsAddSubButtonPanel.add(this.getWhereMappingsSubtractRowButton());
        }
        return this.whereMappingsAddSubButtonPanel;
    }
    
    /**
     * Add Row appends one mapping and one row panel at the end of the list.
     */
    private javax.swing.JButton getWhereMappingsAddRowButton() 
    {
        if (this.whereMappingsAddRowButton == null) {
        	this.whereMappingsAddRowButton = new javax.swing.JButton();
            this.whereMappingsAddRowButton.setText("Add Row");
            this.whereMappingsAddRowButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 8));
            this.whereMappingsAddRowButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The new row's offset is the current row count. With two rows this is 2, so
                    // the new row shows offset 2 and edits whereMappings[2].
                    int lastIndex = WhereMappingsTab.this.whereMappingsEditRowPanels.length;
                    // Grows the mapping array by one, keeping the existing entries and putting a
                    // fresh BWDWhereMapping at index n, the old length. This must happen before
                    // the row is built, because each combo box in the new row reads
                    // whereMappings[lastIndex] while it is being created.
                    BWDWhereMapping[] temp = new BWDWhereMapping[WhereMappingsTab.this.whereMappings.length+1];
                    int n;
                    for (n = 0; n < WhereMappingsTab.this.whereMappings.length; ++n) {
                    	temp[n] = WhereMappingsTab.this.whereMappings[n];
                    }
                    temp[n] = new BWDWhereMapping();
                    WhereMappingsTab.this.whereMappings = temp;
                    // Appends the row panel and registers its attributes box; the panel is not yet
                    // inside any container.
                    WhereMappingsTab.this.addWhereMappingsLine(lastIndex);
                    if (lastIndex >= 0) {
                    	// Adding the panel at gridy lastIndex fires componentAdded, which resizes
                    	// the layout's row arrays to the new count and revalidates the panel.
                    	WhereMappingsTab.this.whereMappingsEditPanel.add(WhereMappingsTab.this.whereMappingsEditRowPanels[lastIndex], new java.awt.GridBagConstraints(0, lastIndex, 1, 1, 0.1, 0.0, java.awt.GridBagConstraints.PAGE_START, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
                	}
                }
            });
        }
        return this.whereMappingsAddRowButton;
    }
    
    /**
     * Subtract Row removes only the last row; with no rows the click does nothing.
     */
    private javax.swing.JButton getWhereMappingsSubtractRowButton() 
    {
        if (this.whereMappingsSubtractRowButton == null) {
        	this.whereMappingsSubtractRowButton = new javax.swing.JButton();
            this.whereMappingsSubtractRowButton.setText("Subtract Row");
            this.whereMappingsSubtractRowButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 8));
            this.whereMappingsSubtractRowButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                	if(WhereMappingsTab.this.whereMappingsEditRowPanels.length > 0) {
                    	// Keeps a handle on the last panel before the array is shortened, since
                    	// that panel still has to be taken out of the container.
                    	JPanel toRemove = WhereMappingsTab.this.whereMappingsEditRowPanels[WhereMappingsTab.this.whereMappingsEditRowPanels.length - 1];
                    	// The row array is shortened before the panel is removed because
                    	// componentRemoved repacks from this array; this way the layout ends up
                    	// with one row height fewer.
                    	WhereMappingsTab.this.subtractWhereMappingsLine();
                    	// Finds the row's attributes box by its name and drops that same object
                    	// from attributesComboBoxes, so the list's indexes stay in step with the
                    	// remaining rows.
                    	Component[] components = toRemove.getComponents();
                    	for(int n = 0; n < components.length; ++n) {
                    		if(components != null && components[n].getName() != null && components[n].getName().equals("attributesComboBox")) {
                    			WhereMappingsTab.this.attributesComboBoxes.remove(components[n]);
                    		}
                    	}
                        WhereMappingsTab.this.whereMappingsEditPanel.remove(toRemove);
                        // Drops the last mapping to match the removed row; with three mappings the
                        // new array keeps entries 0 and 1.
                        if (WhereMappingsTab.this.whereMappings.length > 0) {
                            BWDWhereMapping[] temp = new BWDWhereMapping[WhereMappingsTab.this.whereMappings.length-1];
                            for (int n = 0; n < temp.length; ++n) {
                            	temp[n] = WhereMappingsTab.this.whereMappings[n];
                            }
                            WhereMappingsTab.this.whereMappings = temp;
                        }
                	}
                }
            });
        }
        return this.whereMappingsSubtractRowButton;
    }
    
    /**
     * The column widths {35, 150, 110, 110, 70, 70, 70} and weights match those of every row
     * panel, so each header label sits above the matching cell in the rows below.
     */
    private javax.swing.JPanel getWhereMappingsPanel() 
    {
        if (this.whereMappingsPanel == null) {
        	this.whereMappingsPanel = new javax.swing.JPanel();
            java.awt.GridBagLayout whereMappingsPanelLayout = new java.awt.GridBagLayout();
            whereMappingsPanelLayout.columnWidths = new int[] {35, 150, 110, 110, 70, 70, 70};
            whereMappingsPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1};
            whereMappingsPanelLayout.rowWeights = new double[] {0.0, 0.1, 0.1};
            this.whereMappingsPanel.setLayout(whereMappingsPanelLayout);
            this.whereMappingsPanel.add(this.getWhereMappingsOffsetLabel(), new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            this.whereMappingsPanel.add(this.getWhereMappingsFieldLabel(), new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            this.whereMappingsPanel.add(this.getWhereMappingsTagLabel(), new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            this.whereMappingsPanel.add(this.getWhereMappingsTypeLabel(), new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            this.whereMappingsPanel.add(this.getWhereMappingsAttributesLabel(), new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            this.whereMappingsPanel.add(this.getWhereMappingsOperatorLabel(), new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            this.whereMappingsPanel.add(this.getWhereMappingsAndOrLabel(), new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            // Spans all seven columns (gridwidth 7) so the rows underneath get the full header
            // width.
            this.whereMappingsPanel.add(this.getWhereMappingsEditScrollPane(), new java.awt.GridBagConstraints(0, 1, 7, 1, 0.0, 0.0, java.awt.GridBagConstraints.PAGE_START, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        }
        return this.whereMappingsPanel;
    }

    /**
     * Each header getter follows the same pattern: centered, bold 10-point Tahoma text, created
     * once. This one heads column 0, above each row's offset number.
     */
    private javax.swing.JLabel getWhereMappingsOffsetLabel() 
    {
        if (this.whereMappingsOffsetLabel == null) {
        	this.whereMappingsOffsetLabel = new javax.swing.JLabel();
            this.whereMappingsOffsetLabel.setText("Offset");
            this.whereMappingsOffsetLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.whereMappingsOffsetLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        }
        return this.whereMappingsOffsetLabel;
    }

    private javax.swing.JLabel getWhereMappingsFieldLabel() 
    {
        if (this.whereMappingsFieldLabel == null) {
        	this.whereMappingsFieldLabel = new javax.swing.JLabel();
            this.whereMappingsFieldLabel.setText("Field");
            this.whereMappingsFieldLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
            this.whereMappingsFieldLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        }
        return this.whereMappingsFieldLabel;
    }

    private javax.swing.JLabel getWhereMappingsTagLabel() 
    {
        if (this.whereMappingsTagLabel == null) {
        	this.whereMappingsTagLabel = new javax.swing.JLabel();
            this.whereMappingsTagLabel.setText("Tag");
            this.whereMappingsTagLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.whereMappingsTagLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        }
        return this.whereMappingsTagLabel;
    }

    private javax.swing.JLabel getWhereMappingsTypeLabel() 
    {
        if (this.whereMappingsTypeLabel == null) {
        	this.whereMappingsTypeLabel = new javax.swing.JLabel();
            this.whereMappingsTypeLabel.setText("Type");
            this.whereMappingsTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.whereMappingsTypeLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        }
        return this.whereMappingsTypeLabel;
    }

    private javax.swing.JLabel getWhereMappingsAttributesLabel() 
    {
        if (this.whereMappingsAttributesLabel == null) {
        	this.whereMappingsAttributesLabel = new javax.swing.JLabel();
            this.whereMappingsAttributesLabel.setText("Attributes");
            this.whereMappingsAttributesLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.whereMappingsAttributesLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        }
        return this.whereMappingsAttributesLabel;
    }

    private javax.swing.JLabel getWhereMappingsOperatorLabel() 
    {
        if (this.whereMappingsOperatorLabel == null) {
        	this.whereMappingsOperatorLabel = new javax.swing.JLabel();
            this.whereMappingsOperatorLabel.setText("Operator");
            this.whereMappingsOperatorLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.whereMappingsOperatorLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        }
        return this.whereMappingsOperatorLabel;
    }

    private javax.swing.JLabel getWhereMappingsAndOrLabel() 
    {
        if (this.whereMappingsAndOrLabel == null) {
        	this.whereMappingsAndOrLabel = new javax.swing.JLabel();
            this.whereMappingsAndOrLabel.setText("And/Or");
            this.whereMappingsAndOrLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            this.whereMappingsAndOrLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 10));
        }
        return this.whereMappingsAndOrLabel;
    }

    /**
     * Turns off horizontal scrolling so the row panels are fitted to the viewport width. Vertical
     * scrolling keeps the JScrollPane default and appears once the rows outgrow the view.
     */
    private javax.swing.JScrollPane getWhereMappingsEditScrollPane() 
    {
        if (this.whereMappingsEditScrollPane == null) {
        	this.whereMappingsEditScrollPane = new javax.swing.JScrollPane();
            this.whereMappingsEditScrollPane.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            this.whereMappingsEditScrollPane.setViewportView(this.getWhereMappingsEditPanel());
        }
        return this.whereMappingsEditScrollPane;
    }
    
    // Rebuilds the row height array and row weight array of the
    // layout manager of the where mappings edit panel
    private void repackWhereMappingsEditPanel() 
    {
        // The arrays hold one entry per row plus one. Each row gets minimum height 14 and weight
        // 0, and the last entry gets height 0 and weight 0.1, so it absorbs leftover space and
        // keeps the rows packed at the top. With three rows: heights {14,14,14,0}, weights
        // {0,0,0,0.1}.
        int[] newRowHeights = new int[this.whereMappingsEditRowPanels.length+1];
        double[] newRowWeights = new double[this.whereMappingsEditRowPanels.length+1];
        int n;
    	for (n = 0; n < this.whereMappingsEditRowPanels.length; ++n) {
    		newRowHeights[n] = 14;
    		newRowWeights[n] = 0.0;
    	}
    	newRowHeights[n] = 0;
    	newRowWeights[n] = 0.1;
    	// Swaps the arrays into the existing layout in place; the new sizes take effect on the
    	// next layout pass, which the container listener starts with revalidate.
    	java.awt.GridBagLayout whereMappingsEditPanelLayout = (java.awt.GridBagLayout)this.whereMappingsEditPanel.getLayout();
        whereMappingsEditPanelLayout.rowHeights = newRowHeights;
        whereMappingsEditPanelLayout.rowWeights = newRowWeights;
    }
    
    /**
     * Builds row panels for all current mappings before the container exists, then adds them at
     * gridy 0 to n-1 under a layout sized for them.
     */
    private javax.swing.JPanel getWhereMappingsEditPanel() 
    {
        if (this.whereMappingsEditPanel == null) {
        	// Must be non-null before addWhereMappingsLine runs, since that method does nothing
        	// when the array is null.
        	this.whereMappingsEditRowPanels = new javax.swing.JPanel[] {};
        	int[] newRowHeights = new int[] {};
        	double[] newRowWeights = new double[] {};
            if (this.whereMappings != null) {
                // Uses the same sizing as repackWhereMappingsEditPanel: 14 per row plus a weighted
                // filler row. For two mappings that gives heights {14,14,0} and weights {0,0,0.1}.
                newRowHeights = new int[this.whereMappings.length+1];
                newRowWeights = new double[this.whereMappings.length+1];
                int n;
            	for (n = 0; n < this.whereMappings.length; ++n) {
            		this.addWhereMappingsLine(n);
            		newRowHeights[n] = 14;
            		newRowWeights[n] = 0.0;
            	}
            	newRowHeights[n] = 0;
            	newRowWeights[n] = 0.1;
            }
            else {
            	// With no mapping array there are no rows, only the filler row with weight 0.1.
            	newRowHeights = new int[1];
            	newRowWeights = new double[] {0.1};
            }
            this.whereMappingsEditPanel = new javax.swing.JPanel();
            // The listener is registered before the rows are added, so each add below already
            // triggers a repack, which computes the same arrays from the row count.
            this.whereMappingsEditPanel.addContainerListener(new WhereMappingsListener());
            java.awt.GridBagLayout whereMappingsEditPanelLayout = new java.awt.GridBagLayout();
            whereMappingsEditPanelLayout.rowHeights = newRowHeights;
            whereMappingsEditPanelLayout.columnWeights = new double[] {0.1};
            whereMappingsEditPanelLayout.rowWeights = newRowWeights;
            this.whereMappingsEditPanel.setLayout(whereMappingsEditPanelLayout);
            for (int n = 0; n < this.whereMappingsEditRowPanels.length; ++n) {
                this.whereMappingsEditPanel.add(this.whereMappingsEditRowPanels[n], new java.awt.GridBagConstraints(0, n, 1, 1, 0.1, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            }
            
        }
        return this.whereMappingsEditPanel;
    }
    
    /**
     * Builds one row of seven cells for whereMappings[offset] with a minimum height of 22. It uses
     * the header's column widths and weights so the cells line up under the labels.
     */
    private javax.swing.JPanel newWhereMappingsEditRowPanel(int offset) 
    {
    	javax.swing.JPanel newWhereMappingsEditRowPanel = new javax.swing.JPanel();
        java.awt.GridBagLayout newWhereMappingsEditPanelLayout = new java.awt.GridBagLayout();
        newWhereMappingsEditPanelLayout.columnWidths = new int[] {35, 150, 110, 110, 70, 70, 70};
        newWhereMappingsEditPanelLayout.rowHeights = new int[] {22};
        newWhereMappingsEditPanelLayout.columnWeights = new double[] {0.0, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1};
        newWhereMappingsEditPanelLayout.rowWeights = new double[] {0.0};
        newWhereMappingsEditRowPanel.setLayout(newWhereMappingsEditPanelLayout);
        newWhereMappingsEditRowPanel.add(this.newWhereMappingsOffsetNumberLabel(offset), new java.awt.GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        newWhereMappingsEditRowPanel.add(this.newWhereMappingsFieldComboBox(offset), new java.awt.GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        newWhereMappingsEditRowPanel.add(this.newWhereMappingsTagComboBox(offset), new java.awt.GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        // The type box is created while this row's attributes box is not yet in
        // attributesComboBoxes. The selection it makes during setup therefore fails the offset <
        // size test in NeedToChangeAttributeListener and leaves the attributes untouched.
        newWhereMappingsEditRowPanel.add(this.newWhereMappingsTypeComboBox(offset), new java.awt.GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        javax.swing.JComboBox newWhereMappingsAttributesComboBox = this.newWhereMappingsAttributesComboBox(offset);
        // Appended right after creation so this box lands at index offset, matching its row.
        attributesComboBoxes.add(newWhereMappingsAttributesComboBox);
        newWhereMappingsEditRowPanel.add(newWhereMappingsAttributesComboBox, new java.awt.GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        newWhereMappingsEditRowPanel.add(this.newWhereMappingsOperatorComboBox(offset), new java.awt.GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        newWhereMappingsEditRowPanel.add(this.newWhereMappingsAndOrComboBox(offset), new java.awt.GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
        
        return newWhereMappingsEditRowPanel;
    }
    
    /**
     * Shows the row offset as plain text, drawn white with a 1-pixel black border. setOpaque(true)
     * is needed for the white background to be painted, since a JLabel is transparent by default.
     */
    private javax.swing.JLabel newWhereMappingsOffsetNumberLabel(int offset) 
    {
    	javax.swing.JLabel whereMappingsOffsetNumberLabel = new javax.swing.JLabel();
        whereMappingsOffsetNumberLabel.setText(String.valueOf(offset));
        whereMappingsOffsetNumberLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        whereMappingsOffsetNumberLabel.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsOffsetNumberLabel.setOpaque(true);
        whereMappingsOffsetNumberLabel.setBorder(new LineBorder(new java.awt.Color(0, 0, 0), 1, false));
        whereMappingsOffsetNumberLabel.setFont(comboBoxFont);
    	return whereMappingsOffsetNumberLabel;
    }

    /**
     * Lists the names from getFields(); the name "field" is how updateColumnList finds this box
     * inside a row panel.
     */
    private javax.swing.JComboBox newWhereMappingsFieldComboBox(int offset) 
    {
        ComboBoxModel whereMappingsFieldComboBoxModel = new DefaultComboBoxModel(this.getFields());
        javax.swing.JComboBox whereMappingsFieldComboBox = new javax.swing.JComboBox();
        // The listener is attached before the selection is set, so the setSelectedItem below
        // already writes the shown field into whereMappings[offset].field.alias.
        whereMappingsFieldComboBox.addActionListener(new FieldChangeComboBoxListener(offset));
        whereMappingsFieldComboBox.setName("field");
        
        // In offline mode the box is editable, so a field name that is not in the list can be
        // typed.
        if (!usingOnlineMode) {
        	whereMappingsFieldComboBox.setEditable(true);
        }

        whereMappingsFieldComboBox.setModel(whereMappingsFieldComboBoxModel);
        whereMappingsFieldComboBox.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsFieldComboBox.setPreferredSize(new java.awt.Dimension(150, 20));
        whereMappingsFieldComboBox.setFont(comboBoxFont);
        
        whereMappingsFieldComboBox.setSelectedItem(this.getSelectedWhereMappingField(offset));
        
        // If the alias is null or empty at this point, the first field is selected and the
        // listener stores it, so the row does not start with an empty field while the list has
        // entries.
        if ((this.whereMappings[offset].field.alias == null)||(this.whereMappings[offset].field.alias.length() <= 0)) {
            if(whereMappingsFieldComboBox.getItemCount() > 0) {
                whereMappingsFieldComboBox.setSelectedIndex(0);
            }
        }
        return whereMappingsFieldComboBox;
    }
    
    /**
     * The list always starts with the three fixed entries "Current DateTime", "Current Date" and
     * "Current Time". A stored tag other than these is appended as a fourth item so it can be
     * shown selected. For example, a stored "Line1_Speed" becomes item 3 and is selected.
     */
    private javax.swing.JComboBox newWhereMappingsTagComboBox(int offset) 
    {
        javax.swing.JComboBox whereMappingsTagComboBox = new javax.swing.JComboBox();
        whereMappingsTagComboBox.setEditable(true);
        whereMappingsTagComboBox.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsTagComboBox.setPreferredSize(new java.awt.Dimension(110, 20));
        whereMappingsTagComboBox.setFont(comboBoxFont);
        whereMappingsTagComboBox.addItem("Current DateTime");
        whereMappingsTagComboBox.addItem("Current Date");
        whereMappingsTagComboBox.addItem("Current Time");
        // Attached after the fixed entries, so adding the first one does not overwrite the stored
        // tag before it is read below.
        whereMappingsTagComboBox.addActionListener(new TagChangeComboBoxListener(offset));
        
        if (offset < this.whereMappings.length) {
            String map = this.whereMappings[offset].map;
            if (map.length() > 0) {
                // Keeps a fixed entry from being listed twice when the stored tag already equals
                // one of them.
                if((!map.equals("Current DateTime"))&&(!map.equals("Current Date"))&&(!map.equals("Current Time"))) {
                	whereMappingsTagComboBox.addItem(map);
                }
                whereMappingsTagComboBox.setSelectedItem(map);
            }
        }
        else {
        	whereMappingsTagComboBox.setSelectedIndex(-1);
        }

        // An empty tag falls back to index 0, "Current DateTime", which TagChangeComboBoxListener
        // then stores as the row's map.
        if ((this.whereMappings[offset].map == null)||(this.whereMappings[offset].map.length() <= 0)) {
            if(whereMappingsTagComboBox.getItemCount() > 0) {
            	whereMappingsTagComboBox.setSelectedIndex(0);
            }
        }
        return whereMappingsTagComboBox;
    }
    
    /**
     * Non-editable list from getTypes() with two listeners: one stores the chosen type code in the
     * mapping, the other refills this row's attributes box for the new type.
     */
    private javax.swing.JComboBox newWhereMappingsTypeComboBox(int offset) 
    {
        ComboBoxModel whereMappingsTypeComboBoxModel = new DefaultComboBoxModel(this.getTypes());
        javax.swing.JComboBox whereMappingsTypeComboBox = new javax.swing.JComboBox();
        whereMappingsTypeComboBox.setEditable(false);
        whereMappingsTypeComboBox.setModel(whereMappingsTypeComboBoxModel);
        whereMappingsTypeComboBox.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsTypeComboBox.addActionListener(new TypeChangeComboBoxListener(offset));
        whereMappingsTypeComboBox.addActionListener(new NeedToChangeAttributeListener(offset));
        whereMappingsTypeComboBox.setPreferredSize(new java.awt.Dimension(110, 20));
        whereMappingsTypeComboBox.setFont(comboBoxFont);
        // Shows the stored type's description; the check below picks the first type whenever no
        // item ends up selected, and the listeners then store it.
        whereMappingsTypeComboBox.setSelectedItem(this.getSelectedWhereMappingType(offset));
        if (whereMappingsTypeComboBox.getSelectedIndex() < 0 && whereMappingsTypeComboBox.getItemCount() > 0) {
        	whereMappingsTypeComboBox.setSelectedIndex(0);
        }
        return whereMappingsTypeComboBox;
    }
    
    /**
     * Keeps a row's attributes box in step with its type box. On each type selection change it
     * replaces the attribute list with the attributes for the chosen type description, then tries
     * to reselect the attribute the mapping had.
     */
    class NeedToChangeAttributeListener implements ActionListener {
    	private int offset;
    	private String comboBoxChanged = "comboBoxChanged";

    	public NeedToChangeAttributeListener(int offset) {
    		this.offset = offset;
    	}

    	public void actionPerformed(ActionEvent e) {
    		
    		// Only selection changes refill the list; other action commands leave it as it is.
    		if (e.getActionCommand().equals(comboBoxChanged)) {
    			// Skips rows whose attributes box is not registered yet, which is the case while a
    			// row is still being built.
    			if(offset < attributesComboBoxes.size()) {
    				javax.swing.JComboBox attributesComboBox = attributesComboBoxes.get(offset);
    				// Read before clearing the box writes "" over it
    				String storedAttr = whereMappings[offset].typeAttributes;
    				attributesComboBox.removeAllItems();
    				JComboBox typeComboBox = (JComboBox) e.getSource();
    				
    				// String.valueOf turns a null selection into the text "null" instead of
    				// throwing.
    				String[] attrList = getAttributesFromDescription(String.valueOf(typeComboBox.getSelectedItem()));
    				for (String attr: attrList) {
    					attributesComboBox.addItem(attr);
    				}
    				
    				// Adding the first item to the emptied model selects it, so if the old
    				// attribute is missing from the new list, that first attribute stays selected
    				// and stored. For example, a stored "b" with the new list {"a","c"} ends as
    				// "a"; with {"a","b"} it ends as "b".
    				attributesComboBox.setSelectedItem(storedAttr);
    			}
    		}
    	}
    }
    
    /**
     * Non-editable box filled by getWhereMappingAttributes(offset); its name "attributesComboBox"
     * is how Subtract Row finds it to drop it from attributesComboBoxes.
     */
    private javax.swing.JComboBox newWhereMappingsAttributesComboBox(int offset)
    {
    	ComboBoxModel whereMappingsAttributesComboBoxModel = new DefaultComboBoxModel(this.getWhereMappingAttributes(offset));
        javax.swing.JComboBox whereMappingsAttributesComboBox = new javax.swing.JComboBox();
        whereMappingsAttributesComboBox.addActionListener(new AttributesChangeComboBoxListener(offset));
        whereMappingsAttributesComboBox.setEditable(false);
        whereMappingsAttributesComboBox.setModel(whereMappingsAttributesComboBoxModel);
        whereMappingsAttributesComboBox.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsAttributesComboBox.setName("attributesComboBox");
        whereMappingsAttributesComboBox.setPreferredSize(new java.awt.Dimension(70, 20));
        whereMappingsAttributesComboBox.setMinimumSize(new Dimension(70, 20));
        whereMappingsAttributesComboBox.setFont(comboBoxFont);
        
        // Shows the stored attribute; a null or empty one falls back to the first entry, which
        // AttributesChangeComboBoxListener then stores.
        whereMappingsAttributesComboBox.setSelectedItem(this.whereMappings[offset].typeAttributes);
        if ((this.whereMappings[offset].typeAttributes == null)||(this.whereMappings[offset].typeAttributes.length() <= 0)) {
            if (whereMappingsAttributesComboBox.getItemCount() > 0) {
            	whereMappingsAttributesComboBox.setSelectedIndex(0);
            }
        }
        return whereMappingsAttributesComboBox;
    }
    
    /**
     * getSelectedOperator(offset) supplies the item to show, and the String overload used in
     * OperatorChangeComboBoxListener maps the shown text back to the stored operator value.
     */
    private javax.swing.JComboBox newWhereMappingsOperatorComboBox(int offset) 
    {
    	ComboBoxModel whereMappingsOperatorComboBoxModel = new DefaultComboBoxModel(this.getOperators());
        javax.swing.JComboBox whereMappingsOperatorComboBox = new javax.swing.JComboBox();
        whereMappingsOperatorComboBox.addActionListener(new OperatorChangeComboBoxListener(offset));
        whereMappingsOperatorComboBox.setEditable(false);
        whereMappingsOperatorComboBox.setModel(whereMappingsOperatorComboBoxModel);
        whereMappingsOperatorComboBox.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsOperatorComboBox.setPreferredSize(new java.awt.Dimension(70, 20));
        whereMappingsOperatorComboBox.setMinimumSize(new Dimension(70, 20));
        whereMappingsOperatorComboBox.setFont(comboBoxFont);
        whereMappingsOperatorComboBox.setSelectedItem(this.getSelectedOperator(offset));
        // Picks the first operator whenever no item ends up selected; the listener then stores
        // that operator in the mapping.
        if (whereMappingsOperatorComboBox.getSelectedIndex() < 0 && whereMappingsOperatorComboBox.getItemCount() > 0) {
        	whereMappingsOperatorComboBox.setSelectedIndex(0);
        }
        return whereMappingsOperatorComboBox;
    }

    /**
     * Same pattern as the operator box: getSelectedAndOr(offset) gives the item to show, and the
     * String overload in AndOrChangeComboBoxListener converts the shown text back.
     */
    private javax.swing.JComboBox newWhereMappingsAndOrComboBox(int offset) 
    {
        ComboBoxModel whereMappingsAndOrComboBoxModel = new DefaultComboBoxModel(this.getAndOrList());
        javax.swing.JComboBox whereMappingsAndOrComboBox = new javax.swing.JComboBox();
        whereMappingsAndOrComboBox.addActionListener(new AndOrChangeComboBoxListener(offset));
        whereMappingsAndOrComboBox.setEditable(false);
        whereMappingsAndOrComboBox.setModel(whereMappingsAndOrComboBoxModel);
        whereMappingsAndOrComboBox.setBackground(new java.awt.Color(255, 255, 255));
        whereMappingsAndOrComboBox.setPreferredSize(new java.awt.Dimension(70, 20));
        whereMappingsAndOrComboBox.setMinimumSize(new Dimension(70, 20));
        whereMappingsAndOrComboBox.setFont(comboBoxFont);
        whereMappingsAndOrComboBox.setSelectedItem(this.getSelectedAndOr(offset));
        // Falls back to the first and/or entry when nothing ends up selected, and the listener
        // stores it.
        if (whereMappingsAndOrComboBox.getSelectedIndex() < 0 && whereMappingsAndOrComboBox.getItemCount() > 0) {
        	whereMappingsAndOrComboBox.setSelectedIndex(0);
        }
        return whereMappingsAndOrComboBox;
    }
    
    /**
     * Runs for every add or remove on the edit panel. It recomputes the row arrays, then repaints
     * and revalidates so the GridBag layout and the scroll pane's view size follow the new row
     * count.
     */
    class WhereMappingsListener implements ContainerListener 
    {
    	public void componentAdded(ContainerEvent e) 
    	{
    		// Relies on whereMappingsEditRowPanels already having its new length, which is why
    		// callers update that array before touching the container.
    		WhereMappingsTab.this.repackWhereMappingsEditPanel();
    		WhereMappingsTab.this.whereMappingsEditPanel.repaint();
    		WhereMappingsTab.this.whereMappingsEditPanel.revalidate();
    	}

    	public void componentRemoved(ContainerEvent e) 
    	{
    		WhereMappingsTab.this.repackWhereMappingsEditPanel();
    		WhereMappingsTab.this.whereMappingsEditPanel.repaint();
    		WhereMappingsTab.this.whereMappingsEditPanel.revalidate();
    	}
    }
    
    /**
     * Appends a newly built row panel for the given offset by copying into an array one longer. It
     * does not add the panel to any container; callers do that. Does nothing when the array is
     * null.
     */
    private void addWhereMappingsLine(int offset)
    {
        if (this.whereMappingsEditRowPanels != null) {
            javax.swing.JPanel[] tempPanels = new javax.swing.JPanel[this.whereMappingsEditRowPanels.length+1];
            int n;
            for (n = 0; n < this.whereMappingsEditRowPanels.length; ++n) {
            	tempPanels[n] = this.whereMappingsEditRowPanels[n];
            }
            tempPanels[n] = this.newWhereMappingsEditRowPanel(offset);
            this.whereMappingsEditRowPanels = tempPanels;
        }
    }
    
    /**
     * Drops the last row panel reference by copying into an array one shorter, leaving removal
     * from the container and from attributesComboBoxes to the caller. With no rows it does
     * nothing.
     */
    private void subtractWhereMappingsLine()
    {
        if (this.whereMappingsEditRowPanels != null && this.whereMappingsEditRowPanels.length > 0) {
            javax.swing.JPanel[] tempPanels = new javax.swing.JPanel[this.whereMappingsEditRowPanels.length-1];
            for (int n = 0; n < tempPanels.length; ++n) {
                tempPanels[n] = this.whereMappingsEditRowPanels[n];
            }
            this.whereMappingsEditRowPanels = tempPanels;
        }
    }
    
    /**
     * Stores the field box's text as the row's field alias. The offset is fixed when the row is
     * built and stays valid because this class only ever removes the last row, so no surviving row
     * changes position.
     */
    class FieldChangeComboBoxListener implements ActionListener {
        private int offset;
        
        public FieldChangeComboBoxListener(int offset){
            this.offset = offset;
        }
        
        public void actionPerformed(ActionEvent e){
            // Only "comboBoxChanged" events are stored. String.valueOf turns a null selection, as
            // after removeAllItems, into the text "null".
            if (e.getActionCommand().equals("comboBoxChanged")){
                JComboBox box = (JComboBox) e.getSource();
                String selectedItem = String.valueOf(box.getSelectedItem());
                whereMappings[offset].field.alias = selectedItem;
            }
        }
    }

    /**
     * Stores the shown text as the row's map, so a typed tag and the three fixed entries are all
     * saved as plain strings.
     */
    class TagChangeComboBoxListener implements ActionListener {
        private int offset;
        
        public TagChangeComboBoxListener(int offset){
            this.offset = offset;
        }
        
        public void actionPerformed(ActionEvent e){
            if (e.getActionCommand().equals("comboBoxChanged")){
                JComboBox box = (JComboBox) e.getSource();
                String selectedItem = String.valueOf(box.getSelectedItem());
                whereMappings[offset].map = selectedItem;
                // Echoes the stored tag to standard output after each change.
                System.out.println("Changed Tag to: " + whereMappings[offset].map);
            }
        }
    }

    /**
     * Converts the chosen description back to a type code with getTypeFromDescription and stores
     * it in the row's field.
     */
    class TypeChangeComboBoxListener implements ActionListener {
        private int offset;
        
        public TypeChangeComboBoxListener(int offset){
            this.offset = offset;
        }
        
        public void actionPerformed(ActionEvent e){
            if (e.getActionCommand().equals("comboBoxChanged")){
                JComboBox box = (JComboBox) e.getSource();
                String selectedItem = String.valueOf(box.getSelectedItem());
                whereMappings[offset].field.fieldType = getTypeFromDescription(selectedItem);
                // Prints the stored code followed by the description that getSelectedType gives
                // back for it.
                System.out.print("Changed Tag to: [" + whereMappings[offset].field.fieldType);
                System.out.println("] " + getSelectedType(whereMappings[offset].field.fieldType) );
            }
        }
    }

    /**
     * Unlike the other listeners, this one maps a null selection to "" instead of "null". A null
     * selection happens when NeedToChangeAttributeListener empties the box before refilling it.
     */
    class AttributesChangeComboBoxListener implements ActionListener {
        private int offset;
        
        public AttributesChangeComboBoxListener(int offset){
            this.offset = offset;
        }
        
        public void actionPerformed(ActionEvent e){
            if (e.getActionCommand().equals("comboBoxChanged")){
                JComboBox box = (JComboBox) e.getSource();
                Object obj = box.getSelectedItem();
                String selectedItem;
                if (obj != null) {
                	selectedItem = String.valueOf(obj);
                }
                else {
                	selectedItem = "";
                }
                whereMappings[offset].typeAttributes = selectedItem;
                System.out.println("Changed Tag to: " + whereMappings[offset].typeAttributes);
            }
        }
    }

    /**
     * Converts the shown operator text with getSelectedOperator(String) and stores the result in
     * the row's mapping.
     */
    class OperatorChangeComboBoxListener implements ActionListener {
        private int offset;
        
        public OperatorChangeComboBoxListener(int offset){
            this.offset = offset;
        }
        
        public void actionPerformed(ActionEvent e){
            if (e.getActionCommand().equals("comboBoxChanged")){
                JComboBox box = (JComboBox) e.getSource();
                String selectedItem = String.valueOf(box.getSelectedItem());
                whereMappings[offset].operator = getSelectedOperator(selectedItem);
                // Prints the stored operator and the description getSelectedOperatorDescription
                // gives for it.
                System.out.print("Changed Operator to: [" + whereMappings[offset].operator);
                System.out.println("] " + getSelectedOperatorDescription(whereMappings[offset].operator) );
            }
        }
    }

    /**
     * Converts the shown and/or text with getSelectedAndOr(String) and stores the result in the
     * row's mapping.
     */
    class AndOrChangeComboBoxListener implements ActionListener {
        private int offset;
        
        public AndOrChangeComboBoxListener(int offset){
            this.offset = offset;
        }
        
        public void actionPerformed(ActionEvent e){
            if (e.getActionCommand().equals("comboBoxChanged")){
                JComboBox box = (JComboBox) e.getSource();
                String selectedItem = String.valueOf(box.getSelectedItem());
                whereMappings[offset].andOr = getSelectedAndOr(selectedItem);
                // Prints the stored and/or value and its description from
                // getSelectedAndOrDescription.
                System.out.print("Changed And/Or to: [" + whereMappings[offset].andOr);
                System.out.println("] " + getSelectedAndOrDescription(whereMappings[offset].andOr) );
            }
        }
    }

    /**
     * For each row, finds the first child named "field" and remembers its selection. It then
     * refills that box from getFields() and passes the remembered value to
     * selectColumnInCurrentTable.
     */
    protected void updateColumnList()
    {
		for (int n = 0; n < this.whereMappingsEditRowPanels.length; ++n) {
			JPanel currPanel = this.whereMappingsEditRowPanels[n];
			boolean done = false;
			// The done flag stops scanning a row once its field box has been handled.
			for(int p = 0; p < currPanel.getComponentCount() && (!done); ++p) {
				Component currComponent = currPanel.getComponent(p);
				if (currComponent.getName() != null && currComponent.getName().equals("field")) {
					JComboBox fieldBox = (JComboBox)currComponent;
					Object selectedField = fieldBox.getSelectedItem();
					// Clearing and refilling fires FieldChangeComboBoxListener, so the row's column
					// is selected again afterwards, under the new table name.
					fieldBox.removeAllItems();
					// Calls getFields() again for each row, so every field box gets the current
					// list.
					String[] newFieldNames = getFields();
					
					for(String f: newFieldNames) {
						fieldBox.addItem(f);
					}
					this.selectColumnInCurrentTable(fieldBox, selectedField);
				
					done = true;
				}
			}
		}
    }

}
