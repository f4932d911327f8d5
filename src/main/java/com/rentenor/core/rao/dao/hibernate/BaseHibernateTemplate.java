/*
 * Data access base class on Spring's HibernateDaoSupport that offers create, read, update and
 * delete operations plus HQL and Criteria queries, with paged variants that fill a Page object.
 * Deletion comes in two kinds: the truncate methods remove rows physically, while delete(Object)
 * sets isDeleted to 1 through an HQL update keyed by resourceid and then walks the entity's
 * collection properties to flag every child the same way, recursing through delete(Class, id).
 * Paged HQL queries count through countHqlResult, which rewrites the query text, and paged
 * Criteria queries count through countQueryResult, which strips and then restores the projection,
 * transformer and ordering on the same Criteria. Most operations go through
 * getHibernateTemplate(), but createQuery, createCriteria, findByCriteriaWithAlias and
 * findEntitysByIds use getSession() directly.
 */
package com.rentenor.core.rao.dao.hibernate;

import com.rentenor.core.annotation.DeleteChild;
import com.rentenor.core.exception.ServiceException;
import com.rentenor.core.foundation.utils.ExBeanUtils;
import com.rentenor.core.rao.dao.helper.GenericsUtils;
import com.rentenor.core.rao.dao.helper.Page;
import com.rentenor.core.support.base.model.BaseModel;
import com.rentenor.core.support.base.model.IBaseModel;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.Assert;

public class BaseHibernateTemplate extends HibernateDaoSupport {

	/** 
     * 日志对象 
     */
	protected Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * A session factory must be supplied through setSessionFactory before any method runs, because
	 * both getHibernateTemplate() and getSession() depend on it.
	 */
	public BaseHibernateTemplate(){
		
	}
	
	/**
	 * Handing the factory to HibernateDaoSupport makes it build the HibernateTemplate that most
	 * methods here use.
	 */
	public BaseHibernateTemplate(SessionFactory sessionFactory){
		super.setSessionFactory(sessionFactory);
	}
	
	/**
	 * 根据ID取出单条记录
	 * @param clazz
	 * @param id
	 */
	public Object get(Class<?> clazz, Serializable id) throws ServiceException {
		
		// Hibernate get hits the database or session cache and returns null when no row has this
		// id.
		return getHibernateTemplate().get(clazz, id);
	}
	
	/**
	 * 根据ID加载对象(推荐使用)
	 * @param clazz
	 * @param id
	 */
	public Object load(Class<?> clazz, Serializable id) throws ServiceException {
		
		// Hibernate load may return an uninitialized proxy, and a missing row only surfaces as an
		// exception when that proxy is first used.
		return getHibernateTemplate().load(clazz, id); 
	}
	
	/** 
     * 按HQL查询唯一对象，适用于一次查一个字段，返回单个字段值 
     * @param hql : "from Wzxxjl where isDeleted=0 and dear='管理员'" 
     * @param values 可变参数 
     * @return 对象 
     */
	@SuppressWarnings("unchecked")
	public <X> X findUnique(final String hql, final Object... values) throws ServiceException {

		Assert.hasText(hql,"hql不能为空");
		// Values bind positionally from index 0. uniqueResult returns null on no row and throws
		// when more than one row comes back.
		return (X) createQuery(hql, values).uniqueResult();

	}
	
	/**
	 * Unlike the varargs overload, this lists every match and returns the first, so several
	 * matches give the first row instead of an exception, and none gives null.
	 */
	@SuppressWarnings("unchecked")
	public <X> X findUnique(final String hql,final Map<String,Object> values) {   
        X x=null;   
        List<X> list = createQuery(hql,values).list();   
        if(list.size()>0)   
            x= list.get(0);   
        return x;   
    }  
	 
	 public Object findUniqueByProperty(Class<?> clazz, String propertyName,   
             Object value) throws ServiceException {   
        Assert.hasText(propertyName,"propertyName不能为空");   
        // The extra isDeleted = 0 restriction hides logically deleted rows. Two or more live rows
        // with the same value make uniqueResult throw.
        return createCriteria(clazz,Restrictions.eq(propertyName, value),Restrictions.eq("isDeleted", 0)).uniqueResult();   
   }  
	 
