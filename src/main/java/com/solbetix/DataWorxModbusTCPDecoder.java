/*
 * Turns an XML string into either a DataWorxConfiguration or a BWDDatabase. It parses the string
 * into a DOM tree and walks it top-down, using a pair of static helpers for most element kinds: an
 * ...Attributes method copies known attributes onto the target object, and a plain method walks
 * the element's child siblings and dispatches by element name. Each public decode first empties
 * the shared static printXMLString, and each element the walkers visit appends a line with its
 * name, and for most element kinds its attribute names, readable afterwards through getXMLTree.
 * Parse failures and a missing or empty root element are printed to standard output and yield
 * null. A malformed numeric attribute is printed and leaves its field unchanged.
 */
package com.solbetix;

import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * All members are static and the only state kept between calls is printXMLString, so each decode
 * replaces the previous decode's tree text.
 */
public class DataWorxModbusTCPDecoder {
	
	/**
	 * When true, DecodeConfiguration prints the collected tree text after a successful decode;
	 * DecodeDatabase never prints it.
	 */
	private static boolean debugResponse = false;
	/**
	 * Accumulates the outline of the current decode, one element per line, each line ending in a
	 * newline.
	 */
	private static String printXMLString = "";
	
	/**
	 * Returns the parsed configuration, or null when the XML cannot be parsed, has no top-level
	 * Configuration element, or that element has no child nodes. xmlData must not be null, since
	 * StringReader rejects null with a NullPointerException that is not caught here.
	 */
	public static DataWorxConfiguration DecodeConfiguration (String xmlData) {
		DataWorxConfiguration config = null;
		// Cleared before parsing, so getXMLTree reports only this call's elements, and reports an
		// empty string if parsing fails.
		printXMLString = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// never resolve external entities or DTDs from the input
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            
            InputSource in;
            in = new InputSource();
            // The parser reads characters directly from the string, so any encoding named in an
            // XML declaration is not used to decode bytes.
            in.setCharacterStream(new StringReader(xmlData));

            // get the whole document as one big tree
            Document xmlDoc = db.parse(in);
            if (xmlDoc.hasChildNodes() != false) {
            	// Passes the document's first top-level node; parseXMLConfiguration walks on
            	// through its siblings, so a leading comment, doctype or processing instruction
            	// before the root is skipped.
            	config = parseXMLConfiguration(xmlDoc.getFirstChild());
            	if (debugResponse == true) {
            		System.out.println(getXMLTree());
            	}
            	return config;
            }
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only on failure or on a document with no child nodes, where config is still
		// null.
		System.out.println("XML String not decoded.  Returning null configuration.");
		return config;
	}
	/**
	 * Follows the same steps as DecodeConfiguration but looks for a top-level Database element and
	 * never prints the tree, whatever debugResponse holds.
	 */
	public static BWDDatabase DecodeDatabase(String xmlData) {
		BWDDatabase db = null;
		printXMLString = "";
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// never resolve external entities or DTDs from the input
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            
            InputSource in;
            in = new InputSource();
            in.setCharacterStream(new StringReader(xmlData));
            
            // get the whole document as one big tree
            Document xmlDoc = builder.parse(in);
            if (xmlDoc.hasChildNodes() != false) {
            	db = parseXMLDatabase(xmlDoc.getFirstChild());
            	return db;
            }
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("XML String not decoded.  Returning null database.");
		return db;
	}

	/**
	 * Returns the outline built by the most recent decode; it is empty before any decode runs or
	 * when parsing failed before any element was reached.
	 */
	public static String getXMLTree () {
		return printXMLString;
	}
	
	private static void printlnXMLTree (String x) {
		// The tree text is appended to a static string, which each decode empties first, so it
		// holds the tree of the latest decode only.
		printXMLString = printXMLString + x + "\n";
	}
	
	/**
	 * Used only for the root element; deeper levels go through printlnXMLTree with their own
	 * leading spaces as indentation.
	 */
	private static void printXMLTree (String x) {
		printXMLString = printXMLString + x + "\n";
	}

