package com.solbetix.gui.procedures.commandpanels.tabs;

import com.solbetix.BWDDatabase;
import com.solbetix.BWDMapping;
import com.solbetix.BWDTable;
import com.solbetix.BWDWhereMapping;
import com.solbetix.Constants;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * This class represents the parent class for all of the procedure tabs (MappingsTab, WhereMappingsTab) to be based off of.
 * For more information, click on MappingsTab or WhereMappingsTab in the links below.
 * 
 * @see MappingsTab
 * @see WhereMappingsTab
 * 
 */

public abstract class ProcedureTab extends JPanel {
	
	/**
	 * Both constructors overwrite this default with the caller's flag.
	 */
	protected boolean usingOnlineMode = true;
	protected final String FIELD_COMBO_BOX_NAME = "field";
	/**
	 * This equals the action command a JComboBox fires when its selection changes, so listeners
	 * can compare against it.
	 */
	protected final String COMBO_BOX_CHANGED = "comboBoxChanged";
	protected final Color greenishColor = new Color(244, 254, 241);
	protected final Font comboBoxFont = new Font("Tahoma", Font.BOLD, 10);
	
	/**
	 * Type description for Number columns
	 */
	public final String TYPE_DESC_NUMBER = "Number";
	
	/**
	 * Type description for Float columns
	 */
	public final String TYPE_DESC_FLOAT= "Float";
	
	/**
	 * Type description for ASCII columns
	 */
	public final String TYPE_DESC_ASCII = "ASCII";
	
	/**
	 * Type description for Binary columns
	 */
	public final String TYPE_DESC_BINARY = "Binary";
	
	/**
	 * Type description for Date columns
	 */
	public final String TYPE_DESC_DATE= "Date";
	
	/**
	 * Type description for Time columns
	 */
	public final String TYPE_DESC_TIME= "Time";
	
	/**
	 * Type description for DateTime columns
	 */
	public final String TYPE_DESC_DATETIME= "DateTime";

	/**
	 * Type description for Binary Coded Decimal (Convert) columns
	 */
	public final String TYPE_DESC_BCD_CONVERT = "BCD (Convert)";
	
	/**
	 * Type description for Binary Coded Decimal (Raw) columns
	 */
	public final String TYPE_DESC_BCD_RAW = "BCD (Raw)";
	
	/**
	 * Type description for Double Word Binary Coded Decimal (Convert) columns
	 */
	public final String TYPE_DESC_DW_BCD_CONVERT = "DWord BCD (Convert)";
	
	/**
	 * Type description for Double Word Binary Coded Decimal (Raw) columns
	 */
	public final String TYPE_DESC_DW_BCD_RAW = "DWord BCD (Raw)";
	
	/**
	 * Type description for Double Word Number columns
	 */
	public final String TYPE_DESC_DW_NUMBER = "DWord Number";
	
	/**
	 * Type description for Signed Decimal columns
	 */
	public final String TYPE_DESC_SIGNED_DECIMAL = "Signed Decimal";
	
	/**
	 * Type description for Double Word Signed Decimal columns
	 */
	public final String TYPE_DESC_DW_SIGNED_DECIMAL = "DWord Signed Decimal";
	
	
	/**
	 * The order of these strings in getOperators gives each one's raw operator number, from 0 for
	 * = up to 5 for <>.
	 */
	public final String OPERATOR_STRING_EQUAL = "=";
	public final String OPERATOR_STRING_GREATER = ">";
	public final String OPERATOR_STRING_GREATER_OR_EQUAL = ">=";
	public final String OPERATOR_STRING_LESS = "<";
	public final String OPERATOR_STRING_LESS_OR_EQUAL = "<=";
	public final String OPERATOR_STRING_NOT_EQUAL = "<>";
	public final String OPERATOR_STRING_LIKE = "";
	
	/**
	 * The position of these strings in getAndOrList is the raw andOr number: 0 for the first
	 * entry, 1 for AND and 2 for OR.
	 */
	public final String WHERE_COMPARE_STRING_NULL = "";
	public final String WHERE_COMPARE_STRING_AND = "AND";
	public final String WHERE_COMPARE_STRING_OR = "OR";
	
	
	protected BWDMapping[] mappings;
	protected BWDWhereMapping[] whereMappings;
	protected BWDDatabase db;
	protected String tableName;
	
