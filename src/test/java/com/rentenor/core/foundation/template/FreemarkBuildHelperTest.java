/*
 * Tests template rendering and file generation with FreemarkBuildHelper and FreeMarkerConfig.
 * Classpath templates render to strings, with failures returning "". Default templates load from
 * WEB-INF/templates under the xy.root system property. makeFile writes a template's output for a
 * class into TemplateParam's save directory, and updateFile regenerates it after the template
 * changes. The string tests rely on a test resource ftl/hello.ftl. The file test supplies its own
 * template through the thread context class loader.
 */
package com.rentenor.core.foundation.template;

import static org.junit.Assert.*;

import com.rentenor.core.exception.ServiceException;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FreemarkBuildHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String s) throws Exception {
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	@Test
	public void buildClasspathTemplate() {
		Map<String, Object> m = Collections.<String, Object>singletonMap("name", "世界");
		assertEquals("你好，世界", FreemarkBuildHelper.buildTemplate("ftl/hello.ftl", m));
		// A leading slash is accepted and resolves to the same template.
		assertEquals("你好，世界", FreemarkBuildHelper.buildDefaultTemplate("/ftl/hello.ftl", m));
		// 模板不存在、数据缺失：记录日志并返回空串
		assertEquals("", FreemarkBuildHelper.buildTemplate("ftl/none.ftl", m));
		// The template needs name, so rendering with an empty model fails and returns "".
		assertEquals("", FreemarkBuildHelper.buildTemplate("ftl/hello.ftl", Collections.emptyMap()));
	}

	@Test
	public void defaultTemplateUnderXyRoot() throws Exception {
		write(new File(tmp.newFolder("WEB-INF", "templates"), "d.ftl"), "D${x}");
		String root = System.getProperty("xy.root");
		// The old value is saved so the finally block can restore it for other tests.
		System.setProperty("xy.root", tmp.getRoot().getPath());
		try {
			StringWriter w = new StringWriter();
			FreeMarkerConfig.getDefaultTemplate("d.ftl").process(Collections.singletonMap("x", 1), w);
			assertEquals("D1", w.toString());
		} finally {
			System.setProperty("xy.root", root);
		}
	}

	@Test
	public void makeFileThenUpdateFile() throws Exception {
		File dir = tmp.newFolder("cp");
		File tpl = new File(dir, "gen.ftl");
		write(tpl, "${className}:${clazz.name}");
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		// The temporary folder is added in front of the existing loader, so gen.ftl resolves there
		// while other resources still come from the parent. The finally block puts the original
		// loader back.
		t.setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, cl));
		try {
			TemplateParam p = new TemplateParam();
			p.setTemplatePath("gen.ftl");
			p.setSaveDirectory(new File(tmp.getRoot(), "out").getPath());
			p.setFilePostfix(".txt");
			String path = FreemarkBuildHelper.makeFile(TemplateParam.class, p);
			// The output name is the class's simple name plus filePostfix. The model exposes
			// className as the simple name and clazz as the Class, whose name is the full name.
			assertEquals(new File(tmp.getRoot(), "out/TemplateParam.txt").getAbsolutePath(), path);
			assertEquals("TemplateParam:" + TemplateParam.class.getName(), read(path));
			write(tpl, "v2 ${className}");
			tpl.setLastModified(tpl.lastModified() + 2000);// 确保修改时间有变化
			// updateFile rewrites the existing output from the changed template.
			FreemarkBuildHelper.updateFile(TemplateParam.class, p);
			assertEquals("v2 TemplateParam", read(path));
			// 模板不存在：抛出异常，已生成的文件不被清空
			p.setTemplatePath("none.ftl");
			try {
				FreemarkBuildHelper.updateFile(TemplateParam.class, p);
				fail();
			} catch (ServiceException e) {
			}
			// A failed update leaves the previously generated content in place.
			assertEquals("v2 TemplateParam", read(path));
		} finally {
			t.setContextClassLoader(cl);
		}
	}
}
