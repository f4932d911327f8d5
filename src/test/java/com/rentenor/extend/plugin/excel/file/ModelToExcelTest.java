/*
 * Exercises Excel export through jxl in several modes: from a column config to a file or a stream,
 * into a template with placeholder filling and optional splitting across sheets, with a dynamic
 * subset of titles, and with special grouped-title layouts. Each test builds its config through
 * m2e and reads the workbook back to check cell text, cell types and merges. Cells are addressed
 * as (column, row) counted from zero.
 */
package com.rentenor.extend.plugin.excel.file;

import static org.junit.Assert.*;

import com.rentenor.extend.plugin.excel.config.*;
import java.io.*;
import java.util.*;
import jxl.*;
import jxl.write.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class ModelToExcelTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Calendar months are zero-based, so month 0 here is the first month of the year.
	 */
	private final Date birth = new GregorianCalendar(2000, 0, 2).getTime();

	public static class Stu {
		private final String n, s;
		private final Integer a;
		private final Date d;
		public Stu(String n, Integer a, Date d, String s) { this.n = n; this.a = a; this.d = d; this.s = s; }
		public String getN() { return n; }
		public Integer getA() { return a; }
		public Date getD() { return d; }
		public String getS() { return s; }
	}

	/** 列为 "name|excelTitleName|dataType|codeTableName"，列号依次 1,2,... */
	private ModelToExcel m2e(File f, List rows, String... cols) {
		// Appending three pipes pads short specs, and split with limit -1 keeps the trailing empty
		// parts. For example, "a|年龄|Integer" splits into a, 年龄, Integer and empty strings, so
		// c[3], the code table, is empty.
		ExcelConfigInfo info = new ExcelConfigInfo();
		Map<String, ExcelConfigPropertyParam> m = new LinkedHashMap<String, ExcelConfigPropertyParam>();
		for (String col : cols) {
			String[] c = (col + "|||").split("\\|", -1);
			ExcelConfigPropertyParam p = new ExcelConfigPropertyParam();
			p.setName(c[0]); p.setExcelTitleName(c[1]); p.setDataType(c[2]); p.setCodeTableName(c[3]);
			m.put(String.valueOf(m.size() + 1), p);
		}
		info.setColumnMap(m);
		ConfigParam p = new ConfigParam();
		p.setExcelConfig(info); p.setExcelFile(f); p.setModelList(rows);
		// The tests expect code table lookups keyed as table_value. A sex column holding "1"
		// therefore prints 男 through the key sex_1.
		p.setValueMap(Collections.singletonMap("sex_1", "男"));
		ModelToExcel e = new ModelToExcel(p);
		e.setHeader("名单");
		return e;
	}

	private Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		// Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException
		// when the last key is read.
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	private static Sheet read(File f, int i) throws Exception { return Workbook.getWorkbook(f).getSheet(i); }

	private static void assertRow(Sheet s, int r, String... v) {
		// The message carries (column,row) so a failure points at the exact cell; only the first
		// v.length cells of the row are checked.
		for (int c = 0; c < v.length; c++) assertEquals("(" + c + "," + r + ")", v[c], s.getCell(c, r).getContents());
	}

	/**
	 * The template has three rows: a placeholder line in row 0, a title row, and a 合计 footer that
	 * the tests expect to end up below the data.
	 */
	private File template(String top) throws Exception {
		File f = tmp.newFile("t.xls");
		WritableWorkbook w = Workbook.createWorkbook(f);
		WritableSheet s = w.createSheet("T", 0);
		s.addCell(new Label(0, 0, top)); s.addCell(new Label(0, 1, "姓名")); s.addCell(new Label(0, 2, "合计"));
		w.write(); w.close();
		return f;
	}

	@Test
	public void byConfigToFileAndStream() throws Exception {
		File f = new File(tmp.getRoot(), "c.xls");
		ModelToExcel e = m2e(f, Arrays.asList(new Stu("张三", 20, birth, "1"), new Stu("李四", 21, birth, "1")),
				"n|姓名", "a|年龄|Integer", "d|生日|Date yyyy/MM/dd", "s|性别|String|sex");
		e.setSecondHeader("2020级");
		e.setDynamicTitleMap(Collections.singletonMap("n", "学生姓名"));
		MergeCellsParam mc = new MergeCellsParam();
		// The merge covers column 3, the sex cells, across rows 5 and 6, which are the two data
		// rows.
		mc.setStartColumnNum(3); mc.setStartRowNum(5); mc.setEndColumnNum(3); mc.setEndRowNum(6);
		e.getParam().setMergeCellsParams(Arrays.asList(mc));
		// getExcelfile performs the export and returns the configured file instance.
		assertSame(f, e.getExcelfile());
		Sheet s = read(f, 0);
		// With a header, a second header and dynamic titles, the layout is: header in row 0,
		// second header in row 2, titles in row 4 and data from row 5.
		assertRow(s, 0, "名单");
		assertRow(s, 2, "2020级");
		assertRow(s, 4, "学生姓名", "年龄", "生日", "性别");
		assertRow(s, 5, "张三", "20", "2000/01/02", "男");
		// An Integer dataType writes the second student's age as a numeric cell.
		assertEquals(CellType.NUMBER, s.getCell(1, 6).getType());
		boolean merged = false;
		for (Range r : s.getMergedCells())
			merged |= r.getTopLeft().getColumn() == 3 && r.getTopLeft().getRow() == 5 && r.getBottomRight().getRow() == 6;
		assertTrue(merged);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// In this map row the Integer column holds "x". The test expects it to be written as a
		// text label rather than rejected.
		e = m2e(null, Arrays.asList(row("n", "王五", "a", "x")), "n|姓名", "a|年龄|Integer");
		e.getParam().setExcelOutputStream(out);
		// With no file set, output goes only to the stream and getExcelfile returns null.
		assertNull(e.getExcelfile());
		s = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
		// Without a second header, the titles sit in row 2 and the data in row 3.
		assertRow(s, 2, "姓名", "年龄");
		assertRow(s, 3, "王五", "x");
		assertEquals(CellType.LABEL, s.getCell(1, 3).getType());
	}

	@Test
	public void byTemplateAndSheets() throws Exception {
		File tpl = template("#classicName#/#recruitMajorName#");
		List rows = Arrays.asList(row("n", "张三"), row("n", "李四"), row("n", "王五"));
		File f = new File(tmp.getRoot(), "a.xls");
		ModelToExcel e = m2e(f, rows, "n|姓名");
		// The placeholders in the top cell become 本科 and 3. Start row 2 puts the three names in
		// rows 2 to 4, which pushes the 合计 footer from row 2 down to row 5.
		e.setTemplateParam(true, tpl.getPath(), 2, row("classicName", "本科", "recruitMajorName", 3));
		e.getExcelfile();
		Sheet s = read(f, 0);
		assertRow(s, 0, "本科/3");
		assertRow(s, 4, "王五");
		assertRow(s, 5, "合计");

		f = new File(tmp.getRoot(), "b.xls");
		e = m2e(f, rows, "n|姓名");
		e.setTemplateParam(true, tpl.getPath(), 2, new HashMap());
		// The tests expect each spec to give an inclusive row range followed by the placeholder
		// values for its sheet. 0#1 puts the first two rows on sheet one, and 2#2 puts the third
		// row on sheet two.
		e.getExcelfileByTemplateForSheets(Arrays.asList("0#1#本科#计算机", "2#2#专科#会计"), "entranceExam");
		Workbook w = Workbook.getWorkbook(f);
		assertEquals(2, w.getNumberOfSheets());
		assertRow(w.getSheet(0), 0, "本科/计算机");
		assertRow(w.getSheet(0), 3, "李四");
		assertRow(w.getSheet(0), 4, "合计");
		assertRow(w.getSheet(1), 0, "专科/会计");
		assertRow(w.getSheet(1), 2, "王五");
		assertRow(w.getSheet(1), 3, "合计");
	}

	@Test
	public void byTemplateToStreamAtStartColumn() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ModelToExcel e = m2e(null, Arrays.asList(row("n", "张三", "a", 20)), "n|姓名", "a|年龄|Integer");
		e.getParam().setExcelOutputStream(out);
		// This overload also takes a start column of 1, so data shifts one column right and column
		// 0 of the data row stays empty.
		e.setTemplateParam(template("#t#").getPath(), 2, 1, row("t", "名单"), true);
		e.getExcelfile();
		Sheet s = Workbook.getWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheet(0);
		assertRow(s, 0, "名单");
		assertRow(s, 2, "", "张三", "20");
		assertRow(s, 3, "合计");
	}

	@Test
	public void byDynamicTitleSubset() throws Exception {
		File f = new File(tmp.getRoot(), "d.xls");
		ModelToExcel e = m2e(f, Arrays.asList(row("n", "张三", "a", 20, "d", birth, "s", "1")),
				"n|姓名", "a|年龄|Integer", "d|生日|Date yyyy-MM-dd", "s|性别|String|sex");
		// A newline splits the header over two rows, and the second line lands in row 1.
		e.setHeader("名单\n一班");
		// Dynamic title mode exports only the columns named in the map, in config order. Here that
		// gives 出生日期 for d, then 性别 for s.
		e.setDynamicTitle(true);
		e.setDynamicTitleMap(row("s", "性别", "d", "出生日期"));
		assertSame(f, e.getExcelfile());
		Sheet s = read(f, 0);
		assertRow(s, 1, "一班");
		assertRow(s, 2, "出生日期", "性别");
		assertRow(s, 3, "2000-01-02", "男");
		assertEquals(2, s.getColumns());
	}

	@Test
	public void specialTitleFormats() throws Exception {
		File f = new File(tmp.getRoot(), "s.xls");
		ModelToExcel e = m2e(f, Arrays.asList(row("1_姓名", "张三", "2_c1_4", "85", "3_c3", "90")), "1_姓名|姓名", "1_备注|备注", "2_c1_4|高数", "3_c3|英语");
		// 1_备注 is left out of the title map and so is not exported; together with the rule below,
		// this leaves exactly three columns.
		e.setDynamicTitleMap(row("1_姓名", "姓名", "2_c1_4", "高数", "3_c3", "英语"));
		// The leading number in each name picks a group. Group 1 keeps its own title, while groups
		// 2 and 3 sit under 课程成绩 and 统考科目 in row 3. A third name part, such as 4 in 2_c1_4, is
		// written in row 5. The majorname and classicname values fill the info line in row 1.
		e.getExcelfileByDynamicTitle_SpecialTitleFormat(row("majorname", "计算机", "classicname", "本科"));
		Sheet s = read(f, 0);
		assertRow(s, 1, "专业:计算机    层次:本科");
		assertRow(s, 3, "姓名", "课程成绩", "统考科目");
		assertRow(s, 5, "", "4");
		assertRow(s, 6, "张三", "85", "90");
		//只有一列的组只合并本列，没有列的组不写组标题
		assertEquals(3, s.getColumns());

		f = new File(tmp.getRoot(), "g.xls");
		// Each value holds two scores separated by ####. The second score goes under 卷面成绩 and the
		// first under 综合成绩, so 70####55 yields 55 then 70.
		e = m2e(f, Arrays.asList(row("1_姓名", "张三", "3_c2_4_必修", "70####55"), row("1_姓名", "李四", "3_c2_4_必修", "70####")), "1_姓名|姓名", "1_备注|备注", "3_c2_4_必修|英语");
		e.setDynamicTitleMap(row("1_姓名", "姓名", "3_c2_4_必修", "英语(学位主干课1)"));
		// The test expects the info line in row 2 to list these values and then append each degree
		// course found in the titles, here 英语 taken from 英语(学位主干课1).
		e.getExcelfileByDynamicTitle_SpecialTitleFormatWithDegree(row("unitname", "总部", "majorname", "计算机",
				"classicname", "本科", "gradename", "2020", "lowTotal", 80, "lowNesTotal", 60));
		s = read(f, 0);
		assertRow(s, 2, "学习中心:总部    专业:计算机    层次:本科    年级:2020    最低毕业学分:80    最低必修学分:60    学位主干课1:英语");
		assertRow(s, 3, "姓名", "英语(学位主干课1)");
		assertRow(s, 6, "", "卷面成绩", "综合成绩");
		assertRow(s, 7, "张三", "55", "70");
		assertRow(s, 8, "李四", "-", "70");//第二个值为空
		// A fixed note line is expected in row 11, after the data.
		assertRow(s, 11, "注：1.打印版需A3格式;");

		f = new File(tmp.getRoot(), "k.xls");
		// For the name 2_C#01_4_英语_Y, the test expects C#01 to appear as C_01 in row 5, the 4 in
		// row 6, and the title to gain the (外) suffix.
		e = m2e(f, Arrays.asList(row("1_姓名", "张三", "2_C#01_4_英语_Y", "88")), "1_姓名|姓名", "1_备注|备注", "2_C#01_4_英语_Y|英语");
		e.setDynamicTitleMap(row("1_姓名", "姓名", "2_C#01_4_英语_Y", "英语"));
		// The info values are joined by seven spaces in row 2, and the data starts at row 8.
		e.getExcelfileByDynamicTitle_SpecialTitleFormatWithClasses(row("unitname", "总部", "xz", "函授", "majorname", "计算机", "classicname", "本科"));
		s = read(f, 0);
		assertRow(s, 2, "总部       函授       计算机       本科");
		assertRow(s, 3, "姓名", "英语(外)");
		assertRow(s, 5, "", "C_01");
		assertRow(s, 6, "", "4");
		assertRow(s, 8, "张三", "88");

		//只选一列时子标题也合并多列
		e = m2e(f, Arrays.asList(row("1_姓名", "张三")), "1_姓名|姓名");
		e.setDynamicTitleMap(row("1_姓名", "姓名"));
		e.getExcelfileByDynamicTitle_SpecialTitleFormatWithClasses(row("unitname", "总部", "xz", "函授", "majorname", "计算机", "classicname", "本科"));
		s = read(f, 0);
		assertRow(s, 2, "总部       函授       计算机       本科");
		assertRow(s, 8, "张三");
	}
}
