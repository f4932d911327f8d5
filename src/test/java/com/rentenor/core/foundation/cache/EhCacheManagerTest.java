/*
 * Exercises the named-cache wrapper EhCacheManager against the test ehcache.xml. getCache(name)
 * returns a wrapper over that specific cache, and one test runs put, plain and typed get, list
 * get, keys, getAll, remove and removeall on it. The other test checks that the shared
 * CacheManager built an RMI peer listener and peer provider. Both tests rely on the manager
 * staying up until the AfterClass hook stops it.
 */
package com.rentenor.core.foundation.cache;

import static org.junit.Assert.*;

import java.util.Arrays;

import net.sf.ehcache.CacheManager;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * 测试用ehcache.xml与config.properties(两台RMI主机均为127.0.0.1)
 */
public class EhCacheManagerTest {

	@AfterClass
	public static void shutdown() {
		// Stops the CacheManager behind the named cache once, after every test in the class has
		// run.
		EhCacheManager.getCache("testCache").getCache().getCacheManager().shutdown();
	}

	@Test
	public void putGetRemoveThroughNamedCache() {
		EhCacheManager m = EhCacheManager.getCache("testCache");
		assertEquals("otherCache", EhCacheManager.getCache("otherCache").getCache().getName());// 另一调用方取另一缓存
		assertEquals("testCache", m.getCache().getName());
		// Clears the cache first because entries can remain from earlier use in the same JVM.
		m.removeall();
		m.put("a", "甲");
		m.put("list", Arrays.asList(1, 2));
		assertEquals("甲", m.get("a"));
		assertEquals("甲", m.get("a", String.class));
		assertEquals(Arrays.asList(1, 2), m.getList("list", Integer.class));
		assertNull(m.get("none", String.class));
		assertNull(m.getList("none", Integer.class));
		// Only the two keys just stored, a and list, remain.
		assertEquals(2, m.getKeys().size());
		assertTrue(m.getAll().containsAll(Arrays.asList("甲", Arrays.asList(1, 2))));
		m.remove("a");
		assertNull(m.get("a"));
		m.removeall();
		assertTrue(m.getKeys().isEmpty());
	}

	@Test
	public void twoHostsBuildRmiListenerAndProvider() {
		CacheManager cm = EhCacheManager.getCache("testCache").getCache().getCacheManager();
		// Peers are looked up under the "RMI" scheme name.
		assertNotNull(cm.getCachePeerListener("RMI"));
		assertNotNull(cm.getCacheManagerPeerProvider("RMI"));
	}
}
