package com.solbetix.test;

import com.solbetix.BWDDatabase;
import com.solbetix.DataWorxConfiguration;
import com.solbetix.DataWorxModbusTCP;

/**
 * DataWorx Java API 
 * TestGetDatabaseInformation
 * 
 *  This test class retrieves the DataWorx MDT configuration and
 * prints the information for the database that is part of that
 * configuration.
 */

public class TestGetDatabaseInformation {

	public static void main(String[] args) {
		
		boolean result =DataWorxModbusTCP.connect(args.length > 0 ? args[0] : "sco");
		if (result){
			
			// A null configuration skips the database query but still reaches disconnect.
			DataWorxConfiguration config = DataWorxModbusTCP.GetConfiguration("192.168.1.212");
			if (config!=null){
			
				// The lookup uses the database entry inside the fetched configuration, so it only
				// runs after GetConfiguration succeeds.
				BWDDatabase database = DataWorxModbusTCP.GetDatabaseInformation(config.MyPLC.myDatabase);
			
				if (database!=null){
					System.out.println(database);
				}
				
			}
			//make sure to disconnect from the DataWorx MDT
			DataWorxModbusTCP.disconnect();
		}
	}

}
