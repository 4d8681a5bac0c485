package com.solbetix;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * <h1>DataWorxModbusTCP</h1>
 * Main class used to interact with local or remote machine with DataWorx running.
 * Creates a socket connection with the server.  Capable of retrieving a response from
 * the server soon after a message is put out.  Also handles timeouts from server.
 *
 */
public class DataWorxModbusTCP {
	private static Socket clientSocket;
	private static BufferedReader clientReader;
	private static PrintWriter clientWriter;
	private static BWDDataWorxMonitorSocketThread monitorSocket;

	private static boolean debugResponse;

	private static String printXMLString = "";

	static {
		debugResponse = true;
	}

	/**
	 * Establish a socket connection from *this* helper library
	 * to another machine that has DataWorx running on it.
	 * 
	 * Starts a thread that listens for messages from the server.
	 * 
	 * @param address - Network name of machine with DataWorx running(can be localhost)
	 * @return true if connection was made sucessfully, false on error.
	 */
	public static boolean connect(String address){
		try {
			clientSocket = new Socket(address, 1936);
			InputStream input = clientSocket.getInputStream();
			clientReader = new BufferedReader(new InputStreamReader(input));
			OutputStream output = clientSocket.getOutputStream();
			clientWriter = new PrintWriter(output, true);
			
			monitorSocket = new BWDDataWorxMonitorSocketThread(clientReader);
			monitorSocket.start();
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Close the socket connection to the DataWorx server.
	 */
	public static void disconnect(){
		try {
			if (clientSocket != null)			
				clientSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Write the given configuration 'configuration' to the given file
	 * 'file'.  Returns 'true' if the file is written,
	 * 'false' if there was a problem during the file write.
	 * 
	 * @param configuration The XML data to be written.
	 * @param file The File object to be written.
	 * @return True if successfully written, false if error.
	 */
	public static boolean WriteConfiguration(DataWorxConfiguration configuration, File file){
		String XMLString = DataWorxModbusTCPEncoder.EncodeConfiguration(configuration);

		try {
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(XMLString);
			out.flush();
			out.close();
			
			if (!file.canRead()){
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Write the given configuration 'configuration' to a file given by 
	 * the filename 'filename'.  Returns 'true' if the file is written,
	 * 'false' if there was a problem during the file write.
	 * 
	 * @param configuration The XML data to be written.
	 * @param filename the String representing the full filepath.
	 * @return true if successfully written, false if error.
	 */
	public static boolean WriteConfiguration(DataWorxConfiguration configuration, String filename){
		String XMLString = DataWorxModbusTCPEncoder.EncodeConfiguration(configuration);

		try {
			File file = new File(filename);
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			out.write(XMLString);
			out.flush();
			out.close();
			
			if (!file.canRead()){
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Read the contents of a file given by the filename 'filename'
	 * into a configuration object to be used.  Returns the configuration
	 * if successful read, or null otherwise.
	 * @param filename the path of the XML configuration file
	 * @return the decoded configuration, or null if the file could not be read
	 */
	public static DataWorxConfiguration ReadConfiguration(String filename){
		String XMLString = "";
		DataWorxConfiguration config = null;
		try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
			String currentLine = null;
			while ((currentLine = in.readLine()) != null)
				XMLString += currentLine;
			
			config = DataWorxModbusTCPDecoder.DecodeConfiguration(XMLString);
			
			return config;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		System.out.println("File not decoded.  Returning null configuration.");
		return null;
	}

	/**
	 * Retrieve the PLC configuration from the DataWorx server on
	 * this machine(assuming no error in socket connection has been made
	 * with the server.  The IP Address parameter 'ipAddress' should be the
	 * network name or IP address of the PLC used by the server.  The decoded
	 * configuration is returned in the DataWorx object 'config'.
	 * 
	 * @param ipAddress - the IP address to find configuration for.
	 * @return DataWorx object 'config' containing configuration information.
	 */
	public static DataWorxConfiguration GetConfiguration(String ipAddress){
		DataWorxConfiguration config;		
		try {
			monitorSocket.buffer = "";

			clientWriter.print("WILL CONNECT");
			clientWriter.flush();

			boolean doneReading = false;			
			boolean canConnect = false;
			int n = 0;
			int length = 0;
			int previousLength = 0;
			long currentTime = System.currentTimeMillis();
			long lastReceivedTime = currentTime;

			while (!doneReading){
				if (monitorSocket.buffer.indexOf("CONNECT:YES") != -1){
					doneReading = true;
					canConnect = true;
				} else if (monitorSocket.buffer.indexOf("CONNECT:NO:TOO MANY") != -1){
					doneReading = true;					
				}				
				
				if (debugResponse && doneReading){
					System.out.println("    Server Response (WILL CONNECT)>\n" + monitorSocket.buffer);
				}
				
				if (!doneReading) {
					if (n++ < 20){
						Thread.sleep(100);					
					}
					else {
						doneReading = true;
					}
				}
			}

			if (canConnect){
				monitorSocket.buffer = "";
				clientWriter.print("STATUS");
				clientWriter.flush();

				doneReading = false;
				length = 0;
				previousLength = 0;
				currentTime = System.currentTimeMillis();
				lastReceivedTime = currentTime;
				boolean timedOut = false;
				while (!doneReading){					
					if (monitorSocket.buffer.indexOf("STATUS:False:False") >= 0){
						doneReading = true;
					} else if (monitorSocket.buffer.indexOf("STATUS:False:True") >= 0){
						doneReading = true;
					} else if (monitorSocket.buffer.indexOf("STATUS:True:False") >= 0){
						doneReading = true;
					} else if (monitorSocket.buffer.indexOf("STATUS:True:True") >= 0){
						doneReading = true;
					} else {
						length = monitorSocket.buffer.length();
						if (length > previousLength)
							lastReceivedTime = System.currentTimeMillis();

						currentTime = System.currentTimeMillis();
						if (currentTime - lastReceivedTime > 1000){
							timedOut = true;
							doneReading = true;
						}
						previousLength = length;
					}

					if (doneReading && timedOut){
						System.out.println("    Response Timed Out (STATUS)>\n" + monitorSocket.buffer);
					} else if (doneReading && DataWorxModbusTCP.debugResponse){
						System.out.println("    Server Reponse (STATUS)>\n" + monitorSocket.buffer);
					}
				}

				monitorSocket.buffer = "";
				clientWriter.print("REQUEST PLC CONFIG-" + ipAddress);
				clientWriter.flush();
				
				doneReading = false;
				n = 0;
				while (!doneReading){				
					if (monitorSocket.buffer.endsWith("END CONFIG")){
						doneReading = true;
					} else {
						if (n++ < 100){
							Thread.sleep(100);					
						}
						else {
							break;						
						}
					}					
				}

				String xmlMessage = monitorSocket.buffer; 				
				monitorSocket.buffer = "";
				
				if (DataWorxModbusTCP.debugResponse){
					System.out.println("    Server Response (REQUEST CONFIG)>\n" + xmlMessage);
					System.out.println();
				}

				String endConfig = "END CONFIG";
				xmlMessage = xmlMessage.replaceAll(endConfig, "");
				
				// Make sure old style XML is catered for
				if (xmlMessage.startsWith("\r\n<PLC")){
					System.out.println("Old version of XML response.  Adding Configuration element manually.");
					xmlMessage = "<" + ConstantsXML.TAG_CONFIGURATION + " " + ConstantsXML.ATTRIBUTE_CONFIGURATION_VERSION + "=\"0\">" + xmlMessage;
					xmlMessage += "</" +  ConstantsXML.TAG_CONFIGURATION  + ">";
				}
				
				config = DataWorxModbusTCPDecoder.DecodeConfiguration(xmlMessage);				
			} else {
				System.out.println("Cannot connect.  Returning null configuration.");
				config = null;
			}

			return config;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}		
	}
	
	/**
	 * SetConfiguration returns True if successfully sets the configuration on the server running
	 * this library.
	 * 
	 * @param configuration The DataWorxConfiguration class to be sent to the server running DataWorx.
	 * @return True is the networked message succeeded.
	 */
	public static boolean SetConfiguration(DataWorxConfiguration configuration){
		String XMLString = DataWorxModbusTCPEncoder.EncodeConfiguration(configuration);

		try {
			monitorSocket.buffer = "";
			clientWriter.print("WILL CONNECT");
			clientWriter.flush();

			boolean doneReading = false;
			boolean canConnect = false;
			int n = 0;
			int length = 0;
			int previousLength = 0;
			long currentTime = System.currentTimeMillis();
			long lastReceivedTime = currentTime;
			
			while (!doneReading){
				if (monitorSocket.buffer.indexOf("CONNECT:YES") != -1){
					doneReading = true;
					canConnect = true;
				} else if (monitorSocket.buffer.indexOf("CONNECT:NO:TOO MANY") != -1){
					doneReading = true;					
				}
				
				if (DataWorxModbusTCP.debugResponse && doneReading){
					System.out.println("    Server Response (WILL CONNECT)>\n" + monitorSocket.buffer);
				}				
				
				if (!doneReading) {
					if (n++ < 20){
						Thread.sleep(100);					
					}
					else {
						doneReading = true;
					}
				}
			}

			if (canConnect){
				monitorSocket.buffer = "";
				clientWriter.print("STATUS");
				clientWriter.flush();

				doneReading = false;
				length = 0;
				previousLength = 0;
				currentTime = System.currentTimeMillis();
				lastReceivedTime = currentTime;

				boolean timedOut = false;
				while (!doneReading){					
					if (monitorSocket.buffer.indexOf("STATUS:False:False") >= 0){
						doneReading = true;
					} else if (monitorSocket.buffer.indexOf("STATUS:False:True") >= 0){
						doneReading = true;
					} else if (monitorSocket.buffer.indexOf("STATUS:True:False") >= 0){
						doneReading = true;
					} else if (monitorSocket.buffer.indexOf("STATUS:True:True") >= 0){
						doneReading = true;
					} else {
						length = monitorSocket.buffer.length();
						if (length > previousLength)
							lastReceivedTime = System.currentTimeMillis();

						currentTime = System.currentTimeMillis();
						if (currentTime - lastReceivedTime > 1000){
							timedOut = true;
							doneReading = true;
						}
						previousLength = length;
					}

					if (doneReading && timedOut){						
						System.out.println("    Response Timed Out (STATUS)>\n" + monitorSocket.buffer);
					} else if (doneReading && DataWorxModbusTCP.debugResponse){
						System.out.println("    Server Reponse (STATUS)>\n" + monitorSocket.buffer);
					}
				}

				clientWriter.print("PLC CONFIG-");
				clientWriter.print(XMLString);
				clientWriter.print("-ENDCONFIG");
				clientWriter.flush();
			} else {
				System.out.println("Cannot connect.  Returning null configuration.");				
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Retrieve the information for the database described by 'requestedDB' from the
	 * server running DataWorx.
	 * 
	 * @param requestedDB The database to be requested from the server running DataWorx.
	 * @return Full database object decoded from message reply, the given object if nothing
	 *         could be decoded, or null on error.
	 */
	public static BWDDatabase GetDatabaseInformation(BWDDatabase requestedDB){
		System.out.println("Connecting to Database.");
		try {
			monitorSocket.buffer = "";
			
			String requestDB = "";
			// Same request with the password masked, used for console output
			String loggedRequest = "";
			if (requestedDB.getType() == Constants.DBTYPE_ACCESS){
				requestDB = "REQUESTDATAINFO|" + requestedDB.getType() + "|" + requestedDB.fileLocation;
				loggedRequest = requestDB;
			} else if (requestedDB.getType() == Constants.DBTYPE_ODBC){
				requestDB = "REQUESTDATAINFO|" + requestedDB.getType() + "|" + requestedDB.hostname;
				loggedRequest = requestDB;
			} else {
				requestDB = "REQUESTDATAINFO|" + requestedDB.getType() + "|" + requestedDB.hostname + "|" +
									requestedDB.username + "|" + requestedDB.password + "|" + requestedDB.dbName;
				loggedRequest = "REQUESTDATAINFO|" + requestedDB.getType() + "|" + requestedDB.hostname + "|" +
									requestedDB.username + "|****|" + requestedDB.dbName;
			}
			
			if (DataWorxModbusTCP.debugResponse)
				System.out.println("Requesting Database>  " + loggedRequest);
			
			clientWriter.print(requestDB);
			clientWriter.flush();
			
			boolean doneReading = false;
			int n = 0;		
			while (!doneReading){			
				if (monitorSocket.buffer.endsWith("ENDDBDATA")){
					doneReading = true;
				} else {
					if (n++ < 100){
						Thread.sleep(100);					
					}
					else {
						System.out.println("Database Request Timed Out.");
						break;						
					}
				}					
			}

			String responseDB = monitorSocket.buffer; 				
			monitorSocket.buffer = "";
			
			if (DataWorxModbusTCP.debugResponse){
				System.out.println("    Server Response (" + loggedRequest + ")>\n" + responseDB);
				System.out.println();
			}

			String beginString = "BEGINDBDATA@\r\n";
			if (responseDB.startsWith(beginString)){
				responseDB = responseDB.substring(beginString.length());
			}
			String endString = "\r\nENDDBDATA";
			
			if (responseDB.endsWith(endString)){
				responseDB = responseDB.substring(0, responseDB.lastIndexOf(endString));
			}
			
			
			BWDDatabase newDB = DataWorxModbusTCPDecoder.DecodeDatabase(responseDB);
			if (newDB != null)
				requestedDB = newDB;			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}	
		
		return requestedDB;
	}

	/**
	 * Request the list of databases available on the database server described by
	 * 'requestedDB'.  Not supported for the MS ACCESS database type.
	 * @param requestedDB Database object; its type, hostname, username and password are used
	 * @return A String[] structure filled with the database names as strings, or null on error
	 *         or for an Access database.
	 */
	public static String[] GetDatabaseList(BWDDatabase requestedDB){
		try {
			monitorSocket.buffer = "";
			
			int dbType = requestedDB.getType();
			String requestDB = "";
			// Same request with the password masked, used for console output
			String loggedRequest = "";
			if (dbType == Constants.DBTYPE_ACCESS){
				System.out.println("Cannot request list from an Access database type.");				
				return null;
			} else {
				requestDB = "REQUESTDATABASELIST|" + requestedDB.hostname + "|" + requestedDB.username + "|" + requestedDB.password;
				loggedRequest = "REQUESTDATABASELIST|" + requestedDB.hostname + "|" + requestedDB.username + "|****";
			}
			
			clientWriter.print(requestDB);
			clientWriter.flush();
			
			boolean doneReading = false;
			int n = 0;		
			while (!doneReading){			
				if (monitorSocket.buffer.endsWith("ENDDBLIST")){
					doneReading = true;
				} else {
					if (n++ < 100){
						Thread.sleep(100);					
					}
					else {
						System.out.println("Database Request Timed Out.");
						break;						
					}
				}					
			}

			String responseDBList = monitorSocket.buffer; 				
			monitorSocket.buffer = "";
			
			if (DataWorxModbusTCP.debugResponse){
				System.out.println("    Server Response (" + loggedRequest + ")>\n" + responseDBList);
				System.out.println();
			}

			StringTokenizer st = new StringTokenizer(responseDBList, "|");
			String[] dbList = new String[0];
			if (st.countTokens() > 4){
				dbList = new String[st.countTokens() - 4];
			}
			
			if (st.hasMoreTokens())
				st.nextToken();
			if (st.hasMoreTokens())
				st.nextToken();
			if (st.hasMoreTokens())
				st.nextToken();
			for (int d = 0; d < dbList.length; d++){
				dbList[d] = st.nextToken();
			}
		
			return dbList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Get list of available drives on the machine running DataWorx
	 * 
	 * @return String array of drives, or null on error
	 */
	public static String[] GetAvailableDrives(){
		try {
			monitorSocket.buffer = "";
			
			String requestDrives = "REQUEST DRIVESA";

			clientWriter.print(requestDrives);
			clientWriter.flush();
			
			boolean doneReading = false;
			int n = 0;		
			while (!doneReading){			
				if (monitorSocket.buffer.endsWith("ENDDRLISTA")){
					doneReading = true;
				} else {
					if (n++ < 100){
						Thread.sleep(100);					
					}
					else {
						System.out.println("Database Request Timed Out.");
						break;						
					}
				}					
			}

			String responseDriveList = monitorSocket.buffer; 				
			monitorSocket.buffer = "";
			
			if (DataWorxModbusTCP.debugResponse){
				System.out.println("    Server Response (" + requestDrives + ")>\n" + responseDriveList);
				System.out.println();
			}

			String beginString = "DRIVE LISTA|";
			if (responseDriveList.startsWith(beginString)){
				responseDriveList = responseDriveList.substring(beginString.length());
			}
			String endString = "ENDDRLISTA";
			
			if (responseDriveList.endsWith(endString)){
				responseDriveList = responseDriveList.substring(0, responseDriveList.lastIndexOf(endString));
			}			
			
			StringTokenizer st = new StringTokenizer(responseDriveList, "|");
			String[] driveList = new String[st.countTokens()];
			
			for (int d = 0; (d < driveList.length) && st.hasMoreTokens(); d++){
				driveList[d] = st.nextToken();
			}

			return driveList;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}

	/**
	 * Returns all subdirectories found given the prefix passed in,
	 * leaving out .mdb files
	 * 
	 * @param  path Top level path to search for
	 * @return String array of subdirectories if any found
	 */
	public static String[] GetAvailableDirectories(String path){
		monitorSocket.buffer = "";
		clientWriter.print("REQUEST DIRSA|" + path);
		clientWriter.flush();

		int n = 0;
		while (monitorSocket.buffer.indexOf("REQUESTED DIRSA|") == -1){			
			try {
				if (n++ < 10){
					Thread.sleep(100);
				} else {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String dirResponse = monitorSocket.buffer;

		StringTokenizer st = new StringTokenizer(dirResponse, "|");
		ArrayList<String> dirs = new ArrayList<String>(0);

		while (st.hasMoreTokens()){
			String currentValue = st.nextToken();

			if (!currentValue.endsWith(".mdb")){
				if (!currentValue.equals("REQUESTED DIRSA")){
					dirs.add(currentValue);				
				}
			}
		}

		String[] dirList = new String[dirs.size()];
		dirList = dirs.toArray(dirList);

		return dirList;
	}

	/**
	 * Returns all subdirectories and files found given the prefix passed in
	 * 
	 * @param  path Top level path to search for
	 * @return String array of subdirectories and files if any found
	 */
	public static String[] GetAvailableDirectoriesAndFiles(String path){
		monitorSocket.buffer = "";
		clientWriter.print("REQUEST DIRSA|" + path);
		clientWriter.flush();

		int n = 0;
		while (monitorSocket.buffer.indexOf("REQUESTED DIRSA|") == -1){
			try {
				if (n++ < 10){
					Thread.sleep(100);				
				} else {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String dirResponse = monitorSocket.buffer;

		StringTokenizer st = new StringTokenizer(dirResponse, "|");
		ArrayList<String> dirs = new ArrayList<String>(0);

		while (st.hasMoreTokens()){
			String currentValue = st.nextToken();

			if (!currentValue.equals("REQUESTED DIRSA")){
					dirs.add(currentValue);				
			}			
		}

		String[] dirList = new String[dirs.size()];
		dirList = dirs.toArray(dirList);

		return dirList;
	}

}
