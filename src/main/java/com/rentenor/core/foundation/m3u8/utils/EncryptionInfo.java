/*
 * Pairs an encryption method name with a URI for an entry.
 */
package com.rentenor.core.foundation.m3u8.utils;

import java.net.URI;

public interface EncryptionInfo {
	URI getURI();
	String getMethod();
}
