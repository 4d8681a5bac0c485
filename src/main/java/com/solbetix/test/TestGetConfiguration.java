package com.solbetix.test;

import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;

import java.io.File;

/**
 * DataWorx Java API 
 * TestGetConfiguration
 * 
 *  This test class reads a DataWorx MDT configuration from a local dwx file
 *  and writes it to a new xml file in the testFiles directory.  Appends an 
 *  integer to the base filename to avoid overwriting existing files.
 *  Overwrites the base filename if no unused numbered filename is found. 
 */

public class TestGetConfiguration {

	public static void main(String[] args) {
		DataWorxConfiguration dwConfig;
		
		//read the config from the local dwx file
		dwConfig = DataWorxModbusTCP.ReadConfiguration(args.length > 0 ? args[0] : "C:\\projects\\workspace\\DataWorxXML\\192.168.1.211.dwx");		
		
		File newFile = null;
		// This relative directory resolves against the working directory of the JVM.
		String filePath = "testFiles/";
		String fileNamePrefix = "testConfig";
		String fileNameSuffix = ".xml";
		
		boolean found = false;
		int i=0;
		
		//Look for the first numbered file name that does not exist yet,
		//so that no previous file is overwritten.
		while(!found && i<=20){
			newFile = new File(filePath +fileNamePrefix + i++ + fileNameSuffix);
			if (newFile.exists()){
				// Clearing newFile makes the loop end with null when all 21 names exist, which
				// leads to the unnumbered fallback below.
				newFile = null;
				continue;
			}
			found = true;
		}
		
		if (newFile != null){
			System.out.println("Writing new file: " + newFile.getName());
			boolean result = DataWorxModbusTCP.WriteConfiguration(dwConfig,newFile);
			if (result)
				System.out.println(newFile.getName() + " written successfully.");
		}else{
			System.out.println("Overwriting old file: " +filePath +fileNamePrefix + fileNameSuffix);
			
			boolean result = DataWorxModbusTCP.WriteConfiguration(dwConfig,filePath + fileNamePrefix + fileNameSuffix);
			if (result)
				System.out.println("Old file written successfully.");
		}
		
		DataWorxModbusTCP.disconnect();
		
	}
}
