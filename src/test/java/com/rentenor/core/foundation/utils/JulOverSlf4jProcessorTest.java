/*
 * Verifies that registering JulOverSlf4jProcessor in a Spring context installs the SLF4J bridge
 * for java.util.logging while the bean initializes. The bridge is uninstalled first so the result
 * cannot come from earlier setup, and again at the end so other tests see it absent.
 */
package com.rentenor.core.foundation.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.slf4j.bridge.SLF4JBridgeHandler;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class JulOverSlf4jProcessorTest {

	@Test
	public void postConstructInstallsBridge() {
		SLF4JBridgeHandler.uninstall();
		assertFalse(SLF4JBridgeHandler.isInstalled());
		AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext(JulOverSlf4jProcessor.class);
		try {
			assertNotNull(ctx.getBean(JulOverSlf4jProcessor.class));
			assertTrue(SLF4JBridgeHandler.isInstalled());
		} finally {
			ctx.close();
			SLF4JBridgeHandler.uninstall();
		}
	}
}
