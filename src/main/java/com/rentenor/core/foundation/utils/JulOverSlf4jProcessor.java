/*
 * On the post-construction callback, installs the SLF4J bridge handler so java.util.logging
 * records flow into SLF4J, then prints a notice.
 */
package com.rentenor.core.foundation.utils;

import javax.annotation.PostConstruct;

import org.slf4j.bridge.SLF4JBridgeHandler;

/**
 * 将JUL日志桥接到slf4j
 */
public class JulOverSlf4jProcessor {

	@PostConstruct
    public void init() {
        // bridge JUL to SLF4JBridge
        SLF4JBridgeHandler.install();
        System.out.println("binding SLF4JB..."); 
    }
}
