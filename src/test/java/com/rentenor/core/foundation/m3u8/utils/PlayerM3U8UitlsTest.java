/*
 * Checks that PlayerM3U8Uitls.downloadM3u8 returns a playlist's total duration as an int.
 * Playlists are written into a temporary folder and passed as file: URIs. write creates parent
 * folders and returns the URI. media builds a media playlist with one EXTINF line and one segment
 * line per duration. The tests cover summing, master playlists resolved to their lowest-bandwidth
 * variant, and zero for invalid input.
 */
package com.rentenor.core.foundation.m3u8.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerM3U8UitlsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String path, String... lines) throws Exception {
		File f = new File(tmp.getRoot(), path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		// Returns a URI string so that relative variant paths in a master playlist resolve against
		// its location.
		return f.toURI().toString();
	}

	private String media(String path, String... durations) throws Exception {
		// One header line plus two lines per segment, so three durations give seven lines.
		String[] lines = new String[durations.length * 2 + 1];
		lines[0] = "#EXTM3U";
		for (int i = 0; i < durations.length; i++) {
			lines[2 * i + 1] = "#EXTINF:" + durations[i] + ",";
			lines[2 * i + 2] = "s" + i + ".ts";
		}
		return write(path, lines);
	}

	@Test
	public void mediaPlaylistSumsDurations() throws Exception {
		// 9.6 + 10 + 4.4 = 24.
		assertEquals(24, PlayerM3U8Uitls.downloadM3u8(media("a.m3u8", "9.6", "10", "4.4")));
	}

	@Test
	public void masterPlaylistUsesLowestBandwidth() throws Exception {
		media("high/index.m3u8", "10", "10", "10");
		media("low/index.m3u8", "10", "5");
		media("mid/index.m3u8", "10", "10");
		String url = write("master.m3u8", "#EXTM3U",
				"#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=800000", "mid/index.m3u8",
				"#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1500000", "high/index.m3u8",
				"#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=300000", "low/index.m3u8");
		// The variants are listed out of order, so the code must compare BANDWIDTH values. The
		// lowest is 300000, which selects low/index.m3u8, giving 10 + 5 = 15.
		assertEquals(15, PlayerM3U8Uitls.downloadM3u8(url));
	}

	@Test
	public void invalidInputGivesZero() throws Exception {
		// Each of these yields 0: a .txt name, a missing file, and a file without the #EXTM3U
		// header.
		assertEquals(0, PlayerM3U8Uitls.downloadM3u8(media("a.txt", "10")));
		assertEquals(0, PlayerM3U8Uitls.downloadM3u8(new File(tmp.getRoot(), "missing.m3u8").toURI().toString()));
		assertEquals(0, PlayerM3U8Uitls.downloadM3u8(write("b.m3u8", "#EXTINF:10,", "s.ts")));
	}
}
