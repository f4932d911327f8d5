/*
 * Parses in-memory M3U8 text through Playlist.parse and checks the resulting Element list. In a
 * master playlist, variants keep file order and are ranked by BANDWIDTH: highest is HIGHT_RATE,
 * lowest is LOW_RATE, anything between is MIDDLE_RATE, and a lone variant counts as LOW_RATE. In a
 * media playlist, each EXTINF gives a rounded duration and a title. A program date attaches to the
 * next segment only. An EXT-X-KEY applies to every following segment until METHOD=NONE.
 */
package com.rentenor.core.foundation.m3u8.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class PlaylistTest {

	private static Playlist parse(String text) throws Exception {
		return Playlist.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void masterPlaylistRanksVariantsByBandwidth() throws Exception {
		// Covers a blank line between entries, and a quoted CODECS value whose comma must not
		// split the attribute list.
		Playlist p = parse("#EXTM3U\n"
				+ "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=900000,CODECS=\"avc1.4d401f,mp4a.40.2\"\n2.m3u8\n\n"
				+ "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=300000\n0.m3u8\n"
				+ "#EXT-X-STREAM-INF:PROGRAM-ID=2,BANDWIDTH=600000\n1.m3u8\n");
		assertTrue(p.isRate());
		List<Element> es = p.getElements();
		assertEquals(3, es.size());
		Element high = es.get(0);
		assertEquals(Element.HIGHT_RATE, high.getRate());
		assertTrue(high.isPlayList());
		assertFalse(high.isMedia());
		assertEquals("2.m3u8", high.getURI().toString());
		assertEquals("avc1.4d401f,mp4a.40.2", high.getPlayListInfo().getCodecs());
		assertEquals(900000, high.getPlayListInfo().getBandWitdh());
		// 300000 is the lowest bandwidth, so LOW_RATE; 600000 lies between the other two, so
		// MIDDLE_RATE.
		assertEquals(Element.LOW_RATE, es.get(1).getRate());
		assertEquals(Element.MIDDLE_RATE, es.get(2).getRate());
		assertEquals(2, es.get(2).getPlayListInfo().getProgramId());

		Playlist single = parse("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=500000\nx.m3u8\n");
		assertEquals(Element.LOW_RATE, single.getElements().get(0).getRate());
	}

	@Test
	public void mediaPlaylistKeysAndProgramDate() throws Exception {
		Playlist p = parse("#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
				+ "#EXT-X-PROGRAM-DATE-TIME:2010-02-19T14:54:23.031+08:00\n#EXTINF:9.5,first\na.ts\n"
				+ "#EXT-X-KEY:METHOD=AES-128,URI=\"https://k.example/key\"\n#EXTINF:10\nb.ts\n#EXTINF:10,\nc.ts\n"
				+ "#EXT-X-KEY:METHOD=NONE\n#EXTINF:3.2,\nd.ts\n#EXT-X-ENDLIST\n");
		assertFalse(p.isRate());
		List<Element> es = p.getElements();
		assertEquals(4, es.size());
		Element a = es.get(0);
		assertTrue(a.isMedia());
		assertEquals(Element.UNKOWN_RATE, a.getRate());
		// 9.5 is expected as 10, so durations are rounded half up; 3.2 later becomes 3.
		assertEquals(10, a.getDuration());
		assertEquals("first", a.getTitle());
		// The expected value is epoch milliseconds for the tag's time with its +08:00 offset. The
		// next segment reports 0.
		assertEquals(1266562463031L, a.getProgramDate());
		assertFalse(a.isEncrypted());
		assertNull(a.getPlayListInfo());
		assertEquals(0, es.get(1).getProgramDate());
		// Segments b and c follow the AES-128 key. The second of them is written "#EXTINF:10" with
		// no comma and is still parsed. Segment d follows METHOD=NONE.
		for (int i = 1; i < 3; i++) {
			assertTrue(es.get(i).isEncrypted());
			assertEquals("AES-128", es.get(i).getEncryptionInfo().getMethod());
			assertEquals("https://k.example/key", es.get(i).getEncryptionInfo().getURI().toString());
		}
		assertFalse(es.get(3).isEncrypted());
		assertEquals(3, es.get(3).getDuration());
	}
}
