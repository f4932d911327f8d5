/*
 * Tests PropertiesFileUtils reading, listing and rewriting a properties file by absolute path,
 * reading a resource bundle, and ConfigPropertyUtil through Constants. For a missing file the
 * single read returns "", the listing returns an empty map and the change returns false.
 */
package com.rentenor.core.rao.configuration.property;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.rentenor.core.support.context.Constants;

public class PropertiesFileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readChangeAndWriteBack() throws Exception {
		File f = tmp.newFile("a.properties");
		FileOutputStream out = new FileOutputStream(f);
		// ISO-8859-1 is the encoding Properties uses when loading from a stream.
		out.write("a=1\nb=2\n".getBytes("ISO-8859-1"));
		out.close();
		String path = f.getAbsolutePath();
		assertEquals("1", PropertiesFileUtils.getValueByPropertyName(path, "a"));
		// In an existing file a missing key gives null, unlike the "" for a missing file.
		assertNull(PropertiesFileUtils.getValueByPropertyName(path, "x"));
		assertEquals(2, PropertiesFileUtils.getAllValue(path).size());
		Map<String, String> change = new HashMap<String, String>();
		change.put("a", "9");
		change.put("c", "3");
		// The change updates a, adds c and leaves b untouched.
		assertTrue(PropertiesFileUtils.changeValueByPropertyName(path, change));
		Map<String, Object> all = PropertiesFileUtils.getAllValue(path);
		assertEquals("9", all.get("a"));
		assertEquals("2", all.get("b"));
		assertEquals("3", all.get("c"));
		String missing = new File(tmp.getRoot(), "none.properties").getAbsolutePath();
		assertEquals("", PropertiesFileUtils.getValueByPropertyName(missing, "a"));
		assertTrue(PropertiesFileUtils.getAllValue(missing).isEmpty());
		assertFalse(PropertiesFileUtils.changeValueByPropertyName(missing, change));
	}

	/**
	 * The greeting read must succeed first, and only the lookup of the missing key may throw.
	 */
	@Test(expected = MissingResourceException.class)
	public void resourceBundleRead() {
		String bundle = "com.rentenor.core.rao.configuration.property.bundle";
		assertEquals("hello", PropertiesFileUtils.getValueByPropertyNameOnResourceBundle(bundle, "greeting"));
		PropertiesFileUtils.getValueByPropertyNameOnResourceBundle(bundle, "nokey");
	}

	@Test
	public void configPropertyUtilThroughConstants() {
		// config.properties 中 web.uploadfile.rootpath 存在且为空
		assertEquals("", Constants.EDU3_DATAS_LOCALROOTPATH);
		// An unknown key returns null rather than throwing.
		assertNull(ConfigPropertyUtil.getInstance().getProperty("no.such.key"));
	}
}
