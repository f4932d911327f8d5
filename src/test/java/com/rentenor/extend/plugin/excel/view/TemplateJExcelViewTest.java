package com.rentenor.extend.plugin.excel.view;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableWorkbook;
import org.apache.commons.lang.StringUtils;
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
		WorkbookSettings ws = new WorkbookSettings();
		// jxl 读回模板时把 WRITEACCESS 当作 56 个 UTF-16 字符，再写出时需能放回 112 字节，故写入 ASCII 的 UTF-16 形式
		ws.setWriteAccess(StringUtils.repeat("x\0", 56));
		WritableWorkbook w = Workbook.createWorkbook(f, ws);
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