	/**
	 * 取出所有记录
	 * @param clazz 实体
	 * @return 返回对象列表（List）
	 */
	public List<?> getAll(Class<?> clazz) throws ServiceException{   
      // loadAll applies no isDeleted filter, so logically deleted rows are included.
      return getHibernateTemplate().loadAll(clazz);   
	}  
	
	 /** 
     * 2,公用查询,自己写查询条件 
     * @param clazz 实体类对象 
     * @return 对象集合 
     * @throws ServiceException 
     */ 
    public List<?> getAllBycriteria(Class<?> clazz) throws ServiceException{
    	
       // With no criterion this is an unrestricted Criteria query over the class.
       return findByCriteria(clazz);
    }    
   
    public Page getAllBycriteria(Class<?> clazz,Page page) throws ServiceException{ 
    	
       return findByCriteria(clazz, page); 
     }  
    
    /**
     * 保持或更新单条记录
     * @param entity 对象
     */
    public void saveOrUpdate(final Object entity) throws ServiceException{
		
    	Assert.notNull(entity,"entity不能为空");
    	getHibernateTemplate().saveOrUpdate(entity);
		logger.debug("saveOrUpdate entity: {}", entity);
	}
    
    /**
     * 保持或更新集合记录
     * @param entities 集合
     */
    public void saveOrUpdateCollection(final Collection<? extends BaseModel> entities) throws ServiceException{
		
    	Assert.notNull(entities,"entities不能为空");
    	getHibernateTemplate().saveOrUpdateAll(entities);
    		
		logger.debug("saveOrUpdate entitys: {}", entities);
	}
	  
    /**
     * 保存新增单条对象
     * @param entity 对象
     */
	public Object save(final Object entity) throws ServiceException{
		
		Assert.notNull(entity,"entity不能为空");
		getHibernateTemplate().save(entity); 
		logger.debug("save entity: {}", entity);		
		// Returns the same instance that was passed in, which Hibernate has now given its
		// identifier, not the identifier itself.
		return entity;
	}
	 
	public void update(Object entity) throws ServiceException{
		Assert.notNull(entity,"entity不能为空");
		getHibernateTemplate().update(entity);
		logger.debug("update entity: {}", entity);
	}
	
	public Object merge(final Object entity) throws ServiceException{
    	
    	Assert.notNull(entity,"entity不能为空");
    	// Merge copies state onto a managed instance and returns it. The argument stays detached,
    	// so callers must keep using the returned object.
    	Object merged = getHibernateTemplate().merge(entity);
		logger.debug("merge entity: {}", entity);
		return merged;
    }
	
	public void persist(final Object entity) throws ServiceException{
   	
		Assert.notNull(entity,"entity不能为空");
		getHibernateTemplate().persist(entity);
		logger.debug("persist entity: {}", entity);
	}
	
	/**
	 * 物理删除单条记录
	 * 该方法将直接把记录删除记录
	 * !!!请慎用该方法!!!
	 * 
	 * @param entity
	 */
	public void truncate(final Object entity) throws ServiceException{
		Assert.notNull(entity,"entity不能为空");
		getHibernateTemplate().delete(entity); 
		logger.debug("delete entity:{}", entity);	
	}
	public void truncateByProperty(final Class clazz,String propertyName,String value) throws ServiceException{
		StringBuffer hql = new StringBuffer();
		// Class and property names are concatenated into the HQL, and only the value is bound as a
		// string parameter. A bulk delete runs in the database without touching instances already
		// loaded in the session.
		hql.append("delete ").append(clazz.getName()).append(" where ").append(propertyName).append(" = :value");
		this.createQuery(hql.toString()).setString("value", value).executeUpdate();
	}
	
	/**
	 * 批量删除数据库
	 * @param clazz
	 * @param ids
	 */
	public void batchTruncate(final Class<?> clazz,final String[] ids) throws ServiceException {
		
		Assert.notNull(ids);
		// Uses the simple class name as the HQL entity name and expects every entity to map a
		// resourceid property. The ids are bound as one list for the IN clause.
		final String queryStr = "delete "+ clazz.getSimpleName()+" where resourceid in (:ids)";	
		getHibernateTemplate().execute(new HibernateCallback(){
			public Object doInHibernate(Session session)throws HibernateException, SQLException {
				Query query = session.createQuery(queryStr);
				query.setParameterList("ids", ids);
				return query.executeUpdate();
				
			}			
		});
	}

