package com.solbetix;

/**
 * Main class for storing configuration objects.  
 * Used to pass configurations back and forth between library and local/remote servers.
 */
public class DataWorxConfiguration {
	public BWDRegistration MyRegistration = new BWDRegistration();
	public BWDPLC MyPLC;
	public String version;


	public DataWorxConfiguration(){
		MyPLC = new BWDPLC();
		version = "";
	}	

	/**
	 * Returns a String representation of this configuration object
	 * 
	 * @return String, representaion of this class
	 */
	@Override
	public String toString(){
		String out = "";
		out += "Registration: " + MyRegistration + "\n";
		
		
		out += "PLC::\n";
		out += "\n" + MyPLC + "\n";
		
		return out;
	}
}
