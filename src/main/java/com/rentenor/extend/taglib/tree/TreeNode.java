/*
 * Holds one node of a tree that has been flattened into a list in display order, with its level,
 * and turns such lists into JSON text for two client tree widgets. genTreeJson and genZTreeJson
 * join the per-node objects built by buildNodeString and buildNodeZtreeString with commas inside a
 * JSON array. hasChild is either set directly or derived from list order by setListHasChild.
 */
package com.rentenor.extend.taglib.tree;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 树形结构组织类
 */
public class TreeNode {
	private String nodeId; 		//ID 
	private String nodeName; 	//结点名称
	private String parentNodeId;//父结点ID
	/**
	 * Depth of the node; setListHasChild and TreeTag compare the levels of neighbouring nodes to
	 * infer nesting.
	 */
	private int levelposition;	//层面
	private boolean isLeaf = false; //是否叶子
	private boolean hasChild = false; //是否有子
	private boolean isOpen =false; //供zTree使用，是否展开
	private String href; //点击超链接
	public TreeNode(){
		
	}
	/**
	 * @param nodeId 结点ID
	 * @param nodeName 结点名称
	 * @param parentNodeId 父结点ID
	 * @param levelposition 层级
	 */
	public TreeNode(String nodeId,String nodeName,String parentNodeId,Integer levelposition){
		setNodeId(nodeId);
		setNodeName(nodeName);
		setParentNodeId(parentNodeId);
		setLevelposition(levelposition);
	}
	
	public TreeNode(String nodeId,String nodeName,String parentNodeId,Integer levelposition,boolean isLeaf){
		setNodeId(nodeId);
		setNodeName(nodeName);
		setParentNodeId(parentNodeId);
		setLevelposition(levelposition);
		setLeaf(isLeaf);
	}
	
	public TreeNode(String nodeId,String nodeName,String parentNodeId,Integer levelposition,boolean isLeaf,String href){
		setNodeId(nodeId);
		setNodeName(nodeName);
		setParentNodeId(parentNodeId);
		setLevelposition(levelposition);
		setLeaf(isLeaf);
		setHref(href);
	}
	
	/**
	 * isOpen has no setter, so this constructor is the only way to set it; it feeds the open flag
	 * of the zTree JSON.
	 */
	public TreeNode(String nodeId,String nodeName,String href,boolean isLeaf,boolean isOpen){
		setNodeId(nodeId);
		setNodeName(nodeName);
		setHref(href);
		setLeaf(isLeaf);
		this.isOpen = isOpen;
	}
	/**
	 * 生成树形结构表达形式
	 * @param treeNodes 树形 node 结点
	 * @return
	 */
	public static String genTreeJson(List<TreeNode> treeNodes){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		// An empty list yields "[]".
		for(int i = 0; i < treeNodes.size();i++){
			if(i>0){
				sb.append(",");
			}
			TreeNode node = treeNodes.get(i);
			sb.append(buildNodeString(node));
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * 生成zTree树形结构表达形式
	 * @param treeNodes 树形 node 结点
	 * @return
	 */
	public static String genZTreeJson(List<TreeNode> treeNodes){
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		for(int i = 0; i < treeNodes.size();i++){
			if(i>0){
				sb.append(",");
			}
			TreeNode node = treeNodes.get(i);
			sb.append(buildNodeZtreeString(node));
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * 组装结点成Json字符串
	 * @param node
	 * @return
	 */
	public static String buildNodeString(TreeNode node) {
		StringBuilder sb = new StringBuilder();
		sb.append(" {");
		// escapeJava escapes quotes, backslashes and control characters, so names and ids can sit
		// inside the double-quoted JSON strings.
		sb.append("  \"text\": \"" + StringEscapeUtils.escapeJava(node.getNodeName()) + "\"");
		try {
			sb.append(",  \"id\":\"" + StringEscapeUtils.escapeJava(node.getNodeId()) + "\"");
			if(node.hasChild){
				sb.append(",  \"hasChildren\":true");
			} else {
				sb.append(",  \"hasChildren\":false");
			}
			// Leaf takes precedence: a leaf gives file, a node that is neither a leaf nor a parent
			// gives closefolder, and a parent that is not a leaf gives folder.
			if(node.isLeaf){
				sb.append(",\"classes\":\"file\"");
			} else if(!node.hasChild && !node.isLeaf){
				sb.append(",\"classes\":\"closefolder\"");
			} else {
				sb.append(",\"classes\":\"folder\"");			
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		}
		sb.append(" }");
		return sb.toString();
	}
	
	/**
	 * 组装结点成Json字符串，提供zTree使用
	 * @param node
	 * @return
	 */
	public static String buildNodeZtreeString(TreeNode node) {
		StringBuilder sb = new StringBuilder();
		sb.append(" {");
		sb.append("  \"name\": \"" + StringEscapeUtils.escapeJava(node.getNodeName()) + "\"");
		try {
			// The node id is written under the key ename. Href, level and parent id are written to
			// neither JSON form.
			sb.append(",  \"ename\":\"" + StringEscapeUtils.escapeJava(node.getNodeId()) + "\"");
			if(node.isOpen){
				sb.append(",  \"open\":true");
			} else {
				sb.append(",  \"open\":false");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "{}";
		}
		sb.append(" }");
		return sb.toString();
	}
	/**
	 * 根据传入的List<TreeNode>值来判断hasChild属性是否有值
	 * @param treeNodes
	 */
	public static void setListHasChild(List treeNodes){
		// Relies on depth-first order: a node has children exactly when the next node is deeper.
		// Levels 0,1,1,0 give the flags true,false,false,false, and the last node is always set to
		// false.
		TreeNode oldNode=null;
		for(int i=0; i<treeNodes.size(); i++){
			TreeNode node=(TreeNode) treeNodes.get(i);
			if(oldNode==null){
				oldNode=node;
			}else{
				if(node.getLevelposition() > oldNode.getLevelposition()){
					oldNode.setHasChild(true);
				}else{
					oldNode.setHasChild(false);
				}
				oldNode = node;
			}
		}
		if(oldNode!=null){
			oldNode.setHasChild(false);
		}
	}
	
	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getParentNodeId() {
		return parentNodeId;
	}

	public void setParentNodeId(String parentNodeId) {
		this.parentNodeId = parentNodeId;
	}

	public boolean isLeaf() {
		return isLeaf;
	}

	public void setLeaf(boolean isLeaf) {
		this.isLeaf = isLeaf;
	}


	public int getLevelposition() {
		return levelposition;
	}


	public void setLevelposition(int levelposition) {
		this.levelposition = levelposition;
	}


	public boolean isHasChild() {
		return hasChild;
	}


	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}


	public String getHref() {
		return href;
	}


	public void setHref(String href) {
		this.href = href;
	}


}
