/*
 * Tree-shaped JPA test entity whose parent id and level are plain columns stored beside its name
 * and code.
 */
package com.rentenor.core.rao.dao.hibernate;

import com.rentenor.core.support.base.model.BaseTreeModel;

import javax.persistence.Entity;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Node extends BaseTreeModel {
	private String nodeName;
	private String nodeCode;
	private String parentNodeId;
	private Integer nodeLevel;
}
