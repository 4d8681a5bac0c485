package com.solbetix.test;

import com.solbetix.DataWorxModbusTCP;

/**
 * DataWorx Java API 
 * TestGetAvailableDirectoriesAndFiles
 * 
 *  This test class requests the available directories and files on the DataWorx MDT
 *  for a specific drivename (or properly escaped string).  This request returns
 *  directories AND files. 
 */

public class TestGetAvailableDirectoriesAndFiles {

	public static void main(String[] args) {
		
		boolean result;
		
		//connect to the DataWorx MDT using the company name
		result =DataWorxModbusTCP.connect(args.length > 0 ? args[0] : "samplecoc");
		
		if (result){
			
			String drivename ="C:/Documents and Settings/Default User/Recent";
		 
			 // Unlike GetAvailableDirectories, this result mixes files with directories, so each
			 // printed entry may be either kind.
			 String[] subDirectories = DataWorxModbusTCP.GetAvailableDirectoriesAndFiles(drivename);
			 
			 System.out.println("Directory/File List: "); 
			 // Order is kept exactly as returned, with no separation of files from directories.
			 for (String directory: subDirectories){
				 System.out.println(directory); 
			 } 
			
			 //close connection
			DataWorxModbusTCP.disconnect(); 
			}
	}
}
