/*
 * Renders the three tree tags into mock pages and checks their exact HTML. The shared node list
 * holds values that need escaping: markup in a name, quotes in an onclick script and a quote in an
 * id. A tag instance keeps its settings between renders, so each test reuses the tag with a fresh
 * page context and changes only some setters for its second render.
 */
package com.rentenor.extend.taglib.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import javax.servlet.jsp.tagext.Tag;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class TreeTagsTest {

	/**
	 * Levels run from 0 to 2, and a1 is the only node built with the extra true flag.
	 */
	private static List<TreeNode> nodes() {
		return Arrays.asList(new TreeNode("r", "R", null, 0, false),
				new TreeNode("a", "A<&>", "r", 1, false, "go('a\")"),
				new TreeNode("a1", "A1", "a", 2, true),
				new TreeNode("b\"", "B", "r", 1, false));
	}

	private static String out(MockPageContext pc) throws Exception {
		return ((MockHttpServletResponse) pc.getResponse()).getContentAsString();
	}

	@Test
	public void treeTagNestsByLevelAndEscapes() throws Exception {
		MockPageContext pc = new MockPageContext();
		TreeTag tag = new TreeTag();
		tag.setPageContext(pc);
		tag.setId("t");
		tag.setNodes(nodes());
		tag.setIsCheckbox("Y");
		tag.setOncheck("chk");
		assertEquals(Tag.SKIP_BODY, tag.doStartTag());
		// Each deeper level opens a nested ul inside its parent's li. A node with an onclick
		// becomes a link carrying tname and tvalue, and a Y on isCheckbox adds treeCheck to the
		// class.
		assertEquals("<ul id=\"t\" class=\"tree treeFolder  treeCheck collapse\" oncheck ='chk'><li>R<ul>\n"
				+ "<li><a href='#' onclick=\"go(&#39;a&quot;)\"  tname='resourceid' tvalue=\"a\">A&lt;&amp;&gt;</a><ul>\n"
				+ "<li>A1</li>\n</ul>\n</li>\n<li>B</li>\n</ul>\n</li>\n</ul>", out(pc));
		// A fresh page context is needed because output would otherwise add to the earlier mock
		// response.
		pc = new MockPageContext();
		tag.setPageContext(pc);
		tag.setIsCheckbox(null);
		// With the checkbox cleared and isExpand set to Y, the class ends in expand instead of
		// collapse.
		tag.setIsExpand("Y");
		tag.doStartTag();
		assertTrue(out(pc).startsWith("<ul id=\"t\" class=\"tree treeFolder expand\" "));
	}

	@Test
	public void treeViewTagWritesInputsAndFolderClasses() throws Exception {
		MockPageContext pc = new MockPageContext();
		TreeViewTag tag = new TreeViewTag();
		tag.setPageContext(pc);
		tag.setId("v");
		tag.setNodes(nodes());
		tag.setCheckbox("ids");
		tag.setCss("folder");
		tag.setExpandLevel(1);
		tag.doStartTag();
		// expandLevel 1 makes levels 0 and 1 collapsable while level 2 is closed. Span classes are
		// folder for nodes with children, file for a1 and closefolder for the childless b.
		assertEquals("<div class=\"treediv\"><ul id=\"v\" class=\"filetree\"><li class=\"collapsable\"><span class=\"folder\">"
				+ "<input type=\"checkbox\" name=\"ids\" value=\"r\"/><span nodeId=\"r\" class=\"itemtext\">R</span></span>\n<ul>\n"
				+ "<li class=\"collapsable\"><span class=\"folder\"><input type=\"checkbox\" name=\"ids\" value=\"a\"/><span nodeId=\"a\" class=\"itemtext\">"
				+ "<a href='#a' onclick=\"go(&#39;a&quot;)\" title='A&lt;&amp;&gt;'>A&lt;&amp;&gt;</a></span></span>\n<ul>\n"
				+ "<li class=\"closed\"><span class=\"file\"><input type=\"checkbox\" name=\"ids\" value=\"a1\"/><span nodeId=\"a1\" class=\"itemtext\">A1</span></span>\n</li>\n</ul>\n</li>\n"
				+ "<li class=\"collapsable\"><span class=\"closefolder\"><input type=\"checkbox\" name=\"ids\" value=\"b&quot;\"/><span nodeId=\"b&quot;\" class=\"itemtext\">B</span></span>\n</li>\n"
				+ "</ul>\n</li>\n</ul></div>", out(pc));
		pc = new MockPageContext();
		tag.setPageContext(pc);
		tag.setCheckbox(null);
		tag.setRadio("one");
		tag.setCss(null);
		tag.doStartTag();
		// With css cleared the span has no class, and a radio input replaces the checkbox.
		assertTrue(out(pc).contains("<li class=\"closed\"><span><input type=\"radio\" name=\"one\" value=\"a1\"/>"));
	}

	@Test
	public void treePickTagWrapsBody() throws Exception {
		MockPageContext pc = new MockPageContext();
		TreePickTag tag = new TreePickTag();
		tag.setPageContext(pc);
		tag.setId("p");
		tag.setPickType("org");
		tag.setTreeId("tr");
		tag.setIsSingle(true);
		tag.setCallBackFun("cb");
		// EVAL_BODY_INCLUDE lets the body, simulated by printing BODY to the page writer, land
		// between the opening div written here and the closing tag written by doEndTag.
		assertEquals(Tag.EVAL_BODY_INCLUDE, tag.doStartTag());
		pc.getOut().print("BODY");
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
		assertEquals("<div class=\"treePick\" id=\"p\" pickType=\"org\" treeId=\"tr\" isSingle=\"true\" callBackFun=\"cb\">\nBODY</div>\n", out(pc));
	}
}
