/*
 * Exercises ExBeanUtils on a small JPA-annotated Bean and its empty subclass Sub. Covered are
 * property copying with include and exclude lists and date conversion, and reflective field access
 * through superclasses and along dotted paths. Also covered: column names from annotations,
 * reshaping, sorting and indexing lists of maps, and merging JasperPrint pages. Bean's child field
 * has Bean's own type, so dotted paths can recurse.
 */
package com.rentenor.core.foundation.utils;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.*;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

import org.junit.Test;

public class ExBeanUtilsTest {

	/**
	 * Each field carries a different annotation, or none, so every case of
	 * getValueByAnnotationName gets a field.
	 */
	public static class Bean {
		@Column(name = "N_COL")
		private String name;
		private Date day;
		@OneToMany
		private List<String> tags = new ArrayList<String>();
		@JoinColumn(name = "CHILD_ID")
		private Bean child;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Date getDay() { return day; }
		public void setDay(Date day) { this.day = day; }
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public Bean getChild() { return child; }
		public void setChild(Bean child) { this.child = child; }
	}

	/**
	 * Declares no fields, so every lookup on Sub has to walk up to Bean.
	 */
	public static class Sub extends Bean {
	}

	@Test
	public void copyBeans() throws Exception {
		Bean src = new Bean();
		src.setName("a");
		src.setDay(new Date());
		Bean all = new Bean();
		all.getTags().add("keep");
		// Copies every property from src into all. The java.util.Date becomes a java.sql.Date. The
		// target's tags still hold keep even though the source list is empty, so that collection
		// is not overwritten.
		ExBeanUtils.copyBeans(src, all);
		assertEquals("a", all.getName());
		assertTrue(all.getDay() instanceof java.sql.Date);
		assertEquals(Arrays.asList("keep"), all.getTags());
		// The flag picks the list's meaning: false copies only the listed properties, true copies
		// everything except them.
		Bean inc = (Bean) ExBeanUtils.copyBeans(src, new Bean(), false, "name");
		assertEquals("a", inc.getName());
		assertNull(inc.getDay());
		Bean exc = (Bean) ExBeanUtils.copyBeans(src, new Bean(), true, "name");
		assertNull(exc.getName());
		assertTrue(exc.getDay() instanceof java.sql.Date);
		// 日期子类型原样复制，Timestamp 不转为 sql Date
		Timestamp at = Timestamp.valueOf("2020-01-02 03:04:05.123456789");
		src.setDay(at);
		// The String[][] form maps source property to target property in pairs.
		assertEquals(at, ((Bean) ExBeanUtils.copyBeans(src, new Bean(), new String[][] { { "day", "day" } })).getDay());
		assertEquals(at, ((Bean) ExBeanUtils.copyBeans(src, new Bean(), true, "name")).getDay());
	}

	@Test
	public void fieldsThroughSuperclass() throws Exception {
		Sub sub = new Sub();
		// name is declared on Bean, so setting and reading it through a Sub instance proves the
		// superclass search.
		ExBeanUtils.setFieldValue(sub, "name", "x");
		assertEquals("x", ExBeanUtils.getFieldValue(sub, "name"));
		// Each segment follows the previous field's type: Sub to child, child to child, then name.
		// The last Field is returned. A missing segment at any step gives null.
		assertEquals("name", ExBeanUtils.hasDeclaredField(Sub.class, "child.child.name").getName());
		assertNull(ExBeanUtils.hasDeclaredField(Sub.class, "child.none"));
		assertNull(ExBeanUtils.hasDeclaredField(Sub.class, "none.name"));
		try {
			// An unknown field name throws NoSuchFieldException instead of returning null.
			ExBeanUtils.getFieldValue(sub, "none");
			fail();
		} catch (NoSuchFieldException e) {
		}
		Bean b = new Bean();
		b.setName("b");
		Map<String, Object> map = ExBeanUtils.convertBeanToMap(b);
		// All four declared fields appear, including those with null values such as child.
		assertEquals(4, map.size());
		assertEquals("b", map.get("name"));
		assertTrue(map.containsKey("child"));
	}

	@Test
	public void annotationNames() throws Exception {
		// @Column and @JoinColumn give their name, @OneToMany gives "", and an unannotated field
		// gives the field name.
		assertEquals("N_COL", ExBeanUtils.getValueByAnnotationName(Bean.class.getDeclaredField("name")));
		assertEquals("CHILD_ID", ExBeanUtils.getValueByAnnotationName(Bean.class.getDeclaredField("child")));
		assertEquals("", ExBeanUtils.getValueByAnnotationName(Bean.class.getDeclaredField("tags")));
		assertEquals("day", ExBeanUtils.getValueByAnnotationName(Bean.class.getDeclaredField("day")));
	}

	/**
	 * Builds one LinkedHashMap per pair of arguments, with keys k and v.
	 */
	private static List<Map<String, Object>> maps(Object... kv) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < kv.length; i += 2) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("k", kv[i]);
			m.put("v", kv[i + 1]);
			list.add(m);
		}
		return list;
	}

	@Test
	public void mapLists() {
		// 5条按3列2行转为按列打印：补足为6条，第一列0、1，第二列2、3，第三列4和空
		List<Map<String, Object>> cols = ExBeanUtils.transformMultipleColumns4Map(3, 2, maps(0, 0, 1, 1, 2, 2, 3, 3, 4, 4));
		List<Object> order = new ArrayList<Object>();
		for (Map<String, Object> m : cols) {
			order.add(m.get("k"));
		}
		// The output reads row by row: the first row is 0, 2, 4 and the second row is 1, 3,
		// followed by the padding entry with no k.
		assertEquals(Arrays.asList(0, 2, 4, 1, 3, null), order);
		// Empty input gives an empty result instead of padding.
		assertTrue(ExBeanUtils.transformMultipleColumns4Map(3, 2, maps()).isEmpty());

		List<Map<String, Object>> list = maps("x", "2", null, "0", "x", "1", "w", null);
		// Sorts by k, then v, with a null k last. The result is w, then x with v "1", then x with
		// v "2", then the null key.
		ExBeanUtils.sortMaps(list, "k", "v");
		assertEquals("w", list.get(0).get("k"));
		assertEquals("1", list.get(1).get("v"));
		assertEquals("2", list.get(2).get("v"));
		assertNull(list.get(3).get("k"));

		// Indexes the maps by their k value. The stored maps no longer contain k.
		Map<String, Map<String, Object>> byKey = ExBeanUtils.convertMapsToMap(maps("a", 1, "b", 2));
		assertEquals(1, byKey.get("a").get("v"));
		assertFalse(byKey.get("b").containsKey("k"));
	}

	@Test
	public void jasperPrintsMerged() {
		JasperPrint first = new JasperPrint();
		first.addPage(new JRBasePrintPage());
		JasperPrint second = new JasperPrint();
		second.addPage(new JRBasePrintPage());
		second.addPage(new JRBasePrintPage());
		// Pages are appended to the first print, which is returned: 1 + 2 = 3 pages.
		JasperPrint merged = ExBeanUtils.convertListToJasperPrint(Arrays.asList(first, second));
		assertSame(first, merged);
		assertEquals(3, merged.getPages().size());
	}
}
