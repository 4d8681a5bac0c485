package com.solbetix.test;

import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;

/**
 * DataWorx Java API 
 * TestSetConfiguration
 * 
 *  This test class uses the testConfig.xml file in testFiles to set
 *  the target DataWorx MDT to that configuration.  Make sure the xml
 *  file exists, e.g. created with TestGetConfiguration.java 
 *  or a similar mechanism.
 */

public class TestSetConfiguration {

	public static void main(String[] args) {
		boolean result =DataWorxModbusTCP.connect(args.length > 0 ? args[0] : "sco");
		
		if (result){
			// This is the unnumbered name, which TestGetConfiguration writes only when all its
			// numbered names are taken.
			DataWorxConfiguration config = DataWorxModbusTCP.ReadConfiguration("testFiles/testConfig.xml");
			if(config!=null){
				// The configuration is printed before sending, so the output shows what was
				// pushed.
				System.out.println(config);
				DataWorxModbusTCP.SetConfiguration(config);
			}
			//make sure to disconnect from the DataWorx MDT
			DataWorxModbusTCP.disconnect();
		}
	}

}
