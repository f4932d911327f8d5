/*
 * Accessor contract for key, version and delete flag, implemented by BaseModel so code can handle
 * any entity alike.
 */
package com.rentenor.core.support.base.model;

public interface IBaseModel {
	public String getResourceid();
	public void setResourceid(String resourceId) ;
	public Long getVersion();
	public void setVersion(Long  version);
	public Integer getIsDeleted();
	public void setIsDeleted(Integer isDeleted);

}
