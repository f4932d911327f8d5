/*
 * Spring bean wrapping one spymemcached client. afterPropertiesSet connects to the servers string,
 * put stores a value and blocks for the server's answer, and destroy shuts the client down.
 * setServers must run before afterPropertiesSet, because the client is built from that string.
 */
package com.rentenor.core.foundation.cache;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

/**
 * memcached缓存管理(spymemcached)，在Spring中声明为 spyMemcachedClient<br>
 * servers：服务器地址，如 127.0.0.1:11211，多个以空格或逗号分隔
 */
public class MemcachedManager implements InitializingBean, DisposableBean {
	private String servers;

	private MemcachedClient client;

	public void afterPropertiesSet() throws IOException {
		client = new MemcachedClient(AddrUtil.getAddresses(servers));
	}

	public void destroy() {
		if (client != null) {
			client.shutdown();
		}
	}

	/**
	 * 存放缓存，等待服务器确认
	 * @param key 键
	 * @param exp 过期秒数，0为不过期
	 * @param value 值(可序列化)
	 * @return 是否存放成功
	 */
	public boolean put(String key, int exp, Object value) {
		try {
			// get() blocks until the server acknowledges the set and turns the future into the
			// boolean result.
			return client.set(key, exp, value).get();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers further up still see the interruption.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("memcached存放中断：" + key, e);
		} catch (ExecutionException e) {
			throw new IllegalStateException("memcached存放失败：" + key, e);
		}
	}

	public void setServers(String servers) {
		this.servers = servers;
	}
}
