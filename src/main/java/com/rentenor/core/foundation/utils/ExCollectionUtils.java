package com.rentenor.core.foundation.utils;

import org.apache.commons.collections.CollectionUtils;

/**
 * <code>ExCollectionUtils</code>集合工具类，扩展commons-collections的CollectionUtils
 */
public class ExCollectionUtils extends CollectionUtils {

}
