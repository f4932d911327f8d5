/*
 * Renders the paging tag into a mock page and checks the HTML it writes. Each render uses a fresh
 * response, a fixed target URL, a five-link window and a query condition map, and expects
 * doStartTag to return SKIP_BODY. The tests cover the link window around the current page,
 * identical output for every page type, and empty output for a null page. They also check the
 * container div attributes and the optional page selector.
 */
package com.rentenor.extend.taglib.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentenor.core.rao.dao.helper.Page;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

public class PageTagTest {

	private static String render(Page page, String pageType) throws Exception {
		return render(new PageTag(), page, pageType);
	}

	private static String render(PageTag tag, Page page, String pageType) throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// Setting UTF-8 on the response lets getContentAsString return the Chinese summary text
		// intact.
		resp.setCharacterEncoding("UTF-8");
		tag.setPageContext(new MockPageContext(new MockServletContext(), new MockHttpServletRequest(), resp));
		tag.setPage(page);
		tag.setPageType(pageType);
		tag.setGoPageUrl("/list.html?t=1");
		tag.setPageNumShown("5");
		// A LinkedHashMap fixes the parameter order, so name comes before age in every href.
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("name", "张 三");
		c.put("age", 1000);
		c.put("pageNo", 99);
		tag.setCondition(c);
		assertEquals(PageTag.SKIP_BODY, tag.doStartTag());
		return resp.getContentAsString();
	}

	private static Page page(int pageNo) {
		Page p = new Page();
		p.setPageNo(pageNo);
		p.setPageSize(10);
		// 195 items at 10 per page give 20 pages, and the last page holds 5 items.
		p.setTotalCount(195);
		return p;
	}

	private static String href(int n) {
		// The condition's pageNo of 99 never appears, because pageNo and pageSize come from the
		// page. The & is written as &amp;, and the name is UTF-8 percent-encoded with its space as
		// %20.
		return "\"/list.html?t=1&amp;pageNo=" + n + "&amp;pageSize=10&amp;name=%E5%BC%A0%20%E4%B8%89&amp;age=1000\"";
	}

	private static String link(int n) {
		return "<a href=" + href(n) + ">" + n + "</a>";
	}

	@Test
	public void everyPageTypeRendersLinksAroundCurrentPage() throws Exception {
		String sys = render(page(6), "sys");
		assertTrue(sys, sys.contains("共195条") && sys.contains("第6/20页") && sys.contains("<span class=\"current\">6</span>"));
		// With five links shown and page 6 current, the window runs from 4 to 8, and page 6 itself
		// is a span rather than a link.
		for (int n : new int[] { 4, 5, 7, 8 }) {
			assertTrue(sys, sys.contains(link(n)));
		}
		assertFalse(sys.contains(link(3)) || sys.contains(link(9)) || sys.contains(link(6)));
		for (String type : new String[] { "other", "bbs", "sp_graduate", "mini", "resource", "sp_degree" }) {
			assertEquals(type, sys, render(page(6), type));
		}
		String last = render(page(20), "sys");
		// On the last page the window shifts to 16 to 20 instead of running past the end.
		assertTrue(last, last.contains(link(16)) && last.contains(link(19)) && !last.contains(link(15)));
		assertEquals("", render(null, "sys"));
	}

	@Test
	public void pageSelectorAndContainerAttributes() throws Exception {
		PageTag tag = new PageTag();
		tag.setTargetType("dialog");
		tag.setLocalArea("listArea");
		tag.setBeforeForm("searchForm");
		tag.setPostBeforeForm("Y");
		String html = render(tag, page(6), "sys");
		assertTrue(html, html.contains("<div class=\"pages\" targetType=\"dialog\" rel=\"listArea\" beforeForm=\"searchForm\" postBeforeForm=\"Y\">"));
		assertTrue(html, html.contains("<option value=" + href(1) + ">1</option>") && html.contains("<option value=" + href(20) + ">20</option>")
				&& html.contains("<option value=" + href(6) + " selected=\"selected\">6</option>"));
		// Turning the selector off removes the select box but keeps the numbered links.
		tag.setIsShowPageSelector("N");
		html = render(tag, page(6), "sys");
		assertFalse(html, html.contains("<select") || html.contains("<option"));
		assertTrue(html, html.contains(link(5)));
	}
}