	/**
	 * Creates a procedure tab object with the necessary information.  This is only used as a parent class.
	 * 
	 * @param mappings 		- The array of mappings that should show on the procedure tab.
	 * @param tableName 	- The name of the table that the procedure mappings are for.
	 * @param db 			- The BWDDatabase object containing all of the tables.
	 * @param usingOnlineMode - A 'using online mode' flag, indicating whether or not we are using the online mode (true) or offline mode (false).
	 */
	public ProcedureTab(BWDMapping[] mappings, String tableName, BWDDatabase db, boolean usingOnlineMode){
		// The caller's array is kept by reference and handed back as-is by getUpdatedMappings.
		// whereMappings stays null for a tab built this way, so getUpdatedWhereMappings returns
		// null.
		this.mappings = mappings;
		this.tableName = tableName;
		this.db = db;
		this.usingOnlineMode = usingOnlineMode;
	}
	
	/**
	 * Creates a procedure tab object with the necessary information.  This is only used as a parent class.
	 * 
	 * @param whereMappings - The array of where mappings that should show on the procedure tab.
	 * @param tableName 	- The name of the table that the procedure mappings are for.
	 * @param db 			- The BWDDatabase object containing all of the tables.
	 * @param usingOnlineMode 	- A 'using online mode' flag, indicating whether or not we are using the online mode (true) or offline mode (false).
	 */
	public ProcedureTab(BWDWhereMapping[] whereMappings, String tableName, BWDDatabase db, boolean usingOnlineMode){
		// The caller's array is kept by reference and handed back as-is by
		// getUpdatedWhereMappings. mappings stays null for a tab built this way, so
		// getUpdatedMappings returns null.
		this.whereMappings = whereMappings;
		this.tableName = tableName;
		this.db = db;
		this.usingOnlineMode = usingOnlineMode;
	}
	
	/**
	 * Updates the table name for this panel.
	 * 
	 * @param newTableName - The table name for this panel to be changed to.
	 */
	public void updateTableName(String newTableName){
		// The name is set first because getFields reads tableName, so a column list built from it
		// reflects the new table.
		this.tableName = newTableName;
		this.updateColumnList();
	}

	/**
	 * Updates the column list for this panel.
	 * Note: Table changes are also processed here as well.
	 */
	protected abstract void updateColumnList();

	/**
	 * Gets the updated mappings that are on this panel.
	 * @return BWDMapping[] - The array of mappings for this panel.
	 */
	public BWDMapping[] getUpdatedMappings(){
		return this.mappings;
	}
	
	/**
	 * Gets the updated where mappings that are on this panel.
	 * @return BWDWhereMapping[] - The array of where mappings for this panel.
	 */
	public BWDWhereMapping[] getUpdatedWhereMappings(){
		return this.whereMappings;
	}
	
	/**
	 * Gets a String[] list of fields for a particular table.
	 * 
	 * @return String[] - A list of fields for a particular table.
	 */
	public String[] getFields(){
		
		// The result is empty when no table is named tableName. A matching table with null columns
		// is skipped and the search goes on.
		String[] fields = new String[0];

		for(BWDTable t : db.theTables){
			if(t.theName.equals(tableName)){

				if(t.theColumns != null){
					fields = new String[t.theColumns.length];
					for(int n = 0; n < t.theColumns.length; n++){
						// Each entry is qualified with the table name. For example, table T with
						// columns A and B gives {"T.A", "T.B"}.
						fields[n] = t.theName + "." + t.theColumns[n].theName;
						if(fields[n] == null){
							fields[n] = "";
						}
				
					}
					// The first matching table that has columns wins, and later tables with the
					// same name are ignored.
					return fields;
				}
			}
		}	
		
		return fields;
	}
	
	/**
	 * Selects the column of selectedField again in a row's field box, qualified with the current
	 * table name, so a row keeps its column when the table changes. A null selectedField selects
	 * nothing.
	 */
	protected void selectColumnInCurrentTable(JComboBox fieldBox, Object selectedField){
		if(selectedField != null){
			String column = String.valueOf(selectedField);
			fieldBox.setSelectedItem(tableName + "." + column.substring(column.lastIndexOf('.') + 1));
		}
	}
	
