package com.solbetix;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

public class NoServerTest {

	@Test
	public void connectWithNoServerRunningGivesFalse() {
		assertFalse(DataWorxModbusTCP.connect("localhost"));
	}
}
