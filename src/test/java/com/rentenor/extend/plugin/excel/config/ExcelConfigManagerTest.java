/*
 * Checks the Excel configuration lookup. The built-in model named map resolves to HashMap, and an
 * unknown model name gives null. A model read from a temporary XML file becomes an info object
 * keyed by column number and by title. A missing model or a missing config file must raise a
 * ServiceException.
 */
package com.rentenor.extend.plugin.excel.config;

import static org.junit.Assert.*;

import com.rentenor.core.exception.ServiceException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelConfigManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void getModel() throws Exception {
		ExcelConfigManager manager = new ExcelConfigManager();
		assertEquals("java.util.HashMap", manager.getModelElement("map").attributeValue("class"));
		assertNull(manager.getModelElement("none"));

		File xml = tmp.newFile("m.xml");
		Files.write(xml.toPath(), ("<models><model name='m' class='C'><property name='b' column='10' excelTitleName='B'/>"
				+ "<property name='a' column='9' excelTitleName='A' isNull='N'/></model></models>").getBytes("UTF-8"));
		ExcelConfigInfo info = manager.getModel(xml.getPath(), "m");
		assertEquals("C", info.getClassName());
		// The properties are declared as column 10 then column 9, yet the keys come back as 9 then
		// 10. The map is therefore ordered by numeric column value, since a plain string sort
		// would put "10" first.
		assertEquals(Arrays.asList("9", "10"), new ArrayList<String>(info.getColumnMap().keySet()));
		assertEquals("a", info.getColumnMap().get("9").getName());
		assertEquals("N", info.getPropertyMap().get("A").getIsNull());
		// A property without a dataType attribute yields an empty string, not null.
		assertEquals("", info.getPropertyMap().get("B").getDataType());
		assertTrue(info.getFlagMap().isEmpty());

		try {
			manager.getModel(xml.getPath(), "x");
			fail();
		} catch (ServiceException e) {
			assertTrue(e.getMessage().contains("x"));
		}
		// With an empty path argument the manager falls back to its configured file, and the error
		// message must name that path.
		manager.setConfigFile("classpath:none.xml");
		try {
			manager.getModel("", "m");
			fail();
		} catch (ServiceException e) {
			assertEquals("找不到配置文件：classpath:none.xml", e.getMessage());
		}
	}
}
