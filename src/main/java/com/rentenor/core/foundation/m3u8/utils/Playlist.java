/*
 * Parses an HLS M3U8 text stream, line by line, into an unmodifiable list of elements in file
 * order. Each element is either a media segment or a variant sub-playlist. Tag lines only set
 * pending state, and the next non-blank line that is not a comment is taken as a URI and consumes
 * that state into an ElementImpl. The key state carries over to later segments, while title,
 * duration, stream info and program date are cleared after each URI. Once the whole file is read,
 * variants are ranked low, middle or high by bandwidth, and the list is marked as split by rate
 * when any variant exists.
 */
package com.rentenor.core.foundation.m3u8.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * M3U8播放列表：解析HLS文本，按文件顺序得到媒体片段或子播放列表元素
 */
public final class Playlist {

	private static final String EXTM3U = "#EXTM3U";
	private static final String EXTINF = "#EXTINF:";
	private static final String STREAM_INF = "#EXT-X-STREAM-INF:";
	private static final String KEY = "#EXT-X-KEY:";
	private static final String PROGRAM_DATE = "#EXT-X-PROGRAM-DATE-TIME:";
	/** 标签属性：名称=值，值可带双引号（引号内可含逗号） */
	private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

	private final List<Element> elements;
	/**
	 * True when at least one element came from an #EXT-X-STREAM-INF line.
	 */
	private final boolean rate;

	private Playlist(List<Element> elements, boolean rate) {
		this.elements = Collections.unmodifiableList(elements);
		this.rate = rate;
	}