	/**
	 * Gets the selected field for a particular mapping.
	 *
	 * @param  offset   	The offset of the desired mapping array.
	 * @return String 		The field that is selected for the field name of the mapping.
	 */
	public String getSelectedMappingField(int offset){
		// The result stays empty when mappings is null, offset is past the end, or the field or
		// its alias is null. offset must not be negative, since only the upper bound is checked.
		String field = "";
		
		if(mappings != null){
			if(mappings.length > offset){
				if(mappings[offset].field != null){
					if(mappings[offset].field.alias != null){
						field = mappings[offset].field.alias;
					}
				}
			}
		}
		
		return field;
	}
	
	/**
	 * Gets the selected field for a particular where mapping.
	 *
	 * @param  offset   	The offset of the desired where mapping array.
	 * @return String 		The field that is selected for the field name of the where mapping.
	 */
	public String getSelectedWhereMappingField(int offset){
		// The same rules as getSelectedMappingField apply here, but to whereMappings.
		String field = "";
		
		if(whereMappings != null){
			if(whereMappings.length > offset){
				if(whereMappings[offset].field != null){
					if(whereMappings[offset].field.alias != null){
						field = whereMappings[offset].field.alias;
					}
				}
			}
		}
		
		return field;
	}
	
	/**
	 * Gets the list of types in their 'friendly' format.
	 *
	 * @return String[] - The String[] array containing the types as they would show on the GUI.
	 */
	public String[] getTypes(){
		// Index i holds the description that getSelectedType returns for type number i + 1. For
		// example, index 3 is Binary, which is type 4.
		String[] types = new String[14];

		types[0] = TYPE_DESC_NUMBER;
		types[1] = TYPE_DESC_FLOAT;
		types[2] = TYPE_DESC_ASCII;
		types[3] = TYPE_DESC_BINARY;
		types[4] = TYPE_DESC_DATE;
		types[5] = TYPE_DESC_TIME;
		types[6] = TYPE_DESC_DATETIME;
		types[7] = TYPE_DESC_BCD_CONVERT;
		types[8] = TYPE_DESC_BCD_RAW;
		types[9] = TYPE_DESC_DW_BCD_CONVERT;
		types[10] = TYPE_DESC_DW_BCD_RAW;
		types[11] = TYPE_DESC_DW_NUMBER;
		types[12] = TYPE_DESC_SIGNED_DECIMAL;
		types[13] = TYPE_DESC_DW_SIGNED_DECIMAL;
		
		return types;
	}
	
	/**
	 * This returns 0 when there is no mapping or field at offset, and getSelectedType gives 0 no
	 * description. offset must not be negative.
	 */
	private int getSelectedMappingTypeID(int offset){
		if(mappings != null){
			if(mappings.length > offset){
				if(mappings[offset].field != null){
					return mappings[offset].field.fieldType;
				}
			}
		}
		
		return 0;
		
	}

	/**
	 * The same rules as getSelectedMappingTypeID apply here, but to whereMappings.
	 */
	private int getSelectedWhereMappingTypeID(int offset){
		if(whereMappings != null){
			if(whereMappings.length > offset){
				if(whereMappings[offset].field != null){
					return whereMappings[offset].field.fieldType;
				}
			}
		}
		
		return 0;
	}
	
	
	/**
	 * Gets the selected type for a particular mapping.
	 *
	 * @param  offset  		The offset of the desired mapping array.
	 * @return String 		The type that is selected for the type of the mapping.
	 */
	protected String getSelectedMappingType(int offset){
		int typeNum = getSelectedMappingTypeID(offset);
		
		return getSelectedType(typeNum);
		
	}
	
	/**
	 * Gets the selected type for a particular where mapping.
	 *
	 * @param  offset  		The offset of the desired where mapping array.
	 * @return String 		The type that is selected for the type of the where mapping.
	 */
	protected String getSelectedWhereMappingType(int offset){
		int typeNum = getSelectedWhereMappingTypeID(offset);
		
		return getSelectedType(typeNum);
		
	}
	