	/**
	 * Lists attribute names only, never values, separated by single spaces; a PLC with ipAddress
	 * and port gives e.g. "ipAddress port", and an element without attributes gives an empty
	 * string. The order follows the DOM NamedNodeMap, which need not match the source order.
	 */
	private static String getAttributesAsString (Node currNode) {
		String attributes = "";
		
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			for (int n=0; n<attrVals.getLength(); n++) {
				Node attr = attrVals.item(n);
				attributes = attributes + attr.getNodeName() + " ";
			}
		}
		
		// trim removes the trailing space left after the last name.
		return attributes.trim();
	}
	
	/**
	 * Starts at the first top-level node and scans forward through its siblings for the element
	 * named Configuration; the name match is case-sensitive.
	 */
	private static DataWorxConfiguration parseXMLConfiguration (Node xmlDoc) {
		DataWorxConfiguration config = null;
		Node currNode = xmlDoc;
		
		while (currNode != null) { 
			if (currNode.getNodeName().equals("Configuration")) {
				break;
			}
			currNode = currNode.getNextSibling();
		}
		if (currNode == null) {
			System.out.println("Unknown Root Element.  Returning null configuration.");
			return null;
		}
		else if (currNode.hasChildNodes() == false) {
			System.out.println("XML Configuration Element does not contain data.  Return null configuration.");
			return null;
		}
		printXMLTree(currNode.getNodeName() + "("+ getAttributesAsString(currNode) + ")");
		config = new DataWorxConfiguration();
		// Root attributes are read before the children. Each step returns the object it was given,
		// which is assigned back, but parseElementConfiguration returns null when no child element
		// is found.
		config = parseElementConfigurationAttributes(currNode, config);
		config = parseElementConfiguration(currNode.getFirstChild(), config);
		
		return config;
	}
	
	/**
	 * Mirrors parseXMLConfiguration for a top-level Database element, with the same null results
	 * for a missing or empty root.
	 */
	private static BWDDatabase parseXMLDatabase (Node xmlDoc) {
		BWDDatabase db = null;
		Node currNode = xmlDoc;
		
		while (currNode != null) { 
			if (currNode.getNodeName().equals("Database")) {
				break;
			}
			currNode = currNode.getNextSibling();
		}
		if (currNode == null) {
			System.out.println("Unknown Root Element.  Returning null database.");
			return null;
		}
		else if (currNode.hasChildNodes() == false) {
			System.out.println("XML Database Element does not contain data.  Returning null database.");
			return null;
		}
		printXMLTree(currNode.getNodeName() + "("+ getAttributesAsString(currNode) + ")");
		System.out.println("Decoder");
		db = new BWDDatabase();
		// The same attribute and child parsers fill a Database nested inside a PLC, so a
		// standalone database and a PLC's database are decoded the same way.
		db = parseElementDatabaseAttributes(currNode, db);
		db = parseElementDatabase(currNode.getFirstChild(), db);
		
		return db;
	}
	
	private static DataWorxConfiguration parseElementConfigurationAttributes(Node currNode, DataWorxConfiguration config) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("Version");
			if (attr != null) {
				config.version = attr.getNodeValue();
			}
		}
		
		return config;
	}
	
	/**
	 * Walks the Configuration element's children, skipping non-element nodes such as whitespace
	 * text and comments. Registration and PLC fill the objects already held in config, so a
	 * repeated element of either name is parsed into the same object again and its attributes
	 * override the earlier ones.
	 */
	private static DataWorxConfiguration parseElementConfiguration(Node currNode, DataWorxConfiguration config) {
		boolean containsOnlyWhiteSpace = true;

		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree(" "+" "+" "+" "+currNode.getNodeName() + 
                        "("+ getAttributesAsString(currNode) + ")");
				if (currNode.getNodeName().equals("Registration")) {
					containsOnlyWhiteSpace = false;
					config.MyRegistration = parseElementRegistrationAttributes(currNode, config.MyRegistration);
					if (currNode.hasChildNodes() == true) {
						config.MyRegistration = parseElementRegistration(currNode.getFirstChild(), config.MyRegistration);
					}
				}
				else if (currNode.getNodeName().equals("PLC")) {
					containsOnlyWhiteSpace = false;
					config.MyPLC = parseElementPLCAttributes(currNode, config.MyPLC);
					if (currNode.hasChildNodes() == true) {
						config.MyPLC = parseElementPLC(currNode.getFirstChild(), config.MyPLC);
					}
				}
				else {
					// An unknown element still counts as content, so a Configuration holding only
					// unknown elements returns config rather than null.
					containsOnlyWhiteSpace = false;
					System.out.println("Configuration Element contains an unknown element: " + currNode.getNodeName());
				}
			}
			currNode = currNode.getNextSibling();
		}
		// True only when no element child was seen at all, e.g. a Configuration holding just
		// whitespace or a comment.
		if (containsOnlyWhiteSpace == true) {
			System.out.println("XML Configuration Element contains only white space.  Return null configuration.");
			return null;
		}
		
		return config;
	}
	
	private static BWDRegistration parseElementRegistrationAttributes(Node currNode, BWDRegistration reg) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("isTrial");
			if (attr != null) {
				// Any value other than a case-insensitive "false" sets isTrial to true, so "no" or
				// "0" still mean a trial; an absent attribute leaves the field unchanged.
				if (attr.getNodeValue().equalsIgnoreCase("false")) {
					reg.isTrial = false;
				}
				else {
					reg.isTrial = true;
				}
			}
			attr = attrVals.getNamedItem("numberAllowedPLCS");
			if (attr != null) {
				try {
					reg.numberAllowedPLCS = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("key");
			if (attr != null) {
				reg.key = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("serialNumber");
			if (attr != null) {
				reg.serialNumber = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("productType");
			if (attr != null) {
				reg.productType = attr.getNodeValue();
			}
		}

		return reg;
	}
	
	/**
	 * Registration has no recognised children; each child element is outlined and reported, and
	 * reg is returned unchanged.
	 */
	private static BWDRegistration parseElementRegistration(Node currNode, BWDRegistration reg) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("    " + currNode.getNodeName());
				System.out.println("Registration Element contains an unknown element: " + currNode.getNodeName());
			}
			currNode = currNode.getNextSibling();
		}
		
		return reg;
	}
	private static BWDPLC parseElementPLCAttributes(Node currNode, BWDPLC plc) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("ipAddress");
			if (attr != null) {
				plc.ipAddress = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("port");
			if (attr != null) {
				// A missing, non-numeric, zero or negative port becomes 502, the standard Modbus
				// TCP port.
				try {
					plc.port = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
					plc.port = 502;
				}
				// Catches values that parse, such as "0" or "-5". The 502 default applies only
				// when the PLC element has at least one attribute, because the whole block is
				// skipped otherwise.
				if (plc.port <= 0) {
					plc.port = 502;
				}
			}
			else {
				plc.port = 502;
			}
			attr = attrVals.getNamedItem("alias");
			if (attr != null) {
				plc.alias = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("datadirectory");
			if (attr != null) {
				plc.datadirectory = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("update");
			if (attr != null) {
				plc.update = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("moduleID");
			if (attr != null) {
				plc.moduleID = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("rxStart");
			if (attr != null) {
				plc.rxStart = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("wxStart");
			if (attr != null) {
				plc.wxStart = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("Status");
			if (attr != null) {
				try {
					plc.Status = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("lastError");
			if (attr != null) {
				plc.lastError = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("logIPAddressOfPLC");
			if (attr != null) {
				try {
					plc.LogIPAddressOfPLC = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("delimiter");
			if (attr != null) {
				try {
					plc.delimiter = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("UseAliasInFilename");
			if (attr != null) {
				// Only a case-insensitive "true" enables this flag; any other present value, such
				// as "yes", disables it. LogTimeStamp below follows the same rule.
				if (attr.getNodeValue().equalsIgnoreCase("true")) {
					plc.UseAliasInFilename = true;
				}
				else {
					plc.UseAliasInFilename = false;
				}
			}
			attr = attrVals.getNamedItem("LogTimeStamp");
			if (attr != null) {
				if (attr.getNodeValue().equalsIgnoreCase("true")) {
					plc.LogTimeStamp = true;
				}
				else {
					plc.LogTimeStamp = false;
				}
			}
			attr = attrVals.getNamedItem("myDataStorageType");
			if (attr != null ) {
				try {
					// Stored as read; it is not mapped through identifyProperType, unlike theType
					// on a Database element.
					plc.myDataStorageType = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
		}
		return plc;

	}
	/**
	 * Walks a PLC's children. Archive and NewDataFile write straight onto plc, Procedure appends a
	 * new entry, and Database reparses the single plc.myDatabase.
	 */
	private static BWDPLC parseElementPLC(Node currNode, BWDPLC plc) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("        " + currNode.getNodeName() + 
                        "("+ getAttributesAsString(currNode) + ")");
				if (currNode.getNodeName().equals("Archive")) {
					plc = parseElementArchiveAttributes(currNode, plc);
					if (currNode.hasChildNodes() == true) {
						plc = parseElementArchive(currNode.getFirstChild(), plc);
					}
				}
				else if (currNode.getNodeName().equals("NewDataFile")) {
					plc = parseElementNewDataFileAttributes(currNode, plc);
					if (currNode.hasChildNodes() == true) {
						plc = parseElementNewDataFile(currNode.getFirstChild(), plc);
					}
				}
				else if (currNode.getNodeName().equals("Procedure")) {
					// addOneProcedureToArray returns the slot index to fill; that slot is filled
					// from attributes, then children, and stored back, so each Procedure element
					// adds one entry in document order.
					int lastIndex = plc.addOneProcedureToArray();
					plc.myPLCProcedures[lastIndex] = parseElementProcedureAttributes(currNode, plc.myPLCProcedures[lastIndex]);
					if (currNode.hasChildNodes() == true) {
						plc.myPLCProcedures[lastIndex] = parseElementProcedure(currNode.getFirstChild(), plc.myPLCProcedures[lastIndex]);
					}
				}
				else if (currNode.getNodeName().equals("Database")) {
					// Unlike Procedure, a Database element adds no entry: each one is parsed into
					// the same plc.myDatabase, so later attributes override earlier ones.
					plc.myDatabase = parseElementDatabaseAttributes(currNode, plc.myDatabase);
					if (currNode.hasChildNodes() == true) {
						plc.myDatabase = parseElementDatabase(currNode.getFirstChild(), plc.myDatabase);
					}
				}
				else {
					System.out.println("PLC Element contains an unknown element: " + currNode.getNodeName());
				}
			}
			currNode = currNode.getNextSibling();
		}
		
		return plc;

	}
	
	/**
	 * Archive attributes are copied onto the PLC itself, not onto a separate object, so a repeated
	 * Archive element overwrites earlier values one attribute at a time.
	 */
	private static BWDPLC parseElementArchiveAttributes(Node currNode, BWDPLC plc) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("ArchiveDirectory");
			if (attr != null) {
				plc.archiveDirectory = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("username");
			if (attr != null) {
				plc.archiveUsername = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("password");
			if (attr != null) {
				plc.archivePassword = attr.getNodeValue();
			}
		}
		
		return plc;
	}
	
	/**
	 * Archive has no recognised children; any child element is only outlined and reported.
	 */
	private static BWDPLC parseElementArchive(Node currNode, BWDPLC plc) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("            " + currNode.getNodeName());
				System.out.println("Archive Element contains an unknown element: " + currNode.getNodeName());
			}
			currNode = currNode.getNextSibling();
		}
		
		return plc;
	}
	
	private static BWDPLC parseElementNewDataFileAttributes(Node currNode, BWDPLC plc) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("NewDataFileEvery");
			if (attr != null) {
				try {
					plc.NewDataFileEvery = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("dt2ndShift");
			if (attr != null) {
				// The hours:minutes string is split by the helper below; a failed NewDataFileEvery
				// parse does not stop this attribute from being read.
				plc = parseElementNewDataFileAttributeNewDataEveryDayTime(attr.getNodeValue(), plc);
			}
		}
		
		return plc;
	}
	
	/**
	 * Example: "6:30" gives NewDataFile_Hours 6 and NewDataFile_Minutes 30; "6" sets only the
	 * hours, ":30" only the minutes, and "" sets neither. "6:30:15" sets both and prints a
	 * warning, and the last part is not stored. For "6:xx" the hours are set to 6, then the catch
	 * resets both fields to 0. No range check is made, so "25:99" is stored as given.
	 */
	private static BWDPLC parseElementNewDataFileAttributeNewDataEveryDayTime (String attr, BWDPLC plc) {
		String[] timeParts = attr.split(":");
		try {
			if (timeParts != null) {
			    // String.split drops trailing empty parts, so "6:" yields one part and leaves the
			    // minutes as they were.
			    if (timeParts.length > 0 && !timeParts[0].isEmpty()) {
					plc.NewDataFile_Hours = Integer.parseInt(timeParts[0]);
			    }
			    if (timeParts.length > 1 && !timeParts[1].isEmpty()) {
			    	plc.NewDataFile_Minutes = Integer.parseInt(timeParts[1]);
			    }
			    if (timeParts.length > 2) {
			    	System.out.println("NewDataEvery Second Shift Time attribute has extra parts.");
			    }		    
			}
		}
		catch (NumberFormatException e) {
			System.out.println("Error Parsing NewDataFile Times: " + e.getMessage());
			plc.NewDataFile_Hours = 0;
			plc.NewDataFile_Minutes = 0;
		}
		
		return plc;
	}

	/**
	 * NewDataFile has no recognised children; any child element is only outlined and reported.
	 */
	private static BWDPLC parseElementNewDataFile(Node currNode, BWDPLC plc) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("            " + currNode.getNodeName());
				System.out.println("NewDataFile Element contains an unknown element: " + currNode.getNodeName());
			}
			currNode = currNode.getNextSibling();
		}
		
		return plc;
	}
	/**
	 * Copies Procedure attributes onto the given procedure. The numeric ones (commandType, id and
	 * typeResponse) keep their old value when the text does not parse.
	 */
	private static PLCProcedure parseElementProcedureAttributes(Node currNode, PLCProcedure procedure) {
		if (currNode.hasAttributes()==true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("commandType");
			if (attr != null) {
				try {
					procedure.commandType = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("id");
			if (attr != null) {
				try {
					procedure.id = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("myName");
			if (attr != null) {
				procedure.myName = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("myTableName");
			if (attr != null) {
				procedure.myTableName = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("typeResponse");
			if (attr != null) {
				try {
					procedure.typeResponse = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
		}

		return procedure;
	}
	/**
	 * Walks a Procedure's children: each Mapping and WhereMapping element appends one entry
	 * through the index its add method returns. Confirmation sets two fields directly, so a later
	 * Confirmation overrides an earlier one.
	 */
	private static PLCProcedure parseElementProcedure(Node currNode, PLCProcedure procedure) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("            " + currNode.getNodeName()+ 
                        "("+ getAttributesAsString(currNode) + ")");
				if (currNode.getNodeName().equals("Mapping")) {
					int lastIndex = procedure.addOneMappingToArray();
					procedure.myMappings[lastIndex] = parseElementMappingAttributes(currNode, procedure.myMappings[lastIndex]);
					if (currNode.hasChildNodes() == true) {
						procedure.myMappings[lastIndex] = parseElementMapping(currNode.getFirstChild(), procedure.myMappings[lastIndex]);
					}
				}
				else if (currNode.getNodeName().equals("WhereMapping")) {
					int lastIndex = procedure.addOneWhereMappingToArray();
					procedure.myWhereMappings[lastIndex] = parseElementWhereMappingAttributes(currNode, procedure.myWhereMappings[lastIndex]);
					if (currNode.hasChildNodes() == true) {
						procedure.myWhereMappings[lastIndex] = parseElementWhereMapping(currNode.getFirstChild(), procedure.myWhereMappings[lastIndex]);
					}
				}
				else if (currNode.getNodeName().equals("Confirmation")) {
					// The Confirmation id is kept as text, unlike the Procedure's own numeric id.
					if (currNode.hasAttributes() == true) {
						NamedNodeMap attrVals = currNode.getAttributes();
						Node attr = attrVals.getNamedItem("name");
						if (attr != null) {
							procedure.ConfirmationTag = attr.getNodeValue();
						}
						attr = attrVals.getNamedItem("id");
						if (attr != null) {
							procedure.ConfirmationTagID = attr.getNodeValue();
						}
					}
				}
				else {
					System.out.println("PLC Element contains an unknown element: " + currNode.getNodeName());
				}
			}
			currNode = currNode.getNextSibling();
		}
		
		return procedure;
	}
	
	/**
	 * Writes into mapping.field, so the slot's mapping must already hold a field object when the
	 * add method creates it.
	 */
	private static BWDMapping parseElementMappingAttributes(Node currNode, BWDMapping mapping) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("alias");
			if (attr != null) {
				mapping.field.alias = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("fieldType");
			if (attr != null) {
				try {
					mapping.field.fieldType = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}

			attr = attrVals.getNamedItem("size");
			if (attr != null) {
				try {
					mapping.field.size = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			
			attr = attrVals.getNamedItem("myMap");
			if (attr != null) {
				mapping.map = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("myAttributes");
			if (attr != null) {
				mapping.typeAttributes = attr.getNodeValue();
			}
		}

		return mapping;
	}
	
	/**
	 * Mapping has no recognised children; any child element is only outlined and reported.
	 */
	private static BWDMapping parseElementMapping(Node currNode, BWDMapping mapping) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("                " + currNode.getNodeName());
				System.out.println("Mapping Element contains an unknown element: " + currNode.getNodeName());
			}
			currNode = currNode.getNextSibling();
		}
		
		return mapping;
	}
	
	/**
	 * Fills a where-mapping much like a Mapping, but myAttributes goes through setAttributes
	 * instead of a direct field write.
	 */
	private static BWDWhereMapping parseElementWhereMappingAttributes(Node currNode, BWDWhereMapping whereMapping) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("alias");
			if (attr != null) {
				whereMapping.field.alias = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("fieldType");
			if (attr != null) {
				try {
					whereMapping.field.fieldType = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}

			// and or
			attr = attrVals.getNamedItem("size");
			if (attr != null) {
				try {
					whereMapping.andOr = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			
			attr = attrVals.getNamedItem("myMap");
			if (attr != null) {
				whereMapping.map = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("myAttributes");
			if (attr != null) {
				whereMapping.setAttributes(attr.getNodeValue());
			}
		}
		
		return whereMapping;
	}
	
	/**
	 * WhereMapping has no recognised children; any child element is only outlined and reported.
	 */
	private static BWDWhereMapping parseElementWhereMapping(Node currNode, BWDWhereMapping whereMapping) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("                " + currNode.getNodeName());
				System.out.println("WhereMapping Element contains an unknown element: " + currNode.getNodeName());
			}
			currNode = currNode.getNextSibling();
		}
		
		return whereMapping;
	}
	
	// maps a data storage type from the XML onto the database type code
	private static int identifyProperType (int dataStorageType) {
		if (dataStorageType == Constants.DATA_STORAGE_TYPE_ACCESS) {
			return Constants.DBTYPE_ACCESS;
		}
		else if (dataStorageType == Constants.DATA_STORAGE_TYPE_SQL_SERVER) {
			return Constants.DBTYPE_SQLSERVER;
		}
		else if (dataStorageType == Constants.DATA_STORAGE_TYPE_SQL_SERVER_WINDOWS_ACCOUNT) {
			return Constants.DBTYPE_SQLSERVER_WINDOWS;
		}
		else if (dataStorageType == Constants.DATA_STORAGE_TYPE_ODBC) {
			return Constants.DBTYPE_ODBC;
		}
		// Any unrecognised storage type falls back to the Access code, the same value
		// parseElementDatabaseAttributes starts from.
		return Constants.DBTYPE_ACCESS;
	}
	
	/**
	 * For the Access type, theData is a file location taken whole; for any other type it is
	 * "host!database", e.g. "srv01!Plant" sets hostname to srv01 and dbName to Plant.
	 * StringTokenizer skips empty tokens, so "!Plant" puts Plant into hostname and leaves dbName
	 * unchanged; a third token is only reported.
	 */
	private static BWDDatabase parseTheData (String theData, int type, BWDDatabase db) {
		if (type == Constants.DBTYPE_ACCESS) {
			db.fileLocation = theData;
		}
		else {
			StringTokenizer st = new StringTokenizer(theData, "!");
			if (st.hasMoreTokens()) {
				db.hostname = st.nextToken();
			}
			if (st.hasMoreTokens()) {
				db.dbName = st.nextToken();
			}
			if (st.hasMoreTokens()) {
				System.out.println("Attribute \"theData\" in <Database> has more parameters than expected.");
			};
		}
		return db;
	}
	
	/**
	 * type starts as Access and changes only when theType parses, so with a missing or non-numeric
	 * theType, theData is read as a file location. Attributes are fetched by name and theType is
	 * read before theData, so their order in the XML does not matter.
	 */
	private static BWDDatabase parseElementDatabaseAttributes(Node currNode, BWDDatabase db) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			int type = Constants.DBTYPE_ACCESS;
			Node attr = attrVals.getNamedItem("theType");
			if (attr != null) {
				try {
					type = identifyProperType(Integer.parseInt(attr.getNodeValue()));
					// setType runs only after a successful parse; otherwise db keeps whatever type
					// it already had.
					db.setType(type);
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
			attr = attrVals.getNamedItem("theUsername");
			if (attr != null) {
				db.username = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("thePassword");
			if (attr != null) {
				db.password = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("theData");
			if (attr != null) {
				db = parseTheData(attr.getNodeValue(), type, db);
			}
		}

		return db;
	}
	
	/**
	 * Walks a Database's children; each Table element appends one entry to db.theTables in
	 * document order, and other elements are only reported.
	 */
	private static BWDDatabase parseElementDatabase(Node currNode, BWDDatabase db) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("            " + currNode.getNodeName() + 
                        "("+ getAttributesAsString(currNode) + ")");
				if (currNode.getNodeName().equals("Table")) {
					int lastIndex = db.addOneTableToArray();
					db.theTables[lastIndex] = parseElementTableAttributes(currNode, db.theTables[lastIndex]);
					if (currNode.hasChildNodes() == true) {
						db.theTables[lastIndex] = parseElementTable(currNode.getFirstChild(), db.theTables[lastIndex]);
					}
				}
				else {
					System.out.println("PLC Element contains an unknown element: " + currNode.getNodeName());
				}
			}
			currNode = currNode.getNextSibling();
		}
		
		return db;

	}
	
	/**
	 * Only theName is read; other Table attributes are ignored.
	 */
	private static BWDTable parseElementTableAttributes(Node currNode, BWDTable table) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("theName");
			if (attr != null) {
				table.theName = attr.getNodeValue();
			}
		}

		return table;
	}
	
	/**
	 * Each Column element appends one entry to table.theColumns in document order, filled from its
	 * attributes and then its children.
	 */
	private static BWDTable parseElementTable(Node currNode, BWDTable table) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("                " + currNode.getNodeName() + 
                        "("+ getAttributesAsString(currNode) + ")");
				if (currNode.getNodeName().equals("Column")) {
					int lastIndex = table.addOneColumnToArray();
					table.theColumns[lastIndex] = parseElementColumnAttributes(currNode, table.theColumns[lastIndex]);
					if (currNode.hasChildNodes() == true) {
						table.theColumns[lastIndex] = parseElementColumn(currNode.getFirstChild(), table.theColumns[lastIndex]);
					}
				}
				else {
					System.out.println("PLC Element contains an unknown element: " + currNode.getNodeName());
				}
			}
			currNode = currNode.getNextSibling();
		}
		
		return table;

	}
	
	/**
	 * A non-numeric theType is printed and leaves the column's previous type unchanged.
	 */
	private static BWDColumn parseElementColumnAttributes(Node currNode, BWDColumn column) {
		if (currNode.hasAttributes() == true) {
			NamedNodeMap attrVals = currNode.getAttributes();
			Node attr = attrVals.getNamedItem("theName");
			if (attr != null) {
				column.theName = attr.getNodeValue();
			}
			attr = attrVals.getNamedItem("theType");
			if (attr != null) {
				try {
					column.theType = Integer.parseInt(attr.getNodeValue());
				} catch (NumberFormatException e) {
					System.out.println(e.getMessage());
				}
			}
		}

		return column;
	}
	
	/**
	 * Column has no recognised children; each child element is outlined at the deepest indent and
	 * reported.
	 */
	private static BWDColumn parseElementColumn(Node currNode, BWDColumn column) {
		while (currNode != null) {
			if (currNode.getNodeType() == Node.ELEMENT_NODE) {
				printlnXMLTree("                    " + currNode.getNodeName() + 
                        "("+ getAttributesAsString(currNode) + ")");
				System.out.println("PLC Element contains an unknown element: " + currNode.getNodeName());
			}
			currNode = currNode.getNextSibling();
		}
		
		return column;

	}
}
