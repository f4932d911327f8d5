/*
 * Copies and reshapes JavaBeans and map rows for persistence mapping and report printing, on top
 * of commons-beanutils and reflection. Field helpers walk a class and its superclasses with
 * getDeclaredField, and the field-value accessors are built on that lookup. The copyBeans
 * overloads pair source and target properties by descriptor name, turn plain java.util.Date values
 * into java.sql.Date and skip empty collections. transformMultipleColumns4Map pads and reorders
 * map rows so a row-major report layout reads down its columns, page by page. The remaining
 * helpers sort, key or compare lists of maps, inspect JPA annotations and merge JasperPrint pages;
 * none of them hold shared state.
 */
package com.rentenor.core.foundation.utils;

import java.beans.PropertyDescriptor;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.base.JRBasePrintPage;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

/**
 * <code>ExBeanUtils</code>Bean工具类 <code>
 * 用于Java会话反射生成助手Bean等.
 * 提供根据类字段名得到其具体值,根据Bean模型指定注解，映射出相应的Bean
 * </code>
 */
@SuppressWarnings("unused")
public class ExBeanUtils extends BeanUtils {
	/**
	 * 日志
	 */
	protected static Logger logger = LoggerFactory
			.getLogger(BeanUtils.class);


	/**
	 * 得到指定实体的字段里面的值
	 * @param object 实体对象
	 * @param fieldName 指定字段
	 * @return 得到的实体中字段
	 * @throws NoSuchFieldException 不存在相应的字段异常
	 */
	public static Object getFieldValue(Object object, String fieldName) throws NoSuchFieldException {
		// The field is searched for through the superclass chain; for "serialVersionUID" the
		// lookup gives null and this method returns null.
		Field field = getDeclaredField(object, fieldName);
		Object result = null;
		if (null != field) {
			if (!field.isAccessible()) {
				field.setAccessible(true);
				try {
					result = field.get(object);
				} catch (IllegalAccessException e) {
				    logger.error("不可能抛出的异常{}", e.getMessage());
				}
			}
		}
		return result;
	}

	/**
	 * Writes the field directly, bypassing any setter; "serialVersionUID" resolves to no field, so
	 * nothing is set, and an unknown name throws NoSuchFieldException.
	 */
	public static void setFieldValue(Object object, String fieldName, Object value) throws NoSuchFieldException {
		Field field = getDeclaredField(object, fieldName);
		if (null != field) {
			if (!field.isAccessible()) {
				field.setAccessible(true);
			}
		}
		try {
			if (null != field) field.set(object, value);
		} catch (IllegalAccessException e) {
			logger.error("不可能抛出的异常:{}", e.getMessage());
		}
	}

	/**
	 * 循环向上转型,获取对象的DeclaredField.
	 * @param object : 子类对象
	 * @param fieldName : 父类中的属性名
	 * @return 父类中的属性对象
	 */
	public static Field getDeclaredField(Object object, String fieldName) throws NoSuchFieldException {
		Assert.notNull(object);
		// Uses the runtime class, so fields declared on the concrete subclass are found before
		// those of its superclasses.
		return getDeclaredField(object.getClass(), fieldName);
	}



	/**
	 * 得到对象中某个成员的注解
	 * @param object
	 * @param fieldName
	 * @return
	 */
	public static Annotation[] getAnnotation(Object object, String fieldName) throws NoSuchFieldException {
		// Returns the annotations of the field found in the nearest class of the hierarchy that
		// declares it.
		return getDeclaredField(object.getClass(), fieldName).getAnnotations();
	}

	/**
	 * 循环向上转型,获取对象的DeclaredField.
	 * @param clazz : 子类
	 * @param fieldName : 属性名
	 * @return 属性对象
	 */
	@SuppressWarnings("unchecked")
	public static Field getDeclaredField(Class clazz, String fieldName)	throws NoSuchFieldException {
		Assert.notNull(clazz);
		Assert.hasText(fieldName);

		// 忽略序列化字段
		if ("serialVersionUID".equals(fieldName)) {
			return null;
		}
		Class superClass = clazz;
		// The loop stops at Object, so Object itself is never searched; the first match going
		// upward wins, which means a subclass field hides a same-named superclass field.
		while (superClass != Object.class) {
			try {
				return superClass.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// 父类循环继承向上找
				superClass=superClass.getSuperclass();
			}
		}

		throw new NoSuchFieldException("No such field: " + clazz.getName() + '.' + fieldName);
	}