	/**
	 * Type numbers run from 1 to 14. Anything else, including the 0 returned for a missing field,
	 * yields an empty string that matches no entry of getTypes.
	 */
	protected String getSelectedType(int typeNum){
		String type = "";

		if(typeNum == Constants.TYPE_ID_NUMBER){
			type = TYPE_DESC_NUMBER;
		}
		else if(typeNum == Constants.TYPE_ID_FLOAT){
			type = TYPE_DESC_FLOAT;
		}
		else if(typeNum == Constants.TYPE_ID_ASCII){
			type = TYPE_DESC_ASCII;
		}
		else if(typeNum == Constants.TYPE_ID_BINARY){
			type = TYPE_DESC_BINARY;
		}
		else if(typeNum == Constants.TYPE_ID_DATE){
			type = TYPE_DESC_DATE;
		}
		else if(typeNum == Constants.TYPE_ID_TIME){
			type = TYPE_DESC_TIME;
		}
		else if(typeNum == Constants.TYPE_ID_DATETIME){
			type = TYPE_DESC_DATETIME;
		}
		else if(typeNum == Constants.TYPE_ID_BCD_CONVERT){
			type = TYPE_DESC_BCD_CONVERT;
		}
		else if(typeNum == Constants.TYPE_ID_BCD_RAW){
			type = TYPE_DESC_BCD_RAW;
		}
		else if(typeNum == Constants.TYPE_ID_DW_BCD_CONVERT){
			type = TYPE_DESC_DW_BCD_CONVERT;
		}
		else if(typeNum == Constants.TYPE_ID_DW_BCD_RAW){
			type = TYPE_DESC_DW_BCD_RAW;
		}
		else if(typeNum == Constants.TYPE_ID_DW_NUMBER){
			type = TYPE_DESC_DW_NUMBER;
		}
		else if(typeNum == Constants.TYPE_ID_SIGNED_DECIMAL){
			type = TYPE_DESC_SIGNED_DECIMAL;
		}
		else if(typeNum == Constants.TYPE_ID_DW_SIGNED_DECIMAL){
			type = TYPE_DESC_DW_SIGNED_DECIMAL;
		}

		return type;
	}
	
	/**
	 * Gets the attribute list for a particular mapping.
	 *
	 * @param  offset  		The offset of the desired mapping array.
	 * @return String[] 	The String[] that contains the list of attributes for this mapping.
	 */
	protected String[] getMappingAttributes(int offset){
		int typeNum = getSelectedMappingTypeID(offset);
		
		return getAttributesFromType(typeNum);
		
	}
	
	/**
	 * Gets the attribute list for a particular where mapping.
	 *
	 * @param  offset  		The offset of the desired where mapping array.
	 * @return String[] 	The String[] that contains the list of attributes for this where mapping.
	 */
	protected String[] getWhereMappingAttributes(int offset){
		int typeNum = getSelectedWhereMappingTypeID(offset);
		
		return getAttributesFromType(typeNum);
		
	}
	
	
	/**
	 * Gets the type number from a particular 'friendly' type description.
	 *
	 * @param  description	The String that represents the type description.
	 * @return int 			The 'raw' type number that the description String represents.
	 */
	protected int getTypeFromDescription(String description){
		
		// A description that matches none of these falls through to 1 (Number). A null description
		// throws NullPointerException.
		if(description.equals(TYPE_DESC_NUMBER)){
			return Constants.TYPE_ID_NUMBER;
		}
		else if(description.equals(TYPE_DESC_FLOAT)){
			return Constants.TYPE_ID_FLOAT;
		}
		else if(description.equals(TYPE_DESC_ASCII)){
			return Constants.TYPE_ID_ASCII;
		}
		else if(description.equals(TYPE_DESC_BINARY)){
			return Constants.TYPE_ID_BINARY;
		}
		else if(description.equals(TYPE_DESC_DATE)){
			return Constants.TYPE_ID_DATE;
		}
		else if(description.equals(TYPE_DESC_TIME)){
			return Constants.TYPE_ID_TIME;
		}
		else if(description.equals(TYPE_DESC_DATETIME)){
			return Constants.TYPE_ID_DATETIME;
		}
		else if(description.equals(TYPE_DESC_BCD_CONVERT)){
			return Constants.TYPE_ID_BCD_CONVERT;
		}
		else if(description.equals(TYPE_DESC_BCD_RAW)){
			return Constants.TYPE_ID_BCD_RAW;
		}
		else if(description.equals(TYPE_DESC_DW_BCD_CONVERT)){
			return Constants.TYPE_ID_DW_BCD_CONVERT;
		}
		else if(description.equals(TYPE_DESC_DW_BCD_RAW)){
			return Constants.TYPE_ID_DW_BCD_RAW;
		}
		else if(description.equals(TYPE_DESC_DW_NUMBER)){
			return Constants.TYPE_ID_DW_NUMBER;
		}
		else if(description.equals(TYPE_DESC_SIGNED_DECIMAL)){
			return Constants.TYPE_ID_SIGNED_DECIMAL;
		}
		else if(description.equals(TYPE_DESC_DW_SIGNED_DECIMAL)){
			return Constants.TYPE_ID_DW_SIGNED_DECIMAL;
		}
		

		return Constants.TYPE_ID_NUMBER;
	}
	
