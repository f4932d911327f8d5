/*
 * Exposes a variant entry's program id, bandwidth and codecs string.
 */
package com.rentenor.core.foundation.m3u8.utils;

public interface PlaylistInfo {
	int getProgramId();
	int getBandWitdh();
	String getCodecs();
}
