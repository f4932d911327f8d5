/*
 * Adds a non-null workflow id column to an entity; being a mapped superclass it has no table of
 * its own, so its field is stored in each subclass's table.
 */
package com.rentenor.core.support.base.model;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

/**
 * 描述：工作流的带有流程唯一标示的实体Model>即有工作流代码的MODEL;
 */
@MappedSuperclass
public class BaseWorkFlowModel extends BaseModel {

	/** serialVersionUID */
	private static final long serialVersionUID = 6422033714041254547L;

	@Column(name = "wf_id", nullable = false)
	private long wf_id;

	public long getWf_id() {
		return wf_id;
	}

	public void setWf_id(long wf_id) {
		this.wf_id = wf_id;
	}
}
