/*
 * Renders a flat list of tree nodes as nested HTML list markup when the JSP tag starts, and writes
 * it straight to the page output. Nodes must be set before the tag runs and are walked in list
 * order. Each node's level decides how many open lists close before it. Its leaf and child flags
 * pick the span class when css is "folder".
 */
package com.rentenor.extend.taglib.tree;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.springframework.util.StringUtils;

public class TreeViewTag extends TagSupport {

	private static final long serialVersionUID = -2205235159213413593L;
	private String defaultTree;
	private static final String css_folder = "folder";
	
	private List nodes;
	/**
	 * 复选框
	 */
	private String checkbox;
	/**
	 * 单选按钮
	 */
	private String radio;
	/**
	 * tree唯一标志
	 */
	private String id;
	/**
	 * 样式
	 */
	private String css;
	/**
	 * 展开级别
	 */
	private int expandLevel=0;


	@Override
	public int doStartTag() throws JspException {
		try {
			// 判断每个节点是否存在子节点
			TreeNode.setListHasChild(nodes);

		StringBuffer sb  = new StringBuffer();
		// Starting below any level means the first node never closes earlier markup.
		int oldleave = -1;
				
			sb.append("<div class=\"treediv\">");
			sb.append("<ul id=\""+id+"\" class=\"filetree\">");
		for(int i=0;i<nodes.size();i++) {			
			TreeNode node = (TreeNode)nodes.get(i);
			// A node at the same level as the previous one, or shallower, closes that node's child
			// list and item, plus one more pair per level climbed. For example, going from level 3
			// to level 1 gives dif 2, so three pairs close.
			if(oldleave>=node.getLevelposition()){
				int dif = oldleave-node.getLevelposition();				
				sb.append("</ul>\n");
				sb.append("</li>\n");
				for(int j=0;j<dif;j++) {
					sb.append("</ul>\n");
					sb.append("</li>\n");
				}
			}

			// With the default expandLevel of 0, only level-0 nodes render expanded.
			if(node.getLevelposition()<=expandLevel){
				sb.append("<li class=\"collapsable\">");
			}else{
				sb.append("<li class=\"closed\">");
			}
			
            if(css!=null&&css.equals(css_folder)) {
            	// 判断节点是否为叶子节点
    			if(node.isLeaf()){
            		sb.append("<span class=\"file\">");
    			}else{
    				// 判断是否有子节点
    				if(node.isHasChild()){
    					sb.append("<span class=\"folder\">");
    				}else{
    					sb.append("<span class=\"closefolder\">");
    				}            		
    			}            	
            }else{
            	sb.append("<span>");            	
            }
			// Checkbox wins when both checkbox and radio have text. Each input's value is the
			// escaped node id.
			if(StringUtils.hasText(checkbox)){
				sb.append("<input type=\"checkbox\" name=\""+checkbox+"\" value=\""+ TreeTag.escapeHtml(node.getNodeId()) + "\"/>");
			}else if(StringUtils.hasText(radio)){
				sb.append("<input type=\"radio\" name=\""+radio+"\" value=\""+ TreeTag.escapeHtml(node.getNodeId()) + "\"/>");
			}
			sb.append("<span nodeId=\""+TreeTag.escapeHtml(node.getNodeId())+"\" class=\"itemtext\">");
			if(StringUtils.hasText(node.getHref())){
				sb.append("<a href='#"+TreeTag.escapeHtml(node.getNodeId())+"' onclick=\""+TreeTag.escapeHtml(node.getHref())+"\" title='"+TreeTag.escapeHtml(node.getNodeName())+"'>"+TreeTag.escapeHtml(node.getNodeName())+"</a>");
			}else{				
				sb.append(TreeTag.escapeHtml(node.getNodeName()));
			}
			sb.append("</span></span>\n");
				
				// Every node opens a child list so deeper nodes can nest inside it. The ones left
				// empty are stripped before printing.
				sb.append("<ul>\n");
				oldleave = node.getLevelposition();
		}
		// Closes the last node's item, then one pair per level above 0. For example, a last node
		// at level 2 closes three pairs in all.
		sb.append("</ul>\n");
		sb.append("</li>\n"); //最后一个li
		if(oldleave>0){
			for(int i=0;i<oldleave;i++){
				sb.append("</ul>\n");
				sb.append("</li>\n");				
			}
		}
		sb.append("</ul>");
		sb.append("</div>");
			
		// 去掉没有子节点的空ul
		super.pageContext.getOut().print(sb.toString().replaceAll("<ul>\n</ul>\n",""));
		} catch (IOException e) {
			// The error is only printed, and the tag still ends normally.
			e.printStackTrace();
		}

		// TagSupport returns SKIP_BODY here, so the tag body is never evaluated.
		return super.doStartTag();
	}

	public void setNodes(List nodes) {
		this.nodes = nodes;
	}
	public void setCheckbox(String checkbox) {
		this.checkbox = checkbox;
	}
	public void setRadio(String radio) {
		this.radio = radio;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}
	public int getExpandLevel() {
		return expandLevel;
	}
	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
	}

	public String getDefaultTree() {
		return defaultTree;
	}

	public void setDefaultTree(String defaultTree) {
		this.defaultTree = defaultTree;
	}
	
	
	
}