	/**
	 * 逻辑删除单条记录
	 * 将实体的是否删除字段置为1,再逐一逻辑删除其子实体
	 * @param entity
	 */
	public void delete(Object entity) throws ServiceException{		
		Assert.notNull(entity,"entity不能为空");
		// Unwrapping the proxy gives the real entity class, which the HQL name and the property
		// walk below both need.
		if (entity instanceof HibernateProxy) {//代理对象先取出其后的实体
			entity = ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation();
		}
		
			try {
				
				// resourceid is cast to String, so this path only works for entities whose
				// resourceid holds a String.
				String resourceid = (String) ExBeanUtils.getFieldValue(entity,"resourceid"); 
				final String queryStr = "update "+ entity.getClass().getSimpleName()+" set isDeleted = 1 where resourceid = :id";	
				getHibernateTemplate().execute(new HibernateCallback(){
					public Object doInHibernate(Session session)throws HibernateException, SQLException {
						Query query = session.createQuery(queryStr);
						query.setString("id", resourceid);
						return query.executeUpdate();
						
					}			
				});
				
				//获取子实体对象，并逐一删除				
				List<Collection<IBaseModel>> childEntryList = this.getChildEntityName(entity);
				if(null != childEntryList && childEntryList.size()>0){
					for (Collection<IBaseModel> collection : childEntryList) {
						if(null != collection && collection.size()>0){
							for (IBaseModel childEntry : collection) {								
								this.delete(childEntry.getClass(), childEntry.getResourceid());
							}
						}
					}					
				}				
			} catch (Exception e) {
				// Any failure, including one in a child, becomes a ServiceException naming the
				// entity class. Updates already executed for the parent or earlier children are
				// not undone here.
				logger.error("删除实体出错:"+e.fillInStackTrace());
				throw new ServiceException("删除实体"+entity.getClass().getSimpleName()+"出错!");
			}
			
		logger.debug("delete entity: {}", entity);
		
	}
	
	/**
	 * 检查实体是否有关联对象
	 * 
	 * @param entity
	 * @return true 有/false 没有
	 */
	@SuppressWarnings("unchecked")
	protected boolean doCheckEntityRelation(final Object entity){
		
		// Returns false unconditionally here; subclasses may override it.
		return false;
	}
	/**
	 * 获取实体类的子类型
	 * @param entity
	 * @return
	 * @throws ServiceException
	 */
	@SuppressWarnings("unchecked")
	protected List<Collection<IBaseModel>> getChildEntityName(final Object entity) {
		
		// A property is collected only when it has a setter, is not "class", holds a non-null
		// Collection, and its declared field either lacks @DeleteChild or has deleteable set to
		// true. Reading the property may initialize a lazy collection.
		List<Collection<IBaseModel>> childEntiryList = new ArrayList<Collection<IBaseModel>>();
		PropertyDescriptor[] oldPds = PropertyUtils.getPropertyDescriptors(entity);		
		try {
			for (int i = 0; i < oldPds.length; i++) {
				PropertyDescriptor oldPd = oldPds[i];
				
				if (null != oldPd.getWriteMethod()
						&& !"class".equals(oldPd.getDisplayName())) {
					Object indate = PropertyUtils.getNestedProperty(entity,
							oldPd.getDisplayName());
					
					Field field = ExBeanUtils.getDeclaredField(entity.getClass(), oldPd.getDisplayName());							
					
					// 删除一对多的子类对象
					if (null != indate && indate instanceof Collection) {
						// 在field取出@DeleteChild注解
						DeleteChild deleteChild = field.getAnnotation(DeleteChild.class);	
						if(null == deleteChild || deleteChild.deleteable()){
							//将待删除的子类对象加入集合
							childEntiryList.add((Collection<IBaseModel>) indate);
							logger.debug("==>获取实体"+entity.getClass().getSimpleName()+"子类型："+GenericsUtils.getFieldGenericType(field).getName());					
						}						
					}
				}
			}
			
			return childEntiryList;
		} catch (Exception e) {
			// Any reflection or lookup error surfaces as a ServiceException carrying the entity
			// class name and the cause's message.
			throw new ServiceException("删除实体："+entity.getClass().getName()+" 子对象出错："+e.getMessage());
		}
		
	}
	

