/*
 * Cross-checks the tag library descriptor against the Java classes it names, by parsing it as XML
 * and loading each class by reflection. For every tag, the class must implement Tag, and each
 * attribute needs a one-argument setter whose type matches any declared type. Each public setter
 * the class itself declares must also be listed as an attribute. For every function, the signature
 * must resolve to a static method with that return type and name, and every static method of the
 * function class must appear in turn.
 */
package com.rentenor.extend.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.rentenor.extend.taglib.function.JstlCustFunction;

import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TaglibTldTest {

	/**
	 * getElementsByTagName searches all descendants, so this returns the trimmed text of the first
	 * match at any depth, or null when there is none.
	 */
	private static String text(Element e, String name) {
		NodeList l = e.getElementsByTagName(name);
		return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
	}

	@Test
	public void tldNamesExistingClassesSettersAndFunctions() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/rentenor.tld"));
		Element root = doc.getDocumentElement();
		assertEquals("su", text(root, "short-name"));
		NodeList tags = root.getElementsByTagName("tag");
		assertEquals(4, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Class<?> c = Class.forName(text(tag, "tag-class"));
			assertTrue(Tag.class.isAssignableFrom(c));
			Set<String> attrs = new HashSet<String>();
			NodeList as = tag.getElementsByTagName("attribute");
			for (int j = 0; j < as.getLength(); j++) {
				Element a = (Element) as.item(j);
				String n = text(a, "name");
				attrs.add("set" + Character.toUpperCase(n.charAt(0)) + n.substring(1));
				Method m = null;
				// getMethods includes inherited public methods, so a setter from a superclass can
				// satisfy an attribute.
				for (Method x : c.getMethods()) {
					if (x.getName().equals("set" + Character.toUpperCase(n.charAt(0)) + n.substring(1)) && x.getParameterTypes().length == 1) {
						m = x;
					}
				}
				assertTrue(c + "." + n, m != null && (text(a, "type") == null || text(a, "type").equals(m.getParameterTypes()[0].getName())));
			}
			// getDeclaredMethods covers only this class, so inherited setters need not be listed
			// as attributes.
			for (Method x : c.getDeclaredMethods()) {
				if (x.getName().startsWith("set") && Modifier.isPublic(x.getModifiers())) {
					assertTrue(c + "." + x.getName(), attrs.contains(x.getName()));
				}
			}
		}
		// The groups are the return type, the method name and the raw parameter list; for example,
		// "java.lang.String f(java.lang.Long)" gives java.lang.String, f and java.lang.Long.
		Pattern sig = Pattern.compile("(\\S+)\\s+(\\w+)\\s*\\(([^)]*)\\)");
		NodeList fns = root.getElementsByTagName("function");
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < fns.getLength(); i++) {
			Element f = (Element) fns.item(i);
			Matcher mt = sig.matcher(text(f, "function-signature"));
			assertTrue(mt.matches());
			String[] ps = mt.group(3).trim().split("\\s*,\\s*");
			// An empty parameter list splits into one empty string, so that case maps to zero
			// parameter types.
			Class<?>[] types = new Class<?>[ps[0].length() == 0 ? 0 : ps.length];
			for (int j = 0; j < types.length; j++) {
				types[j] = Class.forName(ps[j]);
			}
			Method m = Class.forName(text(f, "function-class")).getMethod(mt.group(2), types);
			assertTrue(Modifier.isStatic(m.getModifiers()));
			assertEquals(mt.group(1), m.getReturnType().getName());
			assertEquals(text(f, "name"), m.getName());
			names.add(m.getName());
		}
		for (Method x : JstlCustFunction.class.getDeclaredMethods()) {
			// Non-static methods are exempt, but each static one must be named by some function
			// entry.
			assertTrue(x.getName(), !Modifier.isStatic(x.getModifiers()) || names.contains(x.getName()));
		}
	}

	/** 本库不把旧的JDT编译器(jasperreports依赖的eclipse:jdtcore)带入应用，否则它遮住Jasper编译JSP所用的JDT */
	@Test(expected = ClassNotFoundException.class)
	public void bringsNoJdtCompilerThatShadowsJasper() throws Exception {
		Class.forName("org.eclipse.jdt.internal.compiler.Compiler");
	}
}
