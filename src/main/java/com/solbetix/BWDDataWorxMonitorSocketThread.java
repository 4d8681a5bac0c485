/*
 * Runs as a thread that reads characters from the given reader into the shared volatile buffer,
 * updating lastReceivedTime before the first read and after each one.
 */
package com.solbetix;

import java.io.BufferedReader;

public class BWDDataWorxMonitorSocketThread extends Thread {

	BufferedReader reader;
	boolean lostConnection;
	
	public volatile String buffer;
	public long lastReceivedTime;
	
	public BWDDataWorxMonitorSocketThread(BufferedReader reader)
	{
		this.reader = reader;
		buffer = "";
		lostConnection = false;
	}
	
	public void run()
	{
		int read;
		
		try {
			lastReceivedTime = System.currentTimeMillis();
			read = reader.read();
			lastReceivedTime = System.currentTimeMillis();
			// A 0 character stops the loop just as end of stream (-1) does.
			while(read > 0)
			{
				buffer += Character.toString((char)read);
				read = reader.read();
				
				lastReceivedTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
			lostConnection = true;
		}
	}
}