	/**
	 * Gets the list of attributes for a particular 'friendly' type description.
	 *
	 * @param  description	The String that represents the type description.
	 * @return String[] 	The String[] array containing all of the attributes for this type description.
	 */
	protected String[] getAttributesFromDescription(String description){
		
		// Only Binary (4) and ASCII (3) have attributes. Every other match, and the Number
		// fallback, returns an empty array.
		if(description.equals(TYPE_DESC_NUMBER)){
			return getAttributesFromType(Constants.TYPE_ID_NUMBER);
		}
		else if(description.equals(TYPE_DESC_FLOAT)){
			return getAttributesFromType(Constants.TYPE_ID_FLOAT);
		}
		else if(description.equals(TYPE_DESC_ASCII)){
			return getAttributesFromType(Constants.TYPE_ID_ASCII);
		}
		else if(description.equals(TYPE_DESC_BINARY)){
			return getAttributesFromType(Constants.TYPE_ID_BINARY);
		}
		else if(description.equals(TYPE_DESC_DATE)){
			return getAttributesFromType(Constants.TYPE_ID_DATE);
		}
		else if(description.equals(TYPE_DESC_TIME)){
			return getAttributesFromType(Constants.TYPE_ID_TIME);
		}
		else if(description.equals(TYPE_DESC_DATETIME)){
			return getAttributesFromType(Constants.TYPE_ID_DATETIME);
		}
		else if(description.equals(TYPE_DESC_BCD_CONVERT)){
			return getAttributesFromType(Constants.TYPE_ID_BCD_CONVERT);
		}
		else if(description.equals(TYPE_DESC_BCD_RAW)){
			return getAttributesFromType(Constants.TYPE_ID_BCD_RAW);
		}
		else if(description.equals(TYPE_DESC_DW_BCD_CONVERT)){
			return getAttributesFromType(Constants.TYPE_ID_DW_BCD_CONVERT);
		}
		else if(description.equals(TYPE_DESC_DW_BCD_RAW)){
			return getAttributesFromType(Constants.TYPE_ID_DW_BCD_RAW);
		}
		else if(description.equals(TYPE_DESC_DW_NUMBER)){
			return getAttributesFromType(Constants.TYPE_ID_DW_NUMBER);
		}
		else if(description.equals(TYPE_DESC_SIGNED_DECIMAL)){
			return getAttributesFromType(Constants.TYPE_ID_SIGNED_DECIMAL);
		}
		else if(description.equals(TYPE_DESC_DW_SIGNED_DECIMAL)){
			return getAttributesFromType(Constants.TYPE_ID_DW_SIGNED_DECIMAL);
		}

		return getAttributesFromType(Constants.TYPE_ID_NUMBER);
	}
	
