/*
 * Checks how the component config loader reads an XML file of components, each holding file
 * entries, and how it answers lookups by component id. The load helper wraps the given fragment in
 * a components root, points the loader at it and calls afterPropertiesSet, which does the parsing,
 * so lookups only work after that call. The tests cover per-id file order, unknown ids, and the
 * errors for a repeated id or a missing config.
 */
package com.rentenor.extend.plugin.web;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LoadComponentsFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LoadComponentsFile load(String components) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), ("<components>" + components + "</components>").getBytes(StandardCharsets.UTF_8));
		LoadComponentsFile l = new LoadComponentsFile();
		l.setConfigFile(f.getPath());
		l.afterPropertiesSet();
		return l;
	}

	/**
	 * Flattens each entry to code,type,path,id so that a whole list can be compared as one string.
	 */
	private static List<String> files(List<ComponentsFile> cfs) {
		List<String> r = new ArrayList<String>();
		for (ComponentsFile c : cfs) {
			r.add(c.getComponentCode() + "," + c.getFileType() + "," + c.getFilePath() + "," + c.getFileId());
		}
		return r;
	}

	@Test
	public void filesOfEachComponentInOrder() throws Exception {
		LoadComponentsFile l = load("<component id=\"grid\"><file fileType=\"js\" filePath=\"/g.js\" fileId=\"g1\"/>"
				+ "<file fileType=\"css\" filePath=\"/g.css\" fileId=\"g2\"/></component>"
				+ "<component id=\"tree\"><file fileType=\"js\" filePath=\"/t.js\" fileId=\"t1\"/></component>");
		// Files come back in document order, and each entry carries its component's id as its
		// code.
		assertEquals("[grid,js,/g.js,g1, grid,css,/g.css,g2]", files(l.getComponentsFiles("grid")).toString());
		assertEquals("[tree,js,/t.js,t1]", files(l.getComponentsFiles("tree")).toString());
		// An id with no matching component gives null, not an empty list.
		assertNull(l.getComponentsFiles("none"));
	}

	@Test
	public void repeatedIdOrMissingConfigThrows() throws Exception {
		RuntimeException e = assertThrows(RuntimeException.class, () -> load("<component id=\"a\"/><component id=\"a\"/>"));
		assertEquals("id=a重复定义", e.getMessage());
		LoadComponentsFile l = new LoadComponentsFile();
		l.setConfigFile("classpath:no-such-components.xml");
		// A classpath: location that does not resolve fails with a message naming that location.
		assertEquals("找不到配置文件：classpath:no-such-components.xml", assertThrows(Exception.class, l::afterPropertiesSet).getMessage());
		l.setConfigFile(new File(tmp.getRoot(), "none.xml").getPath());
		// A plain file path that does not exist fails too, but its message is not checked.
		assertThrows(Exception.class, l::afterPropertiesSet);
	}
}