	/**
	 * 本类或其父类中是否包含此属性
	 * @param clazz
	 * @param fieldName
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Field hasDeclaredField(Class clazz, String fieldName) {
		Assert.hasText(fieldName);
		// Unlike getDeclaredField this returns null, not an exception, when nothing matches, and
		// it also stops on a null superclass.
		for ( ; clazz != Object.class && clazz!=null;clazz = clazz.getSuperclass()) {
			if(!fieldName.contains(".")){
				try {
					if(clazz.getDeclaredField(fieldName)==null) {
						continue;
					} else {
						return clazz.getDeclaredField(fieldName);
					}
				} catch (NoSuchFieldException e) {
					// 父类循环继承向上找
				}
			} else {
				// For a dotted name, the part given by substringByRegex must be a field declared
				// on the current class, and that field's declared type is searched recursively
				// with the string from removeStartString.
				String childFieldName = ExStringUtils.removeStartString(fieldName, ".");
				Field childField = null;
				try{
					childField = hasDeclaredField(clazz.getDeclaredField(ExStringUtils.substringByRegex(fieldName,".",true)).getType(), childFieldName);
				}catch (NoSuchFieldException e){
						// 父类循环继承向上找
					}
				if(childField!=null){
					return childField;
				}
			}
		}

		return null;

	}
	
	// other tools methods ////////////////////////////////////////////////////
	/**
	 * copy属性(包括日期型)
	 * @param dest 目标
	 * @param orig 原件
	 */
	public static synchronized void copyProperties(Object dest, Object orig) {
		try {
			// The arguments are swapped here: copyBeans takes the source first. Any reflection
			// failure is only logged, so the caller cannot tell a partial copy from a full one.
			copyBeans(orig, dest);
		} catch (Exception e1) {
		    logger.error("属性拷贝时抛出的异常:{}", e1.getMessage());
		}
	}
	
