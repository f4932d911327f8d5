/*
 * Base for tree-shaped entities: subclasses supply the node name, code, parent id and level, while
 * the node id is simply the inherited generated key.
 */
package com.rentenor.core.support.base.model;

import javax.persistence.MappedSuperclass;

/**
 * 描述：树形结构MODEL基类
 */
@MappedSuperclass
public abstract class BaseTreeModel extends BaseModel {
	public abstract String getNodeName();
	
	public abstract String getNodeCode();

	public String getNodeId(){
		return this.getResourceid();
	}
	
	public abstract String getParentNodeId();
	
	public abstract Integer getNodeLevel();
}
