/*
 * Checks how DataWorxModbusTCP behaves with no server, and with a loopback listener on port 1936
 * that accepts connections but never answers.
 */
package com.solbetix;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.jupiter.api.Test;

public class NoServerTest {

	@Test
	public void connectWithNoServerRunningGivesFalse() {
		assertFalse(DataWorxModbusTCP.connect("localhost"));
	}

	@Test
	public void aServerThatNeverAnswersEndsSetConfigurationAndTheDirectoryRequest() throws Exception {
		// Each request must give up with false or an empty array before the timeout, which aborts
		// the block if either call waits forever.
		try (ServerSocket silent = new ServerSocket(1936, 50, InetAddress.getLoopbackAddress())) {
			assertTrue(DataWorxModbusTCP.connect("localhost"));
			assertTimeoutPreemptively(Duration.ofSeconds(15), () -> {
				assertFalse(DataWorxModbusTCP.SetConfiguration(new DataWorxConfiguration()));
				assertArrayEquals(new String[0], DataWorxModbusTCP.GetAvailableDirectories("C:/"));
			});
		} finally {
			// The static connection is closed even on failure, so it does not carry into later
			// tests.
			DataWorxModbusTCP.disconnect();
		}
	}
}
