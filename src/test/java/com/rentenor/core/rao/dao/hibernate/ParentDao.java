/*
 * Application DAO that reuses the base Hibernate template's paged criteria query for Parent rows.
 */
package com.rentenor.core.rao.dao.hibernate;

import com.rentenor.core.rao.dao.helper.Page;

import org.hibernate.criterion.Restrictions;

/** 应用方的DAO：继承BaseHibernateTemplate */
public class ParentDao extends BaseHibernateTemplate {

	/** 分页查询名称以prefix开头的未删除记录 */
	public Page findLive(Page page, String prefix) {
		// Builds a LIKE pattern of prefix plus %, and keeps only rows with isDeleted 0. A null
		// prefix turns into the literal pattern null%, and any % or _ inside the prefix still acts
		// as a wildcard.
		return findByCriteria(Parent.class, page, Restrictions.like("name", prefix + "%"), Restrictions.eq("isDeleted", 0));
	}
}