	/**
	 * 数据重构Bean,通过指定数组进行重构,propertyArray = { { "oldBeanPeoperty1", "newBeanPeoperty1" }, { "oldBeanPeoperty2", "newBeanPeoperty2"},..}
	 * @param oldObj  源对象 
	 * @param newObj 目标对象
	 * @return 拷贝后的目标对象
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 */
	public static Object copyBeans(Object oldObj, Object newObj, String[][] propertyArray) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		//对象属性重名拷贝
		newObj = copyBeans(oldObj,newObj);
		// Each row pairs a source property path (index 0) with a target property path (index 1),
		// applied after the same-name copy, so these pairs override it.
		for(int i=0; i < propertyArray.length; i++) {
			for (int t = 0 ; t < propertyArray[i].length; t++ ) {
				// A row with fewer than two entries or a null entry ends the remapping, returning
				// the target with only the earlier rows applied.
				if( propertyArray[i].length < 2 ) {
					return newObj;
				}
				if( propertyArray[i][t] == null ) {
					return newObj;
				}
			}
			try {
				Object indate = PropertyUtils.getNestedProperty(oldObj, propertyArray[i][0]);
			
				// Only an exact java.util.Date is turned into java.sql.Date; subclasses such as
				// Timestamp fail the class equality and are passed through unchanged.
				if( indate != null && indate.getClass() == Date.class ) {//Date子类型(如Timestamp)原样复制
					indate = new java.sql.Date(((Date)indate).getTime());
				}
				// Both paths go through PropertyUtils nested access, so "a.b" style paths work,
				// and its exceptions are rethrown to the caller.
				PropertyUtils.setNestedProperty( newObj, propertyArray[i][1], indate);
			} catch (IllegalAccessException e) {			
				throw e;
			} catch (InvocationTargetException e) {			
				throw e;
			} catch (NoSuchMethodException e) {			
				throw e;
			}
		}
		return newObj;
	}
	
	/**
	 * 数据重构Bean,propertys数值存放需要拷贝或者排除des beans Propertys
	 * @param oldObj  源对象 
	 * @param newObj 目标对象
	 * @param isExclude   为true则 propertys为排除的属性,为false则拷贝propertys
	 * @param propertys 属性数组
	 * @return 拷贝后的目标对象
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 * @throws NoSuchMethodException 
	 */
	public static Object copyBeans(Object oldObj, Object newObj, boolean isExclude,
			String... propertys) throws IllegalAccessException,
			InvocationTargetException, NoSuchMethodException {
		Assert.notNull(oldObj, "属性复制的原对象不能为空!");
		Assert.notNull(newObj, "属性复制的新对象不能为空!");
		Assert.notNull(isExclude, "isExclude不能为空!");
		Assert.notNull(propertys, "请给定要复制或排除的属性!");
		Assert.notEmpty(propertys, "要复制或排除的属性不能为空!");
		// dataMap is used only as a set of the given property names.
		Map<String, String> dataMap = new HashMap<String, String>();
		Map<String,String> proMap = new HashMap<String,String>();
		PropertyDescriptor[] oldPds = PropertyUtils.getPropertyDescriptors(oldObj);
		PropertyDescriptor[] newPds = PropertyUtils.getPropertyDescriptors(newObj);
		for(int i=0; i < propertys.length; i++) {
			dataMap.put(propertys[i], propertys[i]);
		}
		for(int i=0; i < oldPds.length; i++) {
			PropertyDescriptor oldPd = oldPds[i];
			// In exclude mode a listed name is skipped; in include mode only listed names go on to
			// the target search.
			if (isExclude && dataMap.containsKey(oldPd.getDisplayName())) {
				continue;
			}
			if (isExclude || dataMap.containsKey(oldPd.getDisplayName())) {
				for( int j = 0; j < newPds.length; j++ ) {
					PropertyDescriptor newPd = newPds[j];
					// Target properties without a setter are never candidates, and "class" is
					// never copied.
					if ( null == newPd.getWriteMethod() ) {
						continue;
					}					
					if (oldPd.getDisplayName().equals(newPd.getDisplayName()) && !"class".equals(newPd.getDisplayName())) {
						proMap.put(oldPd.getDisplayName(),
								oldPd.getDisplayName());
						break;
					} else {
						continue;
					}
				}
			}
		}
		// proMap is a HashMap, so the properties are copied in no fixed order.
		for(String key : proMap.keySet()) {
			if ( key == null ) {
				return newObj;
			}
			Object indate = PropertyUtils.getNestedProperty(oldObj, key);
			if( indate != null && indate.getClass() == Date.class ) {//Date子类型(如Timestamp)原样复制
				indate = new java.sql.Date(((Date)indate).getTime());
			}
			// An empty collection is not copied, so the target keeps whatever collection it
			// already had.
			if(indate instanceof Collection && null != indate) {
				Collection c = (Collection)indate;
				if(c.isEmpty() || c.size() < 1) continue;
			}
			PropertyUtils.setNestedProperty( newObj, key, indate);
		}
		return newObj;
	}
		
	/**
	 * 数据重构Bean
	 * @param oldObj  源对象 
	 * @param newObj 目标对象
	 * @return 拷贝后的目标对象
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Object copyBeans(Object oldObj, Object newObj) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		PropertyDescriptor[] oldPds = PropertyUtils
				.getPropertyDescriptors(oldObj);
		PropertyDescriptor[] newPds = PropertyUtils
				.getPropertyDescriptors(newObj);
		// Matched names are written from the start of this fixed array; the copy loop below treats
		// the first null slot as the end of the list.
		String[] propertys = new String[250];
		int count = 0;
		for ( int i = 0; i < oldPds.length; i++ ) {
			PropertyDescriptor oldPd = oldPds[i];
			for( int t = 0; t < newPds.length; t++ ) {
				PropertyDescriptor newPd = newPds[t];
				if ( null == newPd.getWriteMethod() ) {
					continue;
				}
				if (oldPd.getDisplayName().equals(newPd.getDisplayName()) && !"class".equals(newPd.getDisplayName())) {
					propertys[count] = oldPd.getDisplayName();
					count++;
					break;
				} else {
					continue;
				}
			}//迭代目标对象属性结束	
		}//迭代需要赋值的对象属性结束
		// Example: with matches "id" and "name", slots 0 and 1 are copied and slot 2 being null
		// returns the target.
		for ( int i = 0; i < propertys.length; i++ ) {
			if ( propertys[i] == null ) {
				return newObj;
			}
			Object indate = PropertyUtils.getNestedProperty(oldObj, propertys[i]);
			if( indate != null && indate.getClass() == Date.class ) {//Date子类型(如Timestamp)原样复制
				indate = new java.sql.Date(((Date)indate).getTime());
			}
			if(indate instanceof Collection && null != indate) {
				Collection c = (Collection)indate;
				if(c.isEmpty() || c.size() < 1) continue;
			}
			PropertyUtils.setNestedProperty( newObj, propertys[i], indate);
		}
		return newObj;
	}

	/**
	 * 此方法描述的是：将对象Bean转换成Map
	 *
	 * @param
	 * @return Map<String,Object>
	 */
	public static <T> Map<String, Object> convertBeanToMap(T t) {

		Map<String, Object> map = new HashMap<String, Object>();

		// Only fields declared on the runtime class itself are read; inherited fields are not
		// included.
		Class cls = t.getClass();

		// 取出bean里的所有字段
		Field[] fieldlist = cls.getDeclaredFields();
		for (int i = 0; i < fieldlist.length; i++) {
			Field field = fieldlist[i];
			// 获取属性的名字
			String name = field.getName();
			Method meth = null;
				try {
					String methodNme = changeStrToGetMethodNames(name);

					// The getter must be declared on this class, and it is then fetched with
					// getMethod, which finds only public methods; any reflection error drops that
					// field silently.
					Method[] methods = cls.getDeclaredMethods();
					for (int j = 0; j < methods.length; j++) {
						if (methods[j].getName().equals(methodNme)) {
							meth = cls.getMethod(methodNme);
							// For field "userName" this calls getUserName(); a field reached only
							// through an "is" getter gets no entry.
							Object result = meth.invoke(t, null);
							map.put(name, result);
							break;
						}
					}
					if (meth == null) {
						logger.debug("在" + t.getClass().getName() + "中没有找到" + methodNme+ "方法");
					}
				} catch (SecurityException e) {
				} catch (NoSuchMethodException e) {
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
		}
		return map;
	}

	/**
	 *处理get方法名称
	 * @param text
	 * @return
	 */
	private static String changeStrToGetMethodNames(String text){
		// A blank name gives null, which then matches no method.
		if(ExStringUtils.isBlank(text)) return  null;
		char firstChar = text.toCharArray()[0];
		String upstr = String.valueOf(firstChar).toUpperCase();
		return "get"+upstr+text.substring(1);
	}
	/**
	 * 是否仅其中一个为空值
	 * @param first
	 * @param second
	 * @return
	 */
	public static boolean xorForNull(Object first,Object second){
		// Example: (null, "x") gives true, while (null, null) and ("a", "b") both give false.
		boolean bool=true;
		if(first==null&&second==null){
			bool=false;
		}
		if(first!=null&&second!=null){
			bool=false;
		}
		return bool;
	}

	/**数据源转换为多列(针对需要打印的Map类数据源进行处理规则,包含分页处理，首页最后数据的相加规则.无法处理时返回空集合) ,参数为列数、行数、数据集合<br>
	 * 为了处理迭代打印结果能按列进行，各列迭代数量一样，补足数量是按第一列对象的属性置空，
	 * **/
	public static List<Map<String, Object>> transformMultipleColumns4Map(int col,int row,List<Map<String, Object>> list){
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		try {
			if(list!=null && list.size() > 0) {
				//迭代补足最后一页尾数
				for (int num = list.size()%col; num > 0 && num < col; num++) {
					list.add(getNewMap(list.get(0)));
				}
				int size = list.size();
				//计算页数，每页行数，总记录
				int pageNum = getPageNum(row, col, size);
				// A single page takes all rows; otherwise each full page holds row*col entries and
				// the last page holds the remainder.
				int pageSize = pageNum>1?row*col:size;
				for(int n = 1;n<=pageNum;n++)
				{
					int toIndex = n*pageSize;
					toIndex = toIndex>size?size:toIndex;
					// A subList view of the padded list; its length is always a multiple of col
					// because of the padding and the page size.
					List<Map<String, Object>> list2 = list.subList((n-1)*pageSize, toIndex);//返回原数据的视图或者拷贝列的数据源
					List<Map<String, Object>> tempList2 = new ArrayList<Map<String, Object>>();
					int currentPageSize = list2.size();//当前页面的长度
					for (int i = 1; i <= list2.size(); i++) {
						Map<String, Object> map = list2.get(i - 1);
						//将转换的键值拷贝到返回的传输对象中
						int mod = i % col;//余数
						// Reorders so a row-major layout fills columns top to bottom. Example for
						// 6 items and col 3: i=1..6 select indexes 0,2,4,1,3,5, so the first
						// column shows 0 and 1, the second 2 and 3, the third 4 and 5.
						if(mod == 0)
						{//为0时的算法
							map = list2.get((i+(currentPageSize *(col-1)))/col-1);
						}
						else
						{//不为0时的算法
							map = list2.get((i+(currentPageSize *(mod-1) + col-mod))/col-1);
						}
						tempList2.add(map);
					}
					tempList.addAll(tempList2);
				}
			}
		} catch (Exception e) {
			// On failure the pages already finished stay in the result; the page in progress is
			// dropped.
			e.printStackTrace();
		}
		 return tempList;
	}


	/**
	 * 获取一个新的map，有其他方法通用
	 * @param map
	 * @return
	 */
	public static Map<String, Object> getNewMap(Map<String, Object> map){
		Map<String, Object> temp = new HashMap<String, Object>();
		// Keeps the key set of the template but gives every key a null value, making a blank row
		// with the same columns.
		for (String key : map.keySet()) {
			temp.put(key, null);
		}
		return temp;
	}

	/**
	 * 获取一个新的map，有其他方法通用
	 * @param map
	 * @return
	 */
	public static Map<String, String> getNewMap4String(Map<String, String> map){
		Map<String, String> temp = new HashMap<String, String>();
		for (String key : map.keySet()) {
			temp.put(key, null);
		}
		return temp;
	}
	/**
	 * 获取该数据实际需要页数
	 * @param row
	 * @param column
	 * @param size
	 * @return
	 */
	private static int getPageNum(int row, int column, int size){
		// Rounds size/(row*column) up, with at least one page: size 9, row 2, column 3 gives 2
		// pages; size 12 gives 2; size 0 gives 1.
		int pageNum = 1;
		int divisor = size/(row*column);
		int remainder = size%(row*column);
		if(divisor>0){
			pageNum += divisor;
			if(remainder == 0){
				pageNum--;
			}
		}
		return pageNum;
	}

	/**
	 * 此方法描述的是：处理Map的排序功能，按传入的键依次比较
	 */
	public static void sortMaps(List<Map<String,Object>> mapList,final String... key) {
		Collections.sort(mapList, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				// Keys are compared in the given order, and the first key that tells the two maps
				// apart decides the result.
				int compareResult = 0;
				for(int i = 0;i<key.length;i++){
				// Values are compared by their toString forms, so numbers sort as text: "10" comes
				// before "9".
				if(o1.containsKey(key[i]) && o2.containsKey(key[i])
						&& o1.get(key[i]) != null && o2.get(key[i]) != null) {
					compareResult =o1.get(key[i]).toString().compareTo(o2.get(key[i]).toString());
				}
				else if(o1.get(key[i]) != null){
					compareResult = -1;
				}else if(o2.get(key[i]) != null){
					compareResult = 1;
				}
				if(compareResult!=0){
					break;
				}
                }
				return compareResult;
			}
		});
	}

	/**此方法描述的是：针对数据源不为空，满足所有条件
	 * @return boolean
	 */
	public static boolean isNotNullOfAll(Object... object){
		// An empty argument list gives true.
		for(Object o : object){
			if(o == null){
				return false;
			}
		}
		return true;
	}
	/**此方法描述的是：针对数据源全部为空，满足所有条件
	 * @return boolean
	 */
	public static boolean isNullOfAll(Object... object){
		for(Object o : object){
			if(o != null){
				return false;
			}
		}
		return true;
	}


	/**获取空的元数据类型数据源
	 * @return List<String>
	 */
	public static List<String>  getEmptyList(int size){
		// A size of zero or below gives an empty list.
		List<String> result = new ArrayList<String>();
		for(int i = 0;i<size;i++){
			result.add("");
		}
		return result;
	}

	/**将map的集合处理成map作为返回值,其中key为map集合.key为键
	 * @return Map<String,Map<String,Object>>
	 */
	public static Map<String,Map<String,Object>> convertMapsToMap(List<Map<String,Object>> mapList){
		Map<String,Map<String,Object>> returnMap = new HashMap<String, Map<String,Object>>();
		if(mapList!=null&&mapList.size()>0){
			String columnKey = "";
			// The key column is "key" when the first map has it, otherwise the first entry that
			// the first map's iterator returns.
			if(mapList.get(0).containsKey("key")){
				columnKey="key";
			}else{
				Iterator iterator =mapList.get(0).entrySet().iterator();
				if(iterator.hasNext()){
					Map.Entry<String,Object> map =(Map.Entry<String,Object>) iterator.next();
					columnKey=map.getKey();
				}
			}
			for(Map<String,Object> map:mapList){
				String key =map.get(columnKey)==null?"":map.get(columnKey).toString();
				// The key column is removed from each caller's map, and rows with the same key
				// string overwrite earlier ones; a null key becomes "".
				map.remove(columnKey);
				returnMap.put(key,map);
			}
		}
		return returnMap;
	}

	/**将map的集合处理成key,value的map作为返回值,其中key为map集合.key为键
	 * @return Map<String,Object>
	 */
	public static Map<String,Object> convertMapsToMap2(List<Map<String,Object>> mapList){
		Map<String,Object> returnMap = new HashMap<String, Object>();
		if(mapList!=null&&mapList.size()>0){
			String columnKey = "";
			String columnValue="";
			// The key column is "key", or else the first column of the first map not named
			// "value".
			if(mapList.get(0).containsKey("key")){
				columnKey="key";
			}else{
				Iterator iterator =mapList.get(0).entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<String,Object> map =(Map.Entry<String,Object>) iterator.next();
					if(!"value".equals(map.getKey())){
						columnKey=map.getKey();
						break;
					}

				}
			}
			// The value column is "value", or else the first column of the first map that differs
			// from the key column.
			if(mapList.get(0).containsKey("value")){
				columnValue="value";
			}else{
				Iterator iterator =mapList.get(0).entrySet().iterator();
				while(iterator.hasNext()){
					Map.Entry<String,Object> map =(Map.Entry<String,Object>) iterator.next();
					if(!map.getKey().equals(columnKey)){
						columnValue=map.getKey();
						break;
					}

				}
			}

			for(Map<String,Object> map:mapList){
				String key =map.get(columnKey)==null?"":map.get(columnKey).toString();
				String value =map.get(columnValue)==null?"":map.get(columnValue).toString();
				// Keys and values are stored as strings with null turned into ""; a repeated key
				// keeps the last row's value.
				returnMap.put(key,value);
			}
		}
		return returnMap;
	}
	/**返回某个类所有的字段,包括其父类的字段
	 * @return List<Field>
	 */
	@SuppressWarnings("unchecked")
	public static List<Field> getDeclaredFieldList(Class clazz){
		List<Field> fieldList = new ArrayList<Field>();
		Class superClass = clazz;
		// Subclass fields come first, then each superclass's in turn; Object's fields are never
		// added, and static fields are included.
		while (superClass != Object.class) {
			fieldList.addAll(Arrays.asList(superClass.getDeclaredFields()));
			superClass = superClass.getSuperclass();
		}
		return fieldList;
	}

	/**类的数据列是否包含注解
	 * @param objectList
	 * @param annotationArray
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static boolean isContainsAnnotation(List<Class> objectList,List<Annotation> annotationArray){
		for(Annotation an:annotationArray){
			// True as soon as the type of any one annotation is in objectList.
			if(objectList.contains(an.annotationType())){
				return true;
			}
		}
		return false;
	}

	public static boolean isContainsObj(List<Class> objectList,Class<?>... classArray){
		for(Class aClass:classArray){
			if(objectList.contains(aClass)){
				return true;
			}
		}
		return false;
	}
	/**返回映射数据库列的值
	 * @param field
	 * @return
	 */
	public static String getValueByAnnotationName(Field field){
		// The Java field name is used unless a mapping annotation below overrides it.
		String result = field.getName();
		List<Annotation> annotationList = Arrays.asList(field.getDeclaredAnnotations());
		// @Column takes precedence over @JoinColumn, and a @OneToMany field maps to an empty name.
		if(isContainsAnnotation(annotationList, Column.class)){
			result=field.getAnnotation(Column.class).name();
		}else if (isContainsAnnotation(annotationList, JoinColumn.class)){
			result =field.getAnnotation(JoinColumn.class).name();
		}else if (isContainsAnnotation(annotationList, OneToMany.class)){
			result="";
		}
		return result;
	}

	/**判断是否包含javax.persistence.Transient注解
	 * @param annotationList
	 * @return
	 */
	public static boolean isContainsTransient(List<Annotation> annotationList){
		for(Annotation annotation:annotationList){
			// Only an exact Transient annotation type matches.
			if(annotation.annotationType().equals(Transient.class)){
				return true;
			}
		}
		return false;
	}

	/**获取合并后的jasperPrint
	 * @param jasperPrints
	 * @return
	 */
	public static JasperPrint convertListToJasperPrint(List<JasperPrint> jasperPrints){
		int i = 0;
		JasperPrint jasperPrint = new JasperPrint();
		for(JasperPrint print:jasperPrints){
			// The first print becomes the result object itself, so later pages are appended to the
			// caller's first JasperPrint; an empty list returns a new, empty JasperPrint.
			if (i == 0) {
				jasperPrint = print;
				i++;
			} else {
				List<JRBasePrintPage> pages = print.getPages();
				for (JRBasePrintPage page : pages) {
					jasperPrint.addPage(page);

				}
			}
		}
		return jasperPrint;
	}
	/**判断是否含有某一个注解
	 * @param annotationList
	 * @param columnClass
	 * @return
	 */
	public static boolean isContainsAnnotation(List<Annotation> annotationList,Class columnClass){
		for(Annotation annotation:annotationList){
			if(annotation.annotationType().equals(columnClass)){
				return true;
			}
		}
		return false;
	}

	/**在map的键值对集合中获取值
	* @return List
	*/
	public static List getValueForKeyMap(Map<Map, List> mapCache,Map<String,Object> condition){
		for (Map.Entry entry : mapCache.entrySet()) {
			Map<String,Object> keyMap = (Map<String,Object>)entry.getKey();
			 // Returns the list of the first cache entry, in the map's iteration order, whose key
			 // map matches the condition, or null if none does.
			 if(isEqualsForMap(keyMap,condition)){//键值对是否都相同
				 return (List)entry.getValue();
			 }
		}
		return null;
	}

	/**判断是否相同
	 * @return boolean
	 */
	private static boolean isEqualsForMap(Map<String,Object> source,Map<String,Object> target){
		// Only source entries are checked, so the target may hold extra keys and still match.
		for (Map.Entry entry : source.entrySet()) {
			String sourceValue = entry.getValue() == null ? "" : entry.getValue().toString();
			// A key missing from the target fails the match even when the source value is null.
			if (!target.containsKey(entry.getKey())) {
				return false;
			} else {
				// Values are compared as strings with null read as "", so a null value and ""
				// count as equal.
				String targetValue = target.get(entry.getKey()) == null ? "" : target.get(entry.getKey()).toString();
				if (!sourceValue.equals(targetValue)) {
					return false;
				}
			}
		}
		return true;
	}

}
