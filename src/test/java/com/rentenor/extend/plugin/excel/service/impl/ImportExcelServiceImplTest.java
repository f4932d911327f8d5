/*
 * Drives the Excel import service taken from an annotation-scanned Spring context. Each test
 * writes a small xls file into a temporary folder and calls initParmas with it, a config model
 * name and the value map. It then reads the parsed rows, the error and success rows, or the files
 * written back. The service keeps each thread's import separately, so initParmas must come first
 * in the same thread, and a later call replaces the earlier import.
 */
package com.rentenor.extend.plugin.excel.service.impl;

import static com.rentenor.core.foundation.utils.ExDateUtils.DATE_FORMAT;
import static org.junit.Assert.*;

import com.rentenor.extend.plugin.excel.service.IImportExcelService;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import lombok.Data;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ImportExcelServiceImplTest {
	@Data
	public static class Person {
		/**
		 * Fields match the person model's properties; flag and message receive the per-row import
		 * status and error text.
		 */
		private String name, sex, dept, remark, flag, message;
		private Integer age;
		private Date birthday;
	}

	/**
	 * Title row in the layout the person config expects.
	 */
	private static final String[] TITLES = {"姓名", "年龄", "生日", "性别", "部门", "备注"};
	private static IImportExcelService service;
	private static Map<String, String> valueMap = new HashMap<String, String>();
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void context() {
		service = (IImportExcelService) new AnnotationConfigApplicationContext("com.rentenor.extend.plugin.excel").getBean("importExcelService");
		// Text to code lookups: 男 imports as 1 and 女 as 2, and exported files turn the codes back
		// into text.
		valueMap.put("sex_男", "1");
		valueMap.put("sex_女", "2");
		valueMap.put("dept", "研发");
	}

	private File xls(Object[]... rows) throws Exception {
		File f = tmp.newFile();
		WritableWorkbook wb = Workbook.createWorkbook(f);
		WritableSheet s = wb.createSheet("s", 0);
		// Only Date and String values are handled here; any other type fails the String cast.
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				//jxl按GMT写日期，加8小时使Excel中为当地日期
				s.addCell(rows[i][j] instanceof Date ? new DateTime(j, i, new Date(((Date) rows[i][j]).getTime() + 28800000L)) : new Label(j, i, (String) rows[i][j]));
			}
		}
		wb.write();
		wb.close();
		return f;
	}

	private Sheet read(File f) throws Exception {
		return Workbook.getWorkbook(f).getSheet(0);
	}

	private File people() throws Exception {
		// Row 0 is a caption, row 1 the titles, and rows 2 and 3 hold two people. The test expects
		// the trailing x of the first name to be dropped.
		return xls(new Object[] {"人员名单"}, TITLES,
				new Object[] {"张三丰x", "25", DATE_FORMAT.parse("2020-01-02"), "男", "随便", ""},
				new Object[] {"李四", "30", DATE_FORMAT.parse("1999-12-31"), "女", "", "好"});
	}

	@Test
	public void importByTitleAndWriteFiles() throws Exception {
		File upload = people();
		service.initParmas(upload, "person", valueMap);
		List<Person> list = service.getModelList();
		assertEquals(2, list.size());
		Person p = list.get(0);
		assertEquals("张三丰", p.getName());
		assertEquals(Integer.valueOf(25), p.getAge());
		assertEquals(DATE_FORMAT.parse("2020-01-02"), p.getBirthday());
		assertEquals("1", p.getSex());
		assertEquals("研发", p.getDept());
		// An empty remark imports as 无, and a row that passes gets flag 0.
		assertEquals("无", p.getRemark());
		assertEquals("0", p.getFlag());
		assertEquals("2", list.get(1).getSex());
		assertEquals("好", list.get(1).getRemark());
		assertEquals("生日", service.getConfigTitle().get("birthday"));
		assertEquals(6, service.getConfigTitle().size());

		// Marking the second person as failed makes getErrorExcelFile rewrite the uploaded file
		// with only that row, plus a 导入信息 column that holds the message.
		list.get(1).setFlag("1");
		list.get(1).setMessage("重复");
		assertEquals(upload, service.getErrorExcelFile(list));
		Sheet s = read(upload);
		// The sheet has three rows: the caption, the titles and the one failed row.
		assertEquals(3, s.getRows());
		assertEquals("人员名单", s.getCell(0, 0).getContents());
		assertEquals("导入信息", s.getCell(6, 1).getContents());
		assertEquals("李四|30|1999-12-31|女|研发|好|重复", row(s, 2));

		// A birthday with a 20:00 time of day still exports as the date alone.
		p.setBirthday(new GregorianCalendar(2020, 0, 2, 20, 0).getTime());
		File target = new File(tmp.getRoot(), "ok.xls");
		// Only the row with flag 0 is written, so the sheet has the caption, the titles and the
		// first person, with an empty message cell.
		assertEquals(target, service.getSucessExcelFile(target, list));
		s = read(target);
		assertEquals(3, s.getRows());
		assertEquals("张三丰|25|2020-01-02|男|研发|无|", row(s, 2));
		target = new File(tmp.getRoot(), "all.xls");
		// getExcelFile writes every row: the caption, the titles and both people make four rows.
		assertEquals(4, read(service.getExcelFile(target, list)).getRows());

		upload = people();
		// The map model imports each row as a map keyed by property name.
		service.initParmas(upload, "map", valueMap);
		List maps = service.getModelList();
		Map m = (Map) maps.get(1);
		assertEquals("李四", m.get("name"));
		assertEquals(DATE_FORMAT.parse("1999-12-31"), m.get("birthday"));
		//列号不连续(1、3)时按列号顺序写回
		assertEquals(upload, service.getExcelFile(maps));
		assertEquals("李四", read(upload).getCell(0, 3).getContents());
		assertEquals("1999-12-31", read(upload).getCell(1, 3).getContents());
	}

	private String row(Sheet s, int i) {
		StringBuilder sb = new StringBuilder();
		// Seven cells are read: the six titles plus the message column.
		for (int j = 0; j < 7; j++) {
			sb.append(j > 0 ? "|" : "").append(s.getCell(j, i).getContents());
		}
		return sb.toString();
	}

	@Test
	public void invalidExcel() throws Exception {
		// A sheet with only a title row fails validation, and no model list is built.
		service.initParmas(xls(new Object[] {"姓名", "年龄", "生日", "性别", "部门"}), "person", valueMap);
		assertFalse(service.isValidateExcelFormat());
		assertNull(service.getModelList());

		Date d = new Date();
		// Messages give 1-based positions, so the empty name in sheet row 2, column 0 is reported
		// as 第[3]行[1]列.
		service.initParmas(xls(new Object[] {"人员名单"}, TITLES, new Object[] {"", "1", d}, new Object[] {"王五", "一", d},
				new Object[] {"赵六", "2", d}), "person", valueMap);
		List<Person> errors = service.getErrorModelList();
		assertEquals(2, errors.size());
		assertEquals("1", errors.get(0).getFlag());
		assertEquals("第[3]行[1]列:姓名 - 不能为空！", errors.get(0).getMessage());
		assertEquals("第[4]行[2]列:年龄-不是数字！", errors.get(1).getMessage());
		assertEquals("赵六", ((Person) service.getSucessModelList().get(0)).getName());
		// getModelList still returns all three rows, including the failed ones.
		assertEquals(3, service.getModelList().size());
	}

	@Test
	public void eachThreadKeepsItsOwnImport() throws Exception {
		service.initParmas(people(), "person", valueMap);
		final File other = xls(TITLES);
		// Another thread imports a different file with another model. The main thread's list must
		// still hold its own two people afterwards.
		Thread t = new Thread() {
			public void run() {
				service.initParmas(other, "map", valueMap);
			}
		};
		t.start();
		t.join();
		assertEquals(2, service.getModelList().size());
	}

	@Test
	public void importByColumnAndWithoutConfig() throws Exception {
		// There is no caption row: the titles are in row 0, and the third data row holds its date
		// as text.
		service.initParmas(xls(TITLES, new Object[] {"王五", "40", DATE_FORMAT.parse("2001-02-03"), "男", "", ""},
				new Object[] {"赵六", "41", DATE_FORMAT.parse("2001-02-03"), "未知", "", ""},
				new Object[] {"孙七", "42", "2001-02-03"}), "person", valueMap);
		// Column mode is switched on after initParmas but before getModelList, and it still takes
		// effect when the list is built.
		service.getExcelToModel().setUseColumn(true);
		List<Person> list = service.getModelList();
		assertEquals(3, list.size());
		// The text date in the third row yields a message that names only the column.
		assertEquals("列：生日-日期格式不正确！", ((Person) service.getErrorModelList().get(0)).getMessage());
		Person p = list.get(0);
		assertEquals(DATE_FORMAT.parse("2001-02-03"), p.getBirthday());
		assertEquals(Integer.valueOf(40), p.getAge());
		assertEquals("1", p.getSex());
		assertEquals("无", p.getRemark());
		// 未知 has no sex_ entry in the value map, so it imports as an empty string.
		assertEquals("", list.get(1).getSex());

		// The raw import keys cells by zero-based column index as strings, keeps the title row as
		// row 0, and returns dates as formatted text.
		List<Map<String, String>> rows = service.getModelListWithoutConfig();
		assertEquals("姓名", rows.get(0).get("0"));
		assertEquals("2001-02-03", rows.get(1).get("2"));

		//未配置flag与message，也未设字典表名
		service.initParmas(xls(new Object[] {"姓名"}, new Object[] {"王五"}, new Object[] {""}), "plain", valueMap);
		service.getExcelToModel().setUseColumn(true);
		// As with useColumn, this change is made after initParmas and before the list is built.
		// The blank second row ends up as the only error.
		service.getConfigParam().getExcelConfig().getColumnMap().get("1").setCodeTableName(null);
		assertEquals("王五", ((Person) service.getModelList().get(0)).getName());
		assertEquals(1, service.getErrorModelList().size());
	}
}