	/**
	 * Gets the attribute list for a particular 'raw' type.
	 *
	 * @param  typeNum  	The 'raw' type number being represented.
	 * @return String[] 	The String[] that contains the list of attributes for this 'raw' type.
	 */
	protected String[] getAttributesFromType(int typeNum){
		// The zero-length array also serves as the toArray template, which then allocates an array
		// the size of the list. Types other than 3 and 4 return it empty.
		String[] attr = new String[0];
		
		// Binary field, add bit # to string
		if(typeNum == Constants.TYPE_ID_BINARY){
			ArrayList<String> bits = new ArrayList<String>(0);
			
			// This gives sixteen entries, "Bit 1" to "Bit 16".
			for(int n = 1; n <= 16; n++){
				bits.add("Bit "+n);
			}
			attr = bits.toArray(attr);
		}
		// ASCII field, offer even lengths
		else if(typeNum == Constants.TYPE_ID_ASCII){
			ArrayList<String> lengths = new ArrayList<String>(0);
			
			// Only even lengths are offered: "Length 2" to "Length 40", twenty entries in all.
			for(int n = 2; n <= 40; n+=2){
				lengths.add("Length "+n);
			}
			attr = lengths.toArray(attr);
		}
		
		return attr;
	}
	
	
	/**
	 * Gets the list of operators for a particular where mapping.
	 * 
	 * @return String[] 	The String[] containing all of the operators for an operator combo box.
	 */
	protected String[] getOperators(){
		// Each index equals the raw operator number used by getSelectedOperatorDescription and
		// getSelectedOperator(String).
		String[] operators = new String[6];
		
		operators[0] = OPERATOR_STRING_EQUAL;
		operators[1] = OPERATOR_STRING_GREATER;
		operators[2] = OPERATOR_STRING_GREATER_OR_EQUAL;
		operators[3] = OPERATOR_STRING_LESS;
		operators[4] = OPERATOR_STRING_LESS_OR_EQUAL;
		operators[5] = OPERATOR_STRING_NOT_EQUAL;
		
		return operators;
	}
	
	/**
	 * Gets the selected operator for a particular where mapping.
	 *
	 * @param  offset  		The offset of the desired where mapping array.
	 * @return String 		The operator String for the combo box that corresponds to the selected operator of the where mapping.
	 */
	protected String getSelectedOperator(int offset){
		// Unlike the field getters, this has no null or bounds check, so whereMappings must be set
		// and offset must be valid.
		int operatorNum = this.whereMappings[offset].operator;
		
		return getSelectedOperatorDescription(operatorNum);
	}
	
	/**
	 * Gets the operator description for a particular where mapping.
	 *
	 * @param  operatorNum  The 'raw' operator number for the where mapping.
	 * @return String 		The operator description String for the where mapping.
	 */
	protected String getSelectedOperatorDescription(int operatorNum){
		String operator = "";
		
		if(operatorNum == Constants.OPERATOR_EQUAL){
			operator = OPERATOR_STRING_EQUAL;
		}
		else if(operatorNum == Constants.OPERATOR_GREATER){
			operator = OPERATOR_STRING_GREATER;
		}
		else if(operatorNum == Constants.OPERATOR_GREATER_OR_EQUAL){
			operator = OPERATOR_STRING_GREATER_OR_EQUAL;
		}
		else if(operatorNum == Constants.OPERATOR_LESS){
			operator = OPERATOR_STRING_LESS;
		}
		else if(operatorNum == Constants.OPERATOR_LESS_OR_EQUAL){
			operator = OPERATOR_STRING_LESS_OR_EQUAL;
		}
		else if(operatorNum == Constants.OPERATOR_NOT_EQUAL){
			operator = OPERATOR_STRING_NOT_EQUAL;
		}
		else{
			// Unknown numbers are logged and shown as =, so converting back with
			// getSelectedOperator(String) yields 0.
			System.out.println("Operator " + operatorNum + " is not recognized.");
			operator = OPERATOR_STRING_EQUAL;
		}
		
		return operator;
	}
	
