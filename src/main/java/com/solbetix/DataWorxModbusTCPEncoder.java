/*
 * Turns a DataWorxConfiguration into an indented XML string with no XML declaration.
 * EncodeConfiguration creates an empty DOM, createElementConfiguration walks the configuration
 * from the top down, and createXMLString writes the result into a StringWriter through a
 * Transformer. Each element helper builds one element from its model object, appends it to the
 * parent it was given and returns that same parent, so callers reassign the parent and child order
 * follows call order. The tree is Configuration holding Registration then PLC; PLC holds Archive,
 * NewDataFile, each Procedure, then Database with its Tables and Columns. A null configuration or
 * a failed transform gives an empty string.
 */
package com.solbetix;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataWorxModbusTCPEncoder
{

	/**
	 * Returns "" for a null config without touching the XML APIs; otherwise the whole tree is
	 * built first and then serialized once.
	 */
	public static String EncodeConfiguration(DataWorxConfiguration config)
	{
		String out = "";
		
		if (config != null)
		{
			Document xmlDoc = null;
		    try
		    {
		    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    	DocumentBuilder builder = factory.newDocumentBuilder();
		    	xmlDoc = builder.newDocument();
		    	xmlDoc = createElementConfiguration(xmlDoc, config);
		    }
		    catch(ParserConfigurationException e)
		    {
		    	// The trace is printed and xmlDoc keeps whatever value it reached, and it is still
		    	// handed to createXMLString below.
		    	e.printStackTrace();
		    }
		    
		    out = createXMLString(xmlDoc);	
		}
		
		return out;
	}

	/**
	 * INDENT puts nested elements on their own indented lines, and OMIT_XML_DECLARATION drops the
	 * leading <?xml ...?> line.
	 */
	private static String createXMLString(Document xmlDoc)
	{
		String out = "";
		
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StreamResult result = new StreamResult(new StringWriter());
			DOMSource source = new DOMSource(xmlDoc);
			transformer.transform(source, result);
			
			// The StreamResult wraps the StringWriter created above, so toString() returns all the
			// text the transform wrote.
			out = result.getWriter().toString();
			
						
		}
		catch (TransformerConfigurationException e)
		{
			// out stays "", so callers get an empty string instead of an exception.
			e.printStackTrace();			
		}
		catch (TransformerException e)
		{
			e.printStackTrace();
		}
		

		
		return out;
	}

	/**
	 * Builds the root Configuration element and adds Registration before PLC; the root is attached
	 * only after both children exist, and the same Document is returned.
	 */
	private static Document createElementConfiguration(Document xmlDoc, DataWorxConfiguration config)
	{
		Element configElement = xmlDoc.createElement("Configuration");
		configElement.setAttribute("Version", config.version);
		
		configElement = createElementRegistration(xmlDoc, configElement, config.MyRegistration);
		
		configElement = createElementPLC(xmlDoc, configElement, config.MyPLC);
		
		// A DOM document takes a single root element, so this is the only appendChild made on
		// xmlDoc itself.
		xmlDoc.appendChild(configElement);
		

		
		return xmlDoc;
	}

	private static Element createElementRegistration(Document xmlDoc, Element configElement, BWDRegistration reg)
	{
		Element regElement = xmlDoc.createElement("Registration");
		
		// Booleans are spelled "True"/"False" by hand, while String.valueOf on a boolean would
		// give lowercase "true"/"false".
		if (reg.isTrial)
		{
			regElement.setAttribute("isTrial", "True");
		}
		else
		{
			regElement.setAttribute("isTrial", "False");
		}
		
		regElement.setAttribute("numberAllowedPLCS", String.valueOf(reg.numberAllowedPLCS));
		regElement.setAttribute("key", reg.key);
		regElement.setAttribute("serialNumber", reg.serialNumber);
		regElement.setAttribute("productType", reg.productType);
	

		configElement.appendChild(regElement);
		
		return configElement;
	}

	/**
	 * Writes the PLC settings as attributes, then adds children in a fixed order: Archive,
	 * NewDataFile, one Procedure for each entry in myPLCProcedures, then Database.
	 */
	private static Element createElementPLC(Document xmlDoc, Element configElement, BWDPLC plc)
	{
		Element plcElement = xmlDoc.createElement("PLC");
		plcElement.setAttribute("ipAddress", plc.ipAddress);
		plcElement.setAttribute("port", String.valueOf(plc.port));
		plcElement.setAttribute("alias", plc.alias);
		plcElement.setAttribute("datadirectory", plc.datadirectory);
		plcElement.setAttribute("update", plc.update);
		plcElement.setAttribute("moduleID", plc.moduleID);
		plcElement.setAttribute("rxStart", plc.rxStart);
		plcElement.setAttribute("wxStart", plc.wxStart);
		plcElement.setAttribute("Status", String.valueOf(plc.Status));
		plcElement.setAttribute("lastError", plc.lastError);
		plcElement.setAttribute("logIPAddressOfPLC", String.valueOf(plc.LogIPAddressOfPLC));
		plcElement.setAttribute("delimiter", String.valueOf(plc.delimiter));
		
		if (plc.UseAliasInFilename)
		{
			plcElement.setAttribute("UseAliasInFilename","True");
		}
		else
		{
			plcElement.setAttribute("UseAliasInFilename","False");
		}
		
		if (plc.LogTimeStamp)
		{
			plcElement.setAttribute("LogTimeStamp","True");
		}
		else
		{
			plcElement.setAttribute("LogTimeStamp","False");
		}
		
		plcElement.setAttribute("myDataStorageType", String.valueOf(plc.myDataStorageType));

		

		plcElement = createArchiveElement(xmlDoc, plcElement, plc);
		plcElement = createNewDataFileElement(xmlDoc, plcElement, plc);
		
		// n becomes the Procedure's index attribute, so the procedure in array slot 2 is written
		// with index="2". An empty array writes no Procedure elements.
		for (int n = 0; n < plc.myPLCProcedures.length; n++)
		{
			plcElement = createProcedureElement(xmlDoc, plcElement, plc.myPLCProcedures[n], n);
		}
		
		plcElement = createDatabaseElement(xmlDoc, plcElement, plc.myDatabase);
		
		configElement.appendChild(plcElement);
		return configElement;
	}


	private static Element createArchiveElement(Document xmlDoc, Element plcElement, BWDPLC plc)
	{
		Element archiveElement = xmlDoc.createElement("Archive");
		archiveElement.setAttribute("ArchiveDirectory", plc.archiveDirectory);
		archiveElement.setAttribute("username",  plc.archiveUsername);
		archiveElement.setAttribute("password",  plc.archivePassword);
		
		plcElement.appendChild(archiveElement);
		return plcElement;
	}

	private static Element createNewDataFileElement(Document xmlDoc, Element plcElement, BWDPLC plc)
	{
		Element newDataFileElement = xmlDoc.createElement("NewDataFile");
		
		newDataFileElement.setAttribute("NewDataFileEvery", String.valueOf(plc.NewDataFileEvery));
		// dt2ndShift takes its text from plc.getNewDataFileTimeString() and not from a raw field.
		newDataFileElement.setAttribute("dt2ndShift", plc.getNewDataFileTimeString());
		
		plcElement.appendChild(newDataFileElement);
		

		return plcElement;
	}

	/**
	 * Adds one Procedure under the PLC element. An optional Confirmation comes first, then every
	 * Mapping, then every WhereMapping, each numbered from 0 in array order.
	 */
	private static Element createProcedureElement(Document xmlDoc, Element plcElement, PLCProcedure procedure, int index)
	{
		Element procedureElement = xmlDoc.createElement("Procedure");
		
		procedureElement.setAttribute("index", String.valueOf(index));
		procedureElement.setAttribute("commandType", String.valueOf(procedure.commandType));
		procedureElement.setAttribute("id", String.valueOf(procedure.id));		
		procedureElement.setAttribute("myName", procedure.myName);
		procedureElement.setAttribute("myTableName", procedure.myTableName);
		procedureElement.setAttribute("typeResponse", String.valueOf(procedure.typeResponse));
		
		// Confirmation is written only when both the tag and its ID are non-empty, so a tag with
		// an empty ID writes nothing. This is the same test that PLCProcedure.toString uses.
		if( (procedure.ConfirmationTag.length() > 0) && (procedure.ConfirmationTagID.length() > 0) )
		{
			Element confirmationElement = xmlDoc.createElement("Confirmation");
			confirmationElement.setAttribute("name", procedure.ConfirmationTag);
			confirmationElement.setAttribute("id", procedure.ConfirmationTagID);
			procedureElement.appendChild(confirmationElement);
		}
		
		for (int n = 0; n < procedure.myMappings.length; n++)
		{
			procedureElement = createMappingElement(xmlDoc, procedureElement, procedure.myMappings[n], n);
		}
		
		for (int n = 0; n <procedure.myWhereMappings.length; n++)
		{
			procedureElement = createWhereMappingElement(xmlDoc, procedureElement, procedure.myWhereMappings[n], n);
		}
	
		plcElement.appendChild(procedureElement);

		return plcElement;
	}

	/**
	 * index is the mapping's position in myMappings. Alias, type and size come from mapping.field,
	 * and the map and attribute strings come from the mapping itself.
	 */
	private static Element createMappingElement(Document xmlDoc, Element procedureElement, BWDMapping mapping, int index)
	{
		Element mappingElement = xmlDoc.createElement("Mapping");
		
		mappingElement.setAttribute("index", String.valueOf(index));
		mappingElement.setAttribute("alias", mapping.field.alias);
		mappingElement.setAttribute("fieldType", String.valueOf(mapping.field.fieldType));
		mappingElement.setAttribute("size", String.valueOf(mapping.field.size));		
		mappingElement.setAttribute("myMap", mapping.map);
		mappingElement.setAttribute("myAttributes", mapping.typeAttributes);
	
		procedureElement.appendChild(mappingElement);

		return procedureElement;
	}

	private static Element createWhereMappingElement(Document xmlDoc, Element procedureElement, BWDWhereMapping whereMapping, int index)
	{
		Element whereMappingElement = xmlDoc.createElement("WhereMapping");
		
		whereMappingElement.setAttribute("index", String.valueOf(index));
		whereMappingElement.setAttribute("alias", whereMapping.field.alias);
		whereMappingElement.setAttribute("fieldType", String.valueOf(whereMapping.field.fieldType));
		whereMappingElement.setAttribute("size", String.valueOf(whereMapping.andOr));		
		whereMappingElement.setAttribute("myMap", whereMapping.map);
		// The attribute text comes from getAttributes() and not from a stored field.
		whereMappingElement.setAttribute("myAttributes", whereMapping.getAttributes());		
		procedureElement.appendChild(whereMappingElement);

		return procedureElement;
	}

	/**
	 * Builds the theData value. Both SQL Server types join hostname and dbName with "!", so "srv"
	 * and "plant" give "srv!plant". ODBC uses hostname alone, and every other type uses
	 * fileLocation.
	 */
	private static String createTheDataAttributeValue(BWDDatabase db)
	{
		String theData = "";

		if ((db.getType() == Constants.DBTYPE_SQLSERVER) || (db.getType() == Constants.DBTYPE_SQLSERVER_WINDOWS)) // host and database name, separated by "!"
		{	
			theData += db.hostname;
			theData += "!";
			theData += db.dbName;					
		}
		else if(db.getType() == Constants.DBTYPE_ODBC)
		{
			theData += db.hostname;
		}
		else
		{
			theData = db.fileLocation;
		}
		
		return theData;
	}

	/**
	 * theType is the translated storage code from identifyProperType, and theData is the combined
	 * string from createTheDataAttributeValue. One Table child is then added for each entry of
	 * theTables, in iteration order.
	 */
	private static Element createDatabaseElement(Document xmlDoc, Element plcElement, BWDDatabase db)
	{
		Element dbElement = xmlDoc.createElement("Database");		
		dbElement.setAttribute("theType", String.valueOf(identifyProperType(db.getType())));
		dbElement.setAttribute("theUsername", db.username);		
		dbElement.setAttribute("thePassword", db.password);
		dbElement.setAttribute("theData", createTheDataAttributeValue(db));
		
		for(BWDTable table : db.theTables)
		{
			dbElement = createTableElement(xmlDoc, dbElement, table);
		}
		
		plcElement.appendChild(dbElement);
		
		return plcElement;
	}
	
	/**
	 * Maps each DBTYPE_ code to its DATA_STORAGE_TYPE_ counterpart. Any unrecognised type falls
	 * back to the Access storage type, the same result as DBTYPE_ACCESS.
	 */
	private static int identifyProperType(int dbType)
	{
		int properType = 0;
		
		if(dbType == Constants.DBTYPE_ACCESS)
		{
			properType = Constants.DATA_STORAGE_TYPE_ACCESS;
		}
		else if(dbType == Constants.DBTYPE_SQLSERVER)
		{
			properType = Constants.DATA_STORAGE_TYPE_SQL_SERVER;
		}
		else if(dbType == Constants.DBTYPE_SQLSERVER_WINDOWS)
		{
			properType = Constants.DATA_STORAGE_TYPE_SQL_SERVER_WINDOWS_ACCOUNT;
		}
		else if(dbType == Constants.DBTYPE_ODBC)
		{
			properType = Constants.DATA_STORAGE_TYPE_ODBC;
		}
		else
		{
			properType = Constants.DATA_STORAGE_TYPE_ACCESS;
		}
		
		return properType;
	}


	/**
	 * Adds a Table element named theName, with Column children numbered from 0 in the order of
	 * theColumns.
	 */
	private static Element createTableElement(Document xmlDoc, Element dbElement, BWDTable table)
	{
		Element tableElement = xmlDoc.createElement("Table");
		
		tableElement.setAttribute("theName", table.theName);
		
		for (int n = 0; n < table.theColumns.length; n++)
		{
			tableElement = createColumnElement(xmlDoc, tableElement, table.theColumns[n], n);
		}
		
		dbElement.appendChild(tableElement);
		return dbElement;
	}

	private static Element createColumnElement(Document xmlDoc, Element tableElement, BWDColumn column, int index)
	{
		Element columnElement = xmlDoc.createElement("Column");
		
		// index records the column's position, so the first column is written with index="0".
		columnElement.setAttribute("index", String.valueOf(index));
		columnElement.setAttribute("theName", column.theName);
		columnElement.setAttribute("theType", String.valueOf(column.theType));
		
		
		tableElement.appendChild(columnElement);
		return tableElement;
	}


}
