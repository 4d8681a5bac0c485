package com.solbetix.test;

import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;

/**
 * DataWorx Java API 
 * TestGetDatabaseList
 * 
 *  This test class retrieves the DataWorx MDT config, and requests
 * the database list stored in the connected device. 
 */

public class TestGetDatabaseList {

	public static void main(String[] args) {
		
		boolean result =DataWorxModbusTCP.connect(args.length > 0 ? args[0] : "sco");
		if (result){
			
			DataWorxConfiguration config = DataWorxModbusTCP.GetConfiguration("192.168.1.212");
			if (config!=null){
			
				// The list is requested for the database named in the configuration, and a null
				// result prints nothing.
				String[] databaseList = DataWorxModbusTCP.GetDatabaseList(config.MyPLC.myDatabase);
			
				if (databaseList!=null){
					System.out.println("Database List:");
					for(String database: databaseList){
						// The asterisk marks each entry as a list item.
						System.out.println("*" +database);
					}
				}
				
			}
			//make sure to disconnect from the DataWorx MDT
			DataWorxModbusTCP.disconnect();
		}
	}

}
