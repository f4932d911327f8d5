/*
 * Root mapped superclass that gives each entity subclass a generated string key, an
 * optimistic-lock version and a logical-delete flag, all read and written through the IBaseModel
 * accessors.
 */
package com.rentenor.core.support.base.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

import org.hibernate.annotations.GenericGenerator;

@MappedSuperclass
public abstract class BaseModel implements IBaseModel,Serializable{

	/**
	 * Hibernate's uuid strategy yields a 32-character hex string, which is why the column length
	 * is 32.
	 */
	@Id @GeneratedValue(generator="system-uuid")@GenericGenerator(name="system-uuid",strategy="uuid")
	@Column(length=32)
	private String resourceid ;
	/**
	 * Managed by Hibernate for optimistic locking.
	 */
	@Version
	private Long version;
	/**
	 * 逻辑删除标记(0:未删除 1:已删除)
	 */
	@Column(name="isDeleted")
	private Integer isDeleted=0;


	@Override
	public String getResourceid() {
		return resourceid;
	}

	@Override
	public Long getVersion() {
		return version;
	}

	@Override
	public Integer getIsDeleted() {
		return isDeleted;
	}


	@Override
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	@Override
	public void setVersion(Long version) {
		this.version = version;
	}

	@Override
	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}


}
