/*
 * Checks JaxbUtil on a root class bound through its fields. marshal writes GB18030-encoded XML
 * that names that encoding in its declaration, and unmarshal reads it back. Bad XML yields null
 * and an unbound object yields false, with no exception thrown.
 */
package com.rentenor.core.rao.configuration.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

public class JaxbUtilTest {

	/**
	 * FIELD access lets JAXB bind the package-private fields without getters.
	 */
	@XmlRootElement
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Score {
		String name;
		int value;
	}

	@Test
	public void gb18030RoundTrip() throws Exception {
		JaxbUtil jaxb = new JaxbUtil(Score.class);
		Score s = new Score();
		s.name = "张三";
		s.value = 95;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(jaxb.marshal(s, out));
		// The bytes are decoded as GB18030 because that is what marshal wrote. Any other charset
		// would garble 张三.
		String xml = new String(out.toByteArray(), "GB18030");
		assertTrue(xml, xml.contains("encoding=\"GB18030\"") && xml.contains("<name>张三</name>"));
		Score back = (Score) jaxb.unmarshal(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("张三", back.name);
		assertEquals(95, back.value);
	}

	@Test
	public void badInputGivesNullOrFalse() {
		JaxbUtil jaxb = new JaxbUtil(Score.class);
		assertNull(jaxb.unmarshal(new ByteArrayInputStream("<x".getBytes())));
		assertFalse(jaxb.marshal("not bound", new ByteArrayOutputStream()));
	}
}
