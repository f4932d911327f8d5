/*
 * Builds small trees from flat model lists with TreeBuilder and checks their shape, checked marks
 * and node fields. It also checks the JSON text TreeNode produces for two tree widgets. The flat
 * list links nodes by parent id, while the root is picked by node code.
 */
package com.rentenor.extend.taglib.tree;

import static org.junit.Assert.assertEquals;

import com.rentenor.core.support.base.model.BaseTreeModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeBuilderTest {

	/**
	 * An anonymous subclass supplies the tree getters, and the id set through setResourceid shows
	 * up as the node id.
	 */
	private static BaseTreeModel m(String id, final String code, final String pid, final int level) {
		BaseTreeModel m = new BaseTreeModel() {
			public String getNodeName() { return "n" + code; }
			public String getNodeCode() { return code; }
			public String getParentNodeId() { return pid; }
			public Integer getNodeLevel() { return level; }
		};
		m.setResourceid(id);
		return m;
	}

	/** 节点及子孙：id[checked](子节点...) */
	private static String dump(ZTreeNode n) {
		List<String> kids = new ArrayList<String>();
		for (ZTreeNode c : n.getNodes()) {
			kids.add(dump(c));
		}
		return n.getId() + (n.isChecked() ? "*" : "") + (kids.isEmpty() ? "" : kids.toString());
	}

	@Test
	public void buildsTreeFromRootCodeWithCheckedNodes() {
		List<BaseTreeModel> list = Arrays.asList(m("1", "01", null, 0), m("11", "0101", "1", 1), m("12", "0102", "1", 1),
				m("111", "010101", "11", 2), m("9", "09", "8", 1));
		ZTreeNode byId = TreeBuilder.buildTreeById(list, "01", "11");
		// Node 9 points at a missing parent 8 and is left out. Children keep their list order, and
		// only node 11 is checked.
		assertEquals("1[11*[111], 12]", dump(byId));
		assertEquals("n01", byId.getName());
		assertEquals(Integer.valueOf(0), byId.getLevel());
		ZTreeNode child = byId.getNodes().iterator().next();
		// A child's pId is its parent's resource id, not its code.
		assertEquals("1", child.getpId());
		assertEquals(true, child.isOpen());
		// When building by code, the checked value is a comma-separated list of codes.
		assertEquals("01[0101[010101*], 0102*]", dump(TreeBuilder.buildTreeByCode(list, "01", "0102,010101")));
		// An unknown root code yields null rather than an empty node.
		assertEquals(null, TreeBuilder.buildTreeById(list, "99", null));
	}

	@Test
	public void treeNodeJson() {
		List<TreeNode> nodes = Arrays.asList(new TreeNode("r", "R", null, 0), new TreeNode("f", "F", "r", 1, true),
				new TreeNode("e", "E", "r", 1));
		// setListHasChild marks r as having children because f and e name it as their parent. f,
		// flagged true in its constructor, renders as file, and the childless e renders as
		// closefolder.
		TreeNode.setListHasChild(nodes);
		assertEquals("[ {  \"text\": \"R\",  \"id\":\"r\",  \"hasChildren\":true,\"classes\":\"folder\" },"
				+ " {  \"text\": \"F\",  \"id\":\"f\",  \"hasChildren\":false,\"classes\":\"file\" },"
				+ " {  \"text\": \"E\",  \"id\":\"e\",  \"hasChildren\":false,\"classes\":\"closefolder\" }]", TreeNode.genTreeJson(nodes));
		nodes = Arrays.asList(new TreeNode("r", "R", "#", false, true), new TreeNode("f", "F\"\\\n", "#", true, false));
		// 名称中的引号、反斜杠与换行须转义
		assertEquals("[ {  \"name\": \"R\",  \"ename\":\"r\",  \"open\":true }, {  \"name\": \"F\\\"\\\\\\n\",  \"ename\":\"f\",  \"open\":false }]",
				TreeNode.genZTreeJson(nodes));
		assertEquals("[ {  \"text\": \"F\\\"\\\\\\n\",  \"id\":\"f\",  \"hasChildren\":false,\"classes\":\"file\" }]",
				TreeNode.genTreeJson(nodes.subList(1, 2)));
	}
}