	/**
	 * 解析M3U8文本（UTF-8，不关闭输入流）
	 * @param in 输入流
	 * @return 播放列表
	 * @throws IOException 读取失败或不以#EXTM3U开头
	 */
	public static Playlist parse(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		String line = reader.readLine();
		// Only the first line is checked for the header, and an empty stream fails here too.
		if (line == null || !line.trim().startsWith(EXTM3U)) {
			throw new IOException("不是M3U8播放列表：缺少" + EXTM3U);
		}
		List<Element> elements = new ArrayList<Element>();
		List<ElementImpl> variants = new ArrayList<ElementImpl>();
		// Pending tag state for the next URI line; key persists across segments until another
		// #EXT-X-KEY changes it.
		EncryptionInfo key = null;
		PlaylistInfo info = null;
		String title = null;
		int duration = 0;
		long programDate = 0;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.startsWith(EXTINF)) {
				String value = line.substring(EXTINF.length());
				int comma = value.indexOf(',');
				// The part before the first comma is rounded to whole seconds: #EXTINF:9.6,Intro
				// gives duration 10 and title "Intro", and #EXTINF:4.4 gives 4 with a null title.
				// A non-numeric value throws NumberFormatException.
				duration = (int) Math.round(Double.parseDouble((comma < 0 ? value : value.substring(0, comma)).trim()));
				title = comma < 0 ? null : value.substring(comma + 1);
			} else if (line.startsWith(STREAM_INF)) {
				Map<String, String> attrs = attributes(line.substring(STREAM_INF.length()));
				// A missing PROGRAM-ID or BANDWIDTH becomes 0 through toInt, and CODECS may be
				// null.
				info = new PlaylistInfoImpl(toInt(attrs.get("PROGRAM-ID")), toInt(attrs.get("BANDWIDTH")), attrs.get("CODECS"));
			} else if (line.startsWith(KEY)) {
				Map<String, String> attrs = attributes(line.substring(KEY.length()));
				String method = attrs.get("METHOD");
				String uri = attrs.get("URI");
				// METHOD=NONE 表示其后的片段不再加密
				key = method == null || "NONE".equals(method) ? null
						: new EncryptionInfoImpl(uri == null ? null : URI.create(uri), method);
			} else if (line.startsWith(PROGRAM_DATE)) {
				// Parsed as an ISO-8601 date-time with an offset and stored as epoch milliseconds;
				// a malformed value throws DateTimeParseException.
				programDate = OffsetDateTime.parse(line.substring(PROGRAM_DATE.length()).trim()).toInstant().toEpochMilli();
			} else if (line.length() > 0 && !line.startsWith("#")) {
				ElementImpl e = new ElementImpl(URI.create(line), title, duration,
						info == null ? key : null, info, programDate);
				elements.add(e);
				if (info != null) {
					variants.add(e);
				}
				// Clears the per-URI state so the next element does not inherit it, while key is
				// kept so later segments stay encrypted.
				title = null;
				duration = 0;
				info = null;
				programDate = 0;
			}
		}
		// Ranking must wait until every variant is known, because min and max span the whole list.
		rank(variants);
		return new Playlist(elements, !variants.isEmpty());
	}

	/** 按BANDWIDTH定子播放列表码率：最低为低码率，最高为高码率，其余为中码率 */
	private static void rank(List<ElementImpl> variants) {
		// Example: bandwidths 800000, 1500000 and 3000000 rank as low, middle and high. With one
		// variant, or all bandwidths equal, min equals max, and each variant gets LOW_RATE because
		// the min test comes first.
		int min = Integer.MAX_VALUE;
		int max = Integer.MIN_VALUE;
		for (ElementImpl e : variants) {
			min = Math.min(min, e.info.getBandWitdh());
			max = Math.max(max, e.info.getBandWitdh());
		}
		for (ElementImpl e : variants) {
			int bandWidth = e.info.getBandWitdh();
			e.rate = bandWidth == min ? Element.LOW_RATE : bandWidth == max ? Element.HIGHT_RATE : Element.MIDDLE_RATE;
		}
	}

	private static Map<String, String> attributes(String text) {
		Map<String, String> attrs = new HashMap<String, String>();
		// Example: BANDWIDTH=1280000,CODECS="avc1,mp4a" maps BANDWIDTH to 1280000 and CODECS to
		// avc1,mp4a, because the quoted branch keeps the inner comma.
		Matcher m = ATTRIBUTE.matcher(text);
		while (m.find()) {
			String value = m.group(2);
			if (value.startsWith("\"")) {
				value = value.substring(1, value.length() - 1);
			}
			// A repeated attribute name keeps its last value.
			attrs.put(m.group(1), value);
		}
		return attrs;
	}

	private static int toInt(String value) {
		// An absent attribute gives 0, and a non-integer value throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	/** 元素列表（文件顺序） */
	public List<Element> getElements() {
		return elements;
	}

	/** 是否为按码率划分子播放列表的主播放列表 */
	public boolean isRate() {
		return rate;
	}

	/** 播放列表元素：媒体片段或子播放列表 */
	static final class ElementImpl implements Element {
		private final URI uri;
		private final String title;
		private final int duration;
		private final EncryptionInfo encryptionInfo;
		private final PlaylistInfo info;
		private final long programDate;
		/**
		 * Stays UNKOWN_RATE for media segments; only rank assigns a rate, and only to
		 * sub-playlists.
		 */
		private int rate = UNKOWN_RATE;

		ElementImpl(URI uri, String title, int duration, EncryptionInfo encryptionInfo, PlaylistInfo info, long programDate) {
			this.uri = uri;
			this.title = title;
			this.duration = duration;
			this.encryptionInfo = encryptionInfo;
			this.info = info;
			this.programDate = programDate;
		}

		public String getTitle() {
			return title;
		}

		public int getRate() {
			return rate;
		}

		public int getDuration() {
			return duration;
		}

		public URI getURI() {
			return uri;
		}

		public boolean isEncrypted() {
			return encryptionInfo != null;
		}

		/**
		 * Exactly one of isPlayList and isMedia is true, decided by whether stream info was
		 * attached.
		 */
		public boolean isPlayList() {
			return info != null;
		}

		public boolean isMedia() {
			return info == null;
		}

		public EncryptionInfo getEncryptionInfo() {
			return encryptionInfo;
		}

		public PlaylistInfo getPlayListInfo() {
			return info;
		}

		public long getProgramDate() {
			return programDate;
		}
	}

	/** 子播放列表信息（#EXT-X-STREAM-INF） */
	static final class PlaylistInfoImpl implements PlaylistInfo {
		private final int programId;
		private final int bandWidth;
		private final String codecs;

		PlaylistInfoImpl(int programId, int bandWidth, String codecs) {
			this.programId = programId;
			this.bandWidth = bandWidth;
			this.codecs = codecs;
		}

		public int getProgramId() {
			return programId;
		}

		public int getBandWitdh() {
			return bandWidth;
		}

		public String getCodecs() {
			return codecs;
		}
	}

	/** 加密信息（#EXT-X-KEY） */
	static final class EncryptionInfoImpl implements EncryptionInfo {
		private final URI uri;
		private final String method;

		EncryptionInfoImpl(URI uri, String method) {
			this.uri = uri;
			this.method = method;
		}

		public URI getURI() {
			return uri;
		}

		public String getMethod() {
			return method;
		}
	}
}
