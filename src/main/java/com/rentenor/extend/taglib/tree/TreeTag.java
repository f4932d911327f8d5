/*
 * Prints a tree as nested ul/li markup from a list of TreeNode objects in depth-first order, using
 * each node's level to decide how many lists to close before it. Each node opens an li and an
 * inner ul. Empty inner lists left by leaves are removed from the finished string before it is
 * written to the page.
 */
package com.rentenor.extend.taglib.tree;

import com.rentenor.core.foundation.utils.ExStringUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.util.StringUtils;

/**
 * 
 * <code>TreeTag</code>
 * <p>
 * 树形结构标签<br/>
 * 用于jsp页面生成树形<code>TreeNode</code>结点<br/>
 * 参考类：<code>TreeNode</code>
 * <p>
 */
public class TreeTag extends TagSupport {

	
	private static final long serialVersionUID = 7252377804904677598L;

	private String defaultTree; //默认节点

	private List nodes; //树节点集合
	
	private String isCheckbox; //是否需要显示复选框，Y为显示
	
	/**
	 * setId here overrides TagSupport's, so this field supplies the outer ul's id.
	 */
	private String id;
	
	private String isExpand; //是否全部展开,Y/N
	
	/**
	 * 勾选时执行的事件
	 */
	private String oncheck;
	

	@Override
	public int doStartTag() throws JspException {
		try {
			// Sets hasChild on every node in the passed list, changing the caller's objects.
			TreeNode.setListHasChild(nodes);//判断该结点的子树存不存在
			StringBuffer sb=new StringBuffer();
			int oldleave=-1;
			sb.append("<ul id=\""+id+"\" class=\"tree treeFolder ");
			if("Y".equals(isCheckbox)){
				sb.append(" treeCheck ");
			}
			if("Y".equals(isExpand)){
				sb.append("expand\"");
			}else{
				sb.append("collapse\"");
			}
			if(!ExStringUtils.isEmpty(oncheck)){
				sb.append(" oncheck ='"+oncheck+"'");
			}
			sb.append(">");
			for (int i = 0; i < nodes.size(); i++) {
				TreeNode node = (TreeNode) nodes.get(i);
				// Moving up or staying at the same level closes the previous node's inner ul and
				// li, plus one pair for each level climbed. For levels 0,1,1, the third node
				// closes only the second node's pair, since dif is 0.
				if(oldleave>=node.getLevelposition()){
					int dif=oldleave-node.getLevelposition();
					sb.append("</ul>\n");
					sb.append("</li>\n");
					for(int j=0;j<dif;j++){
						sb.append("</ul>\n");
						sb.append("</li>\n");
					}
				}
				sb.append("<li>");
				if(StringUtils.hasText(node.getHref())){
					sb.append("<a href='#' onclick=\""+escapeHtml(node.getHref())+"\"  tname='resourceid' tvalue=\""+escapeHtml(node.getNodeId())+"\">"+escapeHtml(node.getNodeName())+"</a>");
				}else{
					sb.append(escapeHtml(node.getNodeName()));
				}
					sb.append("<ul>\n");
					oldleave = node.getLevelposition();
			}
			sb.append("</ul>\n");
			sb.append("</li>\n");
			// Closes the levels still open. The count matches the outer ul only when top-level
			// nodes have level 0.
			if(oldleave>0){
				for(int i=0;i<oldleave;i++){
					sb.append("</ul>\n");
					sb.append("</li>\n");
				}
			}
			// A leaf has nothing between its inner <ul> and the next </ul>, so the replaceAll
			// below strips those pairs.
			sb.append("</ul>");
			/**
			 * 正则表达式判断  <ul>\n</ul>\n 字符串中是否有这些字符，有替换成空字符串
			 */
			super.pageContext.getOut().print(sb.toString().replaceAll("<ul>\n</ul>\n", ""));
		} catch (IOException e) {
			// Write failures are only printed, and the tag still returns normally.
			e.printStackTrace();
		}
		return super.doStartTag();
	}

	/**
	 * Replaces &, <, >, " and ' with entities so names and hrefs stay within their attribute or
	 * text; null input returns null.
	 */
	static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public void setNodes(List nodes) {
		this.nodes = nodes;
	}

	public void setIsCheckbox(String isCheckbox) {
		this.isCheckbox = isCheckbox;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefaultTree() {
		return defaultTree;
	}

	public void setDefaultTree(String defaultTree) {
		this.defaultTree = defaultTree;
	}

	public List getNodes() {
		return nodes;
	}

	public void setIsExpand(String isExpand) {
		this.isExpand = isExpand;
	}

	public void setOncheck(String oncheck) {
		this.oncheck = oncheck;
	}

	

}
