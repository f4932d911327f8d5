/*
 * Declares the read-only view of one playlist entry (title, rate level, duration, URI, encryption
 * and nested playlist info); the rate constants classify getRate results.
 */
package com.rentenor.core.foundation.m3u8.utils;

import java.net.URI;

public interface Element {	
	int UNKOWN_RATE = 0;
	int LOW_RATE = 1;
	int MIDDLE_RATE = 2;
	int HIGHT_RATE = 3;
	
	String getTitle();
	
	int getRate();
	
	int getDuration();

	URI getURI();
	
	boolean isEncrypted();
	
	boolean isPlayList();

	boolean isMedia();
	
	EncryptionInfo getEncryptionInfo();

	PlaylistInfo getPlayListInfo();
	
	long getProgramDate();
}