	/**
	 * 批量逻辑删除数据
	 * 
	 * @param clazz 实体类
	 * @param ids id数组
	 */
	public void batchDelete(Class<?> clazz,String[] ids) throws ServiceException{
		
		Assert.notNull(ids,"ids不能为空");
		// Each id costs its own get, update and child walk. The first failure stops the loop, and
		// ids before it stay flagged.
		for (int i = 0; i < ids.length; i++) {
			delete(clazz,ids[i]);			
		}
		logger.debug("delete from entites:{}", ids);		
		
	}
	/**
	 * 批量删除列表数据
	 * @param list 实体对象列表
	 */
	public void batchDelete(List<?> list) throws ServiceException{
		
		Assert.notNull(list,"list不能为空");
		for (int i = 0; i < list.size(); i++) {
			this.delete(list.get(i));
		}
		
	}
	/**
	 * 批量更新或插入
	 * @param list 待更新或插入的列表数据
	 */
	public void batchSaveOrUpdate(final List<?> list) throws ServiceException {
		
		Assert.notNull(list,"list不能为空");
		// Everything runs in one session callback, and the return value is the number of items
		// processed, always list.size().
		getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				int rows = 0;
				for (int i = 0; i < list.size(); i++) {
					session.saveOrUpdate(list.get(i));
					rows++;
					
					// Flushing and clearing every 10000 rows bounds the session cache. For 25000
					// items it fires at 10000 and 20000, and the last 5000 wait for the next
					// flush. Entities saved before a clear become detached.
					if(rows%10000 ==0){
						session.flush();
						session.clear();
					}
					
				}
				
				logger.debug("save or update entites row:" + rows);
				return rows;
			}			
		});
	}
	/**
	 * 执行HQL更新或删除
	 * 
	 * @param hql
	 * @param param
	 * @return 返回影响的行数
	 */
	public int executeHQL(final String hql,final Map<String,Object> param) throws ServiceException {
		
		int rows = 0;
		Assert.notNull(hql, "hql不能为空");
		Object object = getHibernateTemplate().execute(new HibernateCallback() {
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				// setProperties binds each named parameter in the HQL from the map entry with the
				// same name.
				query.setProperties(param);
				return query.executeUpdate();
			}			
		});
		
		// executeUpdate yields the affected row count as an Integer, which is unboxed here.
		rows  = (Integer)object;
		return rows;
	}

	/**
	 * 删除单条逻辑记录
	 * 
	 * @param clazz 实体类
	 * @param id 主键
	 */
	public void delete(final Class<?> clazz, Serializable id) throws ServiceException{
		
		Assert.notNull(id, "id不能为空");
		delete( get(clazz, id));
        
		logger.debug("delete entity by id: {}", id);
		
	}	
	/**
	 * 刷新缓存
	 */
	public void flush()throws ServiceException {
		
		getHibernateTemplate().flush();
	}
	
	/**
	 * 清除缓存中指定的对象缓存
	 * @param entity
	 */
	public void clearCache(final Object entity)throws ServiceException {
		Assert.notNull(entity,"entity不能为空");
		getHibernateTemplate().evict(entity);
        
		logger.debug("clear entity from cache:{}" + entity);
		
	}
	
	/**
	 * 清除缓存中所有的对象缓存
	 *
	 */
	public void clearAllCache()throws ServiceException {
				
		getHibernateTemplate().clear();
		logger.debug("clear all cache...");
		
	}
	
	/**
	 * 重新加载子级实体
	 * 
	 * @param proxy 延迟加载代理模式
	 */
	public void reloadLazy(final Object proxy)throws ServiceException {
		
		Assert.notNull(proxy,"proxy不能为空");
		getHibernateTemplate().initialize(proxy);			
		logger.debug("initialize proxy: {}", proxy);
		
	}
	
	/**
	 * 按HQL查询对象列表(参数按顺序绑定)
	 * @param hql
	 * @return 对象列表
	 */
	public List<?> findByHql(String hql,Object... values)  throws ServiceException {
		
		return createQuery(hql,values).list();
	}
	
	/**
	 * 按HQL查询集合(占位符)
	 * @param hql
	 * @return 对象列表
	 */
	public List<?> findByHql(final String hql, final Map<String,Object> map)  throws ServiceException {

		// The map must not be null. An empty map falls through to the varargs overload with no
		// values.
		if(!map.isEmpty()){
			return  getHibernateTemplate().executeFind(new HibernateCallback() {
				public Object doInHibernate(Session session) throws HibernateException, SQLException {
					Query queryObject = session.createQuery(hql);				
					Set<Map.Entry<String, Object>> set = map.entrySet();
					for (Map.Entry<String, Object> ent : set) {
						// Collection values go through setParameterList so they expand into an IN
						// list; every other value binds as a single parameter.
						if(ent.getValue() instanceof Collection<?>){//List用这个还是可以接收的   
							queryObject.setParameterList(ent.getKey().toString(), (Collection<?>) ent.getValue());   
                        }else{   
                        	queryObject.setParameter(ent.getKey().toString(), ent.getValue());   
                        } 
					}
				
					return queryObject.list();
				}
			});
		}
	
		return findByHql(hql);//无参数时按无参HQL查询
	}
	
	/**
	 * 分页查询
	 * @param page
	 * @param hql
	 * @param values
	 * @return
	 */
	public Page findByHql(final Page page, final String hql, final Map<String,Object> values)throws ServiceException {

		Assert.notNull(page,"page不能为空");

		Query q = createQuery(hql, values);
		if (page.isAutoCount()) {
			// The count runs as a separate query built from the same HQL and values, and the long
			// result is narrowed to int.
			long totalCount = countHqlResult(hql, values);
			page.setTotalCount((int) totalCount);
		}
		// Unlike the Criteria paths, first result and page size are always applied, whether or not
		// the Page marks them as set.
		setPageParameter(q, page);
		List result = q.list();
		
		// 重新设置totalCount
		if (page.getTotalPages() == 1
				&& (page.getTotalCount() != result.size()))
			page.setTotalCount(result.size());

		page.setResult(result);
		
		return page;
	}
	/**
	 * 按Criteria查询对象.
	 * 
	 * @param criterions 数量可变的Criterion.
	 */
	public List<?> findByCriteria(Class<?> clazz,Criterion... criterion)  throws ServiceException {
    	
        return createCriteria(clazz,criterion).list();
    }
	
	public List<?> findByCriteria(Class<?> clazz,Criterion[] criterion,Integer firstResult,Integer maxResults,Order... order) throws ServiceException{
		
		Criteria criteria = createCriteria(clazz,criterion);
		//设置排序条件
		for (Order order2 : order) {
			criteria.addOrder(order2);
		}		
		//设置开始结果集
		if (firstResult != null) {
			criteria.setFirstResult(firstResult);
		}
		//设置最大结果集
		if (maxResults != null) {
			criteria.setMaxResults(maxResults);
		}		
		return criteria.list();
	}
	
	/**
	 * 直接用传入的Criteria来查询
	 * @param c
	 * @return
	 * @throws ServiceException
	 */
	public List<?> findByCriteriaSession(Criteria c)  throws ServiceException {
    	
        // The Criteria must come from a session that is still open.
        return c.list();
    }
	
	/**
	 * 按Criteria分页查询.
	 * 
	 * @param page 分页参数.
	 * @param criterions 数量可变的Criterion.
	 */
	public Page findByCriteria(Class<?> clazz,Page page,Criterion... criterion)  throws ServiceException {

		Assert.notNull(page,"page不能为空");
		Criteria c = createCriteria(clazz,criterion);
		
		findByCriteriaCommon(page,c);
		return page;
    }
	/**
	 * 用传入的Criteria来分页查询
	 * @param page
	 * @param c
	 * @return
	 * @throws ServiceException
	 */
	public Page findByCriteriaSession(Class<?> clazz,Page page,Criteria c)  throws ServiceException {

		Assert.notNull(page,"page不能为空");
		
		// Counting comes before paging and ordering are applied, so the total covers every
		// matching row.
		if (page.isAutoCount()){
			page.setTotalCount( countQueryResult(page,c) );
		}
		
		if (page.isFirstSetted()){
			c.setFirstResult(page.getFirst());
		}
		if (page.isPageSizeSetted()){
			c.setMaxResults(page.getPageSize());
		}
		
		if (page.isOrderBySetted()){
			// Any order value other than "asc", in any letter case, sorts descending. getOrder()
			// must not be null once an orderBy is set.
			if (page.getOrder().equalsIgnoreCase("asc")){
				c.addOrder(Order.asc(page.getOrderBy()));
			}else{
				c.addOrder(Order.desc(page.getOrderBy()));
			}
		}
		
		// countQueryResult reports -1 when there are no rows, so the list query is skipped. With
		// autoCount off, the caller must preset a positive totalCount or no result is fetched.
		if (page.getTotalCount()>0){//当前记录行总数大于0
			page.setResult(c.list());
		}
		
		return page;
    }
	
	public Page findByCriteriaWithAlias(Class<?> clazz,Page page,String[] alias,Criterion... criterion)  throws ServiceException {

		Assert.notNull(page,"page不能为空");
		Criteria c = getSession().createCriteria(clazz);

		if(alias != null){

			for (int i = 0; i < alias.length; i++) {
				// Each entry has the form "alias:path". For example, "u:user" becomes
				// createAlias("user", "u"). Entries without exactly one colon are skipped.
				String[] as = alias[i].split(":");
				if (as != null && as.length == 2){
					c.createAlias(as[1],as[0]);
					logger.debug("creating alias:{},{}",as[1],as[0]);
				}
			}
		}
		// Restrictions are added after the aliases, so they may refer to aliased paths such as
		// "u.name".
		for( Criterion cx : criterion ){
    			
    		c.add(cx);
		}
		
		if (page.isAutoCount()){
			page.setTotalCount( countQueryResult(page,c) );
		}
		
		if (page.isFirstSetted()){
			c.setFirstResult(page.getFirst());
		}
		if (page.isPageSizeSetted()){
			c.setMaxResults(page.getPageSize());
		}
		
		if (page.isOrderBySetted()){
			if (page.getOrder().equalsIgnoreCase("asc")){
				c.addOrder(Order.asc(page.getOrderBy()));
			}else{
				c.addOrder(Order.desc(page.getOrderBy()));
			}
		}
		
		if (page.getTotalCount()>0){//当前记录行总数大于0
			page.setResult(c.list());
		}
		
		return page;
	}
	
	public List<?> findEntitysByIds(Class<?> clazz,Collection<String> values)throws ServiceException{
		Assert.notNull(values);
		// The isdeleted parameter is bound to 0 below, so logically deleted rows are excluded.
		String hql = "from " + clazz.getSimpleName()+" as entity where entity.resourceid in(:ids) and entity.isDeleted = :isdeleted";
		
		Query queryObject = getSession().createQuery(hql);
		queryObject.setParameterList("ids", values);
		queryObject.setParameter("isdeleted", 0);
		return queryObject.list();
	}
	
	 /**
     * Criteria分页查询
     * @param page
     * @param c
     */
	private void findByCriteriaCommon(Page page,Criteria c){

		// Follows the same sequence as findByCriteriaSession: count, then first result, page size
		// and order, then the list only when the total is positive.
		if (page.isAutoCount()){
			page.setTotalCount( countQueryResult(page,c) );
		}
		
		if (page.isFirstSetted()){
			c.setFirstResult(page.getFirst());
		}
		if (page.isPageSizeSetted()){
			c.setMaxResults(page.getPageSize());
		}
		
		if (page.isOrderBySetted()){
			if (page.getOrder().equalsIgnoreCase("asc")){
				c.addOrder(Order.asc(page.getOrderBy()));
			}else{
				c.addOrder(Order.desc(page.getOrderBy()));
			}
		}
		
		if (page.getTotalCount()>0){//当前记录行总数大于0
			page.setResult(c.list());
		}
	}
	
	/**
	 * 按hql查询result count
	 * @param hql hql语句
	 * @param values 变量
	 * @return result count
	 */
	protected long countHqlResult(final String hql,final Map<String,Object> values){
		
		// Keeps the text after the first "from" and cuts it at "order by". Both keywords must be
		// lowercase to be found. For example, "select u.name from User u where u.age > :a order by
		// u.name" becomes "from  User u where u.age > :a ".
		String fromHql = "from " + StringUtils.substringAfter(hql, "from");
		fromHql = StringUtils.substringBefore(fromHql, "order by");
		// With group by, count(*) returns one row per group, so the number of rows is the number
		// of groups, for example 3 groups give 3.
		if(fromHql.lastIndexOf("group by")>-1){
			return createQuery("select count(*) " + fromHql, values).list().size();//分组查询的总数为分组个数
		}
		String countHql = "select distinct count(*) " + fromHql;

		try {
			// The count query yields a Long, and findUnique returns its first row. Failures are
			// rethrown unchecked together with the generated count HQL.
			Long count = findUnique(countHql, values);
			return count;
		} catch (Exception e) {
			throw new RuntimeException("hql can't be auto count, hql is:" + countHql, e);
		}

	}
	/**
	 * 设置分页参数到Query对象,辅助函数.
	 */
	protected Query setPageParameter(final Query q,final Page page) {
		q.setFirstResult(page.getFirst());
		q.setMaxResults(page.getPageSize());
		return q;
	}
	/**
	 * 根据查询HQL与参数列表创建Query对象.
	 * 
	 * @param values 数量可变的参数,按顺序绑定.
	 */
	protected Query createQuery(final String queryString,final Object... values)	throws ServiceException {

		Assert.hasText(queryString);
			Query queryObject = getSession().createQuery(queryString);
			if (null!=values) {
				for (int i = 0; i < values.length; i++) {
					// Index i binds to the i-th positional "?" parameter. A null array binds
					// nothing.
					queryObject.setParameter(i, values[i]);
				}
			}			
			return queryObject;
	}
	
	protected Query createQuery(final String queryString,final Map<String,Object> values) {
		Assert.hasText(queryString,"queryString不能为空");
		Query query = getSession().createQuery(queryString);
		if (values != null) {
			query.setProperties(values);
		}
		return query;
	}
	
	/**
	 * 按Criteria查询对象.
	 * 
	 * @param clazz 实体类型
	 * @param criterions 数量可变的Criterion.
	 */
	@SuppressWarnings("unchecked")
	protected Criteria createCriteria(Class<?> clazz,Criterion... criterions)
			throws ServiceException {

		Criteria criteria = getSession().createCriteria(clazz);

		// A null or empty criterions array gives an unrestricted Criteria on the class.
		if (null != criterions && criterions.length > 0) {
			for (Criterion c : criterions) {
				criteria.add(c);
			}
		}
		return criteria;
	}
	/**
	 * 执行count查询获得本次Hql查询所能获得的对象总数.
	 * 
	 */
    @SuppressWarnings("unchecked")
	protected  int countQueryResult(Page page,Criteria c)  throws ServiceException {
    	
    	// The cast requires a CriteriaImpl, which is what the session's createCriteria returns.
    	// The order list is private, so it is read and replaced through ExBeanUtils so that the
    	// count query carries no ordering.
    	CriteriaImpl impl = (CriteriaImpl) c;

        // 先把Projection、ResultTransformer、OrderBy取出来,清空三者后再执行Count操作
        Projection projection = impl.getProjection();
        ResultTransformer transformer = impl.getResultTransformer();

        List<CriteriaImpl.OrderEntry> orderEntries = null;
        try {
            orderEntries = (List<CriteriaImpl.OrderEntry>) ExBeanUtils.getFieldValue(impl, "orderEntries");
            ExBeanUtils.setFieldValue(impl, "orderEntries", new ArrayList());            
            
        } catch (Exception e) {        	
            logger.error("不可能抛出的异常:{}",e.getMessage());
        }        

        // 执行Count查询
        int totalCount = (Integer) c.setProjection(Projections.rowCount()).uniqueResult();
        
        //记录总数小于1时,返回-1
        if(totalCount<1){
        	// Returning here skips the restore, which leaves the Criteria as a row-count query
        	// with no orders. The callers in this class only call list() when the count is
        	// positive.
        	return -1;
        }
        
        // 将之前的Projection,ResultTransformer和OrderBy条件重新设回去        
        c.setProjection(projection); 
        
        // Setting a projection in Hibernate also switches the result transformer to projection
        // mode, so without an original projection ROOT_ENTITY is needed to get whole entities
        // back.
        if (projection == null) {        	
            c.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);            
        }
        // An original transformer is applied last, so it replaces the ROOT_ENTITY just set.
        if (transformer != null) {
            c.setResultTransformer(transformer);
        }
        try {        	
            // Putting the saved order entries back keeps the caller's sort order for the paged
            // list query.
            ExBeanUtils.setFieldValue(impl, "orderEntries", orderEntries);             
        } catch (Exception e) {
            logger.error("不可能抛出的异常:{}", e.getMessage());
        }

        return totalCount;
    }

}
