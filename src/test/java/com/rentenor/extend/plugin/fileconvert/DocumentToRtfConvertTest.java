/*
 * Drives the HTML-to-RTF converter through a temp file and checks the RTF text it writes. The
 * cases cover default and explicit page sizes, Unicode escaping and table cells, plus the
 * ServiceException raised when the target folder does not exist.
 */
package com.rentenor.extend.plugin.fileconvert;

import static org.junit.Assert.*;

import com.lowagie.text.PageSize;
import com.rentenor.core.exception.ServiceException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocumentToRtfConvertTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String rtf(String html, com.lowagie.text.Rectangle page) throws Exception {
		File f = new File(tmp.getRoot(), "a.rtf");
		DocumentToRtfConvert.htmlToRtfBuilder(f.getPath(), html, page);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.US_ASCII);
	}

	@Test
	public void htmlParagraphAndTableBecomeRtf() throws Exception {
		String r = rtf("<p>Hello 中文</p><table><tr><td>Cell</td><td>表格</td></tr></table>", null);
		assertTrue(r.startsWith("{\\rtf"));
		// 默认A4纸张
		assertTrue(r.contains("\\paperw11907\\paperh16840"));
		assertTrue(r.contains("Hello \\u20013?\\u25991?"));
		assertTrue(r.contains("Cell\\cell"));
		// 表 is U+8868 = 34920, which is above 32767, so it is written as 34920 - 65536 = -30616.
		assertTrue(r.contains("\\u-30616?\\u26684?\\cell"));
		// An explicit A5 page gives a paper size of 8391 by 11907 twips.
		assertTrue(rtf("<p>x</p>", PageSize.A5).contains("\\paperw8391\\paperh11907"));
	}

	@Test
	public void unwritablePathThrowsServiceException() {
		// The folder "no" is never created, so the file cannot be opened for writing.
		String path = new File(tmp.getRoot(), "no/a.rtf").getPath();
		assertThrows(ServiceException.class, () -> DocumentToRtfConvert.htmlToRtfBuilder(path, "<p>x</p>", null));
	}
}
