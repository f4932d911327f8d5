/*
 * Generic data-access service contract over an entity type T, covering lookup, save, delete, HQL
 * and Criteria queries, paging and Jasper report printing. Overloads taking a Class work on other
 * entity types and return untyped results. Paged variants take a Page and return a Page. Every
 * method reports failure with ServiceException except getConn, which throws SQLException, and
 * isExistEntity, which declares none.
 */
package com.rentenor.core.support.base.service;

import com.rentenor.core.exception.ServiceException;
import com.rentenor.core.rao.dao.helper.Page;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;

public interface IBaseService<T>  {

	public T get(Serializable entityId)throws ServiceException;
	/**
	 * Unlike get(Serializable), the entity type is given by the caller, so the result is an Object
	 * the caller must cast.
	 */
	public Object get(Class<?> type, Serializable id)throws ServiceException;
	public T load(Serializable entityId)throws ServiceException;
	public Object load(Class type,Serializable entityId)throws ServiceException;
	public T findUnique(String condition, Object... objects)throws ServiceException;
	public T findUniqueByProperty(String propertyName, Object value)throws ServiceException;
	public List<T> getAll()throws ServiceException;
	public List<T> getAllBycriteria()throws ServiceException;
	public Page getAllBycriteria(Page page)throws ServiceException;
	public void saveOrUpdate(T  entity)throws ServiceException;
	public T save(T  entity)throws ServiceException;
	public void update(T  entity)throws ServiceException;
	public T  merge(T  entity)throws ServiceException;
	public void persist(T  entity)throws ServiceException;
	public void delete(T  entity)throws ServiceException;
	public void delete(Serializable id)throws ServiceException;
	public void batchDelete(String[] ids)throws ServiceException;
	public void batchDelete(List<T>  entitys)throws ServiceException;
	/**
	 * The truncate family takes a class or an untyped object rather than T, so it can act on
	 * entities other than the service's own type.
	 */
	public void truncate(Object entity)throws ServiceException;
	public void truncateByProperty(Class<?> entityClass,String  perperty,String value)throws ServiceException;
	public void batchTruncate(Class<?> entityClass,String[] ids)throws ServiceException;
	public void batchSaveOrUpdate(List<T>  entitys)throws ServiceException;
	public void flush()throws ServiceException;
	public void clearCache(T  entity)throws ServiceException;
	public void clearAllCache()throws ServiceException;
	public void reloadLazy(Object entity)throws ServiceException;
	/**
	 * Positional parameters come as varargs here, while the Map overloads take parameters as
	 * name-value pairs.
	 */
	public List<T> findByHql(String hql, Object... values)throws ServiceException;
	public List findByHql(Class entityClass,String hql,Object... values)throws ServiceException;
	public List<T> findByHql(String sql, Map<String,Object> params)throws ServiceException;
	public Page findByHql(Page page, String sql, Map<String,Object> params)throws ServiceException;
	public List<T> findByCriteria(Criterion... criterions)throws ServiceException;
	public List findByCriteria(Class<?> entityClass,Criterion[] criterions,Order... orders)throws ServiceException;
	/**
	 * The criteria come as an array because the trailing varargs slot is taken by the sort orders.
	 */
	public List findByCriteria(Class<?> entityClass, Criterion[] criterions,Integer firstResult, Integer maxResults, Order... orders)throws ServiceException;
	public List<T> findByCriteria(Criterion[] arg, Integer firstResult,Integer maxResults, Order... orders)throws ServiceException;
	public List findEntitysByIds(Class entityClass ,Collection<String> ids)throws ServiceException;;
	public Page findByCriteria(Page  page,Criterion... criterions)throws ServiceException;
	/**
	 * Takes a caller-built Criteria object in place of loose criterions.
	 */
	public Page findByCriteriaSession(Page page,Criteria criteria)throws ServiceException;
	public Page findByCriteriaWithAlias(Page  page,String[] alias,Criterion... criterions)throws ServiceException;
	/**
	 * Returns a raw JDBC connection; the printReport methods take a Connection argument, which
	 * callers can obtain here.
	 */
	public Connection getConn() throws SQLException;
	public JasperPrint printReport(String jrxmlFileName,Map<String, Object> params,Connection conn) throws ServiceException;
	/**
	 * The boolean overload adds an export flag; the first overload takes a jrxml file name and
	 * this one a path.
	 */
	public JasperPrint printReport(String path,Map<String, Object> params,Connection conn,boolean exportFlag) throws ServiceException;
	/**
	 * 实体是否存在
	 * @param entityName
	 * @return
	 */
	public boolean isExistEntity(String entityName);
	/**
	 * map<where name,where values>
	 * @param condition
	 * @return
	 * @throws ServiceException
	 */
	public List<T> findByCondition(Map<String, Object> condition)throws ServiceException;
	
	/**
	 * Paged counterpart of findByCondition.
	 */
	public Page findByCondition(Page page,Map<String, Object> condition)throws ServiceException;
}
