package com.solbetix.test;

import com.solbetix.DataWorxModbusTCP;

/**
 * DataWorx Java API 
 * TestGetAvailableDrives
 * 
 *  This test class requests the available drives on the DataWorx MDT
 */

public class TestGetAvailableDrives {

	public static void main(String[] args) {
		
		boolean result;
		
		//connect to the DataWorx MDT using the company name
		result =DataWorxModbusTCP.connect(args.length > 0 ? args[0] : "sco");
		
		if (result){
			
			String[] driveList = DataWorxModbusTCP.GetAvailableDrives();
			
			System.out.println("DriveList: ");
			for(String drive: driveList){
				System.out.println(drive);
			}
			
			//close connection
			DataWorxModbusTCP.disconnect();
		}

	}

}
