package com.solbetix;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs stubs/StandInServer.java, as the README starts it, on a data folder that a test writes.
 */
public class StandIn {

	private final Process process;

	public StandIn(Path data) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		process = new ProcessBuilder(java, "stubs/StandInServer.java", data.toString())
				.redirectErrorStream(true).redirectOutput(data.resolve("stand-in.log").toFile()).start();
		for (int n = 0; n < 300; n++) {
			try (Socket probe = new Socket("localhost", 1936)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		stop();
		throw new IllegalStateException("stand-in server did not start");
	}

	public void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}

	/** Waits up to five seconds for a file that the stand-in stores to contain a text. */
	public static void awaitStored(Path file, String text) throws Exception {
		for (int n = 0; n < 50 && !Files.readString(file).contains(text); n++) {
			Thread.sleep(100);
		}
	}

	public static void write(Path file, String text) throws IOException {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/** A Database element with one table, as the stand-in's database and .mdb files hold it. */
	public static String database(String table, String... columns) {
		String xml = "<Database><Table theName=\"" + table + "\">";
		for (String column : columns) {
			xml += "<Column theName=\"" + column + "\" theType=\"3\"/>";
		}
		return xml + "</Table></Database>";
	}
}
