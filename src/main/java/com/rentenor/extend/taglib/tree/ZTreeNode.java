/*
 * Tree node for zTree, built through the all-arguments constructor, with its children nested in a
 * set.
 */
package com.rentenor.extend.taglib.tree;

import java.io.Serializable;
import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 描述：供zTree使用的树节点
 */
@Getter
@AllArgsConstructor
public class ZTreeNode implements Serializable {
	private static final long serialVersionUID = -4738616291712519034L;
	private String name;//节点名称
	private String id;//节点ID
	/**
	 * Lombok would name this getter getPId. Writing getpId by hand instead keeps the bean property
	 * name pId, which zTree uses.
	 */
	@Getter(AccessLevel.NONE)
	private String pId;//父节点ID
	private boolean open;//是否展开
	private boolean checked;//是否选中
	private Integer level;//节点级别
	private Set<ZTreeNode> nodes;//子节点

	/** 父节点ID，属性名pId供zTree使用 */
	public String getpId() {
		return pId;
	}
}
