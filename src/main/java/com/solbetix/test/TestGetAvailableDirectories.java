package com.solbetix.test;

import com.solbetix.DataWorxModbusTCP;

/**
 * DataWorx Java API 
 * TestGetAvailableDirectories
 * 
 *  This test class requests the available directories on the DataWorx MDT
 *  for a specific drivename (or properly escaped string).  
 */

public class TestGetAvailableDirectories {

	public static void main(String[] args) {
		
		boolean result;
		
		//connect to the DataWorx MDT using the company name
		result =DataWorxModbusTCP.connect(args.length > 0 ? args[0] : "samplecoc");
		
		if (result){
			
			// Forward slashes need no escaping in a Java literal, unlike the doubled backslashes
			// used for the path in TestGetConfiguration.
			String drivename ="C:/Documents and Settings/All Users/Documents";
		 
			 String[] subDirectories = DataWorxModbusTCP.GetAvailableDirectories(drivename);
			 
			 System.out.println("Directory/File List: "); 
			 // Entries print in the order the array returns them, with no sorting or filtering.
			 for (String directory: subDirectories){
				 System.out.println(directory); 
			 } 
			
			 //close connection
			DataWorxModbusTCP.disconnect(); 
			}
	}
}
