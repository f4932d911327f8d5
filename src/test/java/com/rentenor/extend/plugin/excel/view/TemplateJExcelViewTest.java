/*
 * Checks that the JXL-based view streams a copy of an existing .xls template. A workbook with one
 * named sheet and one text cell is written to a temp file and rendered with an empty model into a
 * mock response. The response bytes are then read back to compare the content type, the sheet name
 * and the cell text.
 */
package com.rentenor.extend.plugin.excel.view;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TemplateJExcelViewTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rendersTemplateWorkbook() throws Exception {
		File f = tmp.newFile("t.xls");
		WritableWorkbook w = Workbook.createWorkbook(f);
		// Label takes the column first and then the row, so the cell checked later is column 1,
		// row 2.
		w.createSheet("模板", 0).addCell(new Label(1, 2, "标题"));
		w.write();
		w.close();
		MockHttpServletResponse resp = new MockHttpServletResponse();
		new TemplateJExcelView(f.getPath()).render(new HashMap<String, Object>(), new MockHttpServletRequest(), resp);
		assertEquals("application/vnd.ms-excel", resp.getContentType());
		Workbook wb = Workbook.getWorkbook(new ByteArrayInputStream(resp.getContentAsByteArray()));
		assertEquals("模板", wb.getSheet(0).getName());
		assertEquals("标题", wb.getSheet(0).getCell(1, 2).getContents());
	}
}