	/**
	 * Gets the operator number for a particular operator combo box string.
	 *
	 * @param  operatorDesc  	The description of the operator (from a combo box).
	 * @return int 				The 'raw' mapping number that corresponds with the operator description String.
	 */
	protected int getSelectedOperator(String operatorDesc){

		
		if(operatorDesc.equals(OPERATOR_STRING_EQUAL)){
			return Constants.OPERATOR_EQUAL;
		}
		else if(operatorDesc.equals(OPERATOR_STRING_GREATER)){
			return Constants.OPERATOR_GREATER;
		}
		else if(operatorDesc.equals(OPERATOR_STRING_GREATER_OR_EQUAL)){
			return Constants.OPERATOR_GREATER_OR_EQUAL;
		}
		else if(operatorDesc.equals(OPERATOR_STRING_LESS)){
			return Constants.OPERATOR_LESS;
		}
		else if(operatorDesc.equals(OPERATOR_STRING_LESS_OR_EQUAL)){
			return Constants.OPERATOR_LESS_OR_EQUAL;
		}
		else if(operatorDesc.equals(OPERATOR_STRING_NOT_EQUAL)){
			return Constants.OPERATOR_NOT_EQUAL;
		}
		else{
			// Any string not listed by getOperators is logged and treated as 0 (=). A null
			// operatorDesc throws NullPointerException.
			System.out.println("Operator " + operatorDesc + " is not recognized.");
			return Constants.OPERATOR_EQUAL;
		}
		
	}
	
	
	/**
	 * Gets the list of And/Or options for the combo boxes.
	 * 
	 * @return String[] 	The String[] containing all of the And/Or options for an operator combo box.
	 */
	protected String[] getAndOrList(){
		// Each index equals the raw andOr number: 0 for the first entry, 1 for AND and 2 for OR.
		String[] andOrList = new String[3];
		andOrList[0] = WHERE_COMPARE_STRING_NULL;
		andOrList[1] = WHERE_COMPARE_STRING_AND;
		andOrList[2] = WHERE_COMPARE_STRING_OR;
		
		return andOrList;
	}
	
	/**
	 * Gets the selected And/Or for a particular where mapping.
	 *
	 * @param  offset  		The offset of the desired where mapping array.
	 * @return String 		The And/Or String for the combo box that corresponds to the selected option of the where mapping.
	 */
	protected String getSelectedAndOr(int offset){
		// There is no null or bounds check here, so whereMappings must be set and offset must be
		// valid.
		int andOrNum = this.whereMappings[offset].andOr;
		
		return getSelectedAndOrDescription(andOrNum);
	}
	
	/**
	 * Gets the And/Or description for a particular where mapping.
	 *
	 * @param  andOrNum  	The 'raw' And/Or number for the where mapping.
	 * @return String 		The And/Or description String for the where mapping.
	 */
	protected String getSelectedAndOrDescription(int andOrNum){
		String andOr = "";

	
		if(andOrNum == Constants.WHERE_COMPARE_NULL){
			andOr = WHERE_COMPARE_STRING_NULL;
		}
		else if(andOrNum == Constants.WHERE_COMPARE_AND){
			andOr = WHERE_COMPARE_STRING_AND;
		}
		else if(andOrNum == Constants.WHERE_COMPARE_OR){
			andOr = WHERE_COMPARE_STRING_OR;
		}
		else{
			// Unknown numbers are logged and mapped to entry 0, so a round trip through
			// getSelectedAndOr(String) yields 0.
			System.out.println("Compare value " + andOrNum + " is not recognized.");
			andOr = WHERE_COMPARE_STRING_NULL;
		}
		
		return andOr;
	}
	
	/**
	 * Gets the And/Or number for a particular And/Or combo box string.
	 *
	 * @param  andOrDesc  	The description of the And/Or (from a combo box).
	 * @return int 			The 'raw' mapping number that corresponds with the And/Or description String.
	 */
	protected int getSelectedAndOr(String andOrDesc){
		
		if(andOrDesc.equals(WHERE_COMPARE_STRING_NULL)){
			return Constants.WHERE_COMPARE_NULL;
		}
		else if(andOrDesc.equals(WHERE_COMPARE_STRING_AND)){
			return Constants.WHERE_COMPARE_AND;
		}
		else if(andOrDesc.equals(WHERE_COMPARE_STRING_OR)){
			return Constants.WHERE_COMPARE_OR;
		}
		else{
			// Unrecognized strings are logged and treated as 0. A null andOrDesc throws
			// NullPointerException.
			System.out.println("And/Or Compare " + andOrDesc + " is not recognized.");
			return Constants.WHERE_COMPARE_NULL;
		}
		
	}
	
	
}
