/*
 * Wraps Ehcache so callers can put, get and remove values in a named cache. The first getCache
 * call parses ehcache.xml into one static CacheManager that all later calls share. When the
 * ehcache.distribution.rmi property lists at least two distinct host:port entries, RMI replication
 * is added before that manager is built. The listener step claims the first entry with no
 * answering RMI registry as this node's address and removes it from the host set, so the provider
 * step that follows lists only the other entries as peers.
 */
package com.rentenor.core.foundation.cache;

import com.rentenor.core.foundation.utils.ExStringUtils;
import com.rentenor.core.rao.configuration.property.ConfigPropertyUtil;

import java.net.URL;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.ConfigurationFactory;
import net.sf.ehcache.config.FactoryConfiguration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.util.ClassUtils;

/**
 * 此类用来管理ehcache的缓存，实现数据put,get,remove操作
 */
public class EhCacheManager {
	
	protected static Logger logger = LoggerFactory.getLogger(EhCacheManager.class);
	/**
	 * Used only during setup to reach createCacheManager and distributionHosts; callers always
	 * receive other instances.
	 */
	private static EhCacheManager ehCacheManager = null;
	private static CacheManager cacheManager = null;
	/**
	 * Drops duplicate entries, and loses the local entry while the listener is built.
	 */
	private CopyOnWriteArraySet<String> distributionHosts = new CopyOnWriteArraySet<String>();
	private Cache cache;
	
	private EhCacheManager(){}
	
	/**
	 * 获取EhCacheManager实例
	 * @param cacheName	缓存对象
	 * @return
	 */
	public static synchronized EhCacheManager getCache(String cacheName){				
		// Synchronization makes sure the shared manager is built once, even when several first
		// calls arrive together.
		if(null == ehCacheManager){
			URL url = ClassUtils.getDefaultClassLoader().getResource("ehcache.xml");
			ehCacheManager = new EhCacheManager();
			cacheManager = ehCacheManager.createCacheManager(url);
		}
		// A fresh wrapper on each call; only the CacheManager is shared.
		EhCacheManager namedManager = new EhCacheManager();//每个调用方持有自己的缓存
		namedManager.setCache(cacheManager.getCache(cacheName));
		return namedManager;
	}
	
	/**
	 * 创建CacheManager
	 * @param url
	 * @return
	 */
	private CacheManager createCacheManager(URL url){
		Configuration configuration  = ConfigurationFactory.parseConfiguration(url);
        //解析分布式注册信息
        String distributionConfig = ConfigPropertyUtil.getInstance().getProperty("ehcache.distribution.rmi");
        if(ExStringUtils.isNotBlank(distributionConfig)){
            //解析自定义配置集群IP，至少需要两台服务器
            String[] temp = distributionConfig.split("\\,");
            for(String host : temp){
                distributionHosts.add(host);
            }
            if(distributionHosts.size() < 2){
                logger.warn("Requered to config tow hosts,skiped...");
                return new CacheManager(configuration);
            }
            // Order matters: the listener factory removes the local entry, so the provider built
            // next names only remote peers.
            configuration.addCacheManagerPeerListenerFactory(createListenerConfigurationFactory(configuration));
            configuration.addCacheManagerPeerProviderFactory(createProviderConfigurationFactory(configuration));
        }
        return new CacheManager(configuration);
	}
	
	/**
	 * 创建CacheManagerPeerListener配置
	 * @param configuration
	 * @return
	 */
	private FactoryConfiguration createListenerConfigurationFactory(Configuration configuration){
        FactoryConfiguration factory =new FactoryConfiguration();
        factory.setClass("net.sf.ehcache.distribution.RMICacheManagerPeerListenerFactory");  

        StringBuffer listernerProp = new StringBuffer("hostName=");
        boolean isCreated = false;
        for(String host : distributionHosts){
            String[] temp = host.split("\\:");
            // Each entry must be host:port; a non-numeric port makes Integer.parseInt throw
            // NumberFormatException.
            if(temp.length !=2){
                throw new IllegalArgumentException();
            }
            // An entry whose port gives no registry answer is taken as the free local endpoint,
            // and the break keeps it to the first such entry.
            if (!isBindPort(temp[0], Integer.parseInt(temp[1])) && !isCreated){
                 listernerProp.append(temp[0] + ",port=" + temp[1]);
                 //删除已使用的ip
                 distributionHosts.remove(host);
                 break;
            }
        }
        //设置ehchache同步信息时的超时时间
        listernerProp.append(",socketTimeoutMillis=12000");
        factory.setProperties(listernerProp.toString());
        return factory;
    }
	
	/**
	 * 创建CacheManagerPeerProvider配置
	 * @param configuration
	 * @return
	 */
	private FactoryConfiguration createProviderConfigurationFactory(Configuration configuration){
        FactoryConfiguration factory =new FactoryConfiguration();
        factory.setClass("net.sf.ehcache.distribution.RMICacheManagerPeerProviderFactory");  
        
        //解析各个cache的ip
        Set<String> set = configuration.getCacheConfigurationsKeySet();
        StringBuffer providerProp = new StringBuffer("peerDiscovery=manual,rmiUrls=");
        // One URL per cache per remaining host; caches A and B with host h:2 give
        // "peerDiscovery=manual,rmiUrls=//h:2/A|//h:2/B" once the trailing separator is cut.
        for(String cacheName:set){
            for(String host:distributionHosts){
               providerProp.append("//"+host+"/"+cacheName + "|");           
            }
        }
        factory.setProperties(providerProp.toString().substring(0, providerProp.length()-1));
        return factory;
    }
	
	/**
	 * 判断RMI端口是否绑定
	 * @param host
	 * @param port
	 * @return
	 */
	private boolean isBindPort(String host, int port) {
        boolean isLocalBind = true;        
        try {
            // getRegistry only builds a local stub; list() is what contacts the port, so a
            // RemoteException there means nothing is listening and yields false.
            Registry registry = LocateRegistry.getRegistry(host, port);
            if (null == registry.list()) {
                isLocalBind = false;
            }
        } catch (RemoteException e) {
            isLocalBind = false;
        }
        return isLocalBind;
    }
	
	private void setCache(Cache cache) {	
		this.cache = cache;
	}


	public Cache getCache(){
		return cache;
	}
	
	public void put(String key, Object obj){
		Element element = new Element(key, obj);
		cache.put(element);
		// A null value is logged as NULL rather than calling toString on it.
		logger.debug(key+"("+(obj==null?"NULL":obj.toString())+")已放入缓存...");
	}
	
	public Object get(String key){
		Element element = null;
		try{
			element = cache.get(key);
		}catch(CacheException cacheException){
			logger.error("获取缓存失败："+cacheException.getMessage());
			// Rethrown as Spring's DataRetrievalFailureException, keeping the original as cause.
			throw new DataRetrievalFailureException("获取缓存失败: "+cacheException.getMessage(), cacheException);
		}
		// A missing key and a stored null value both return null.
		if (element == null){
			return null;
		}else{
			return element.getValue();
		}
	}
	
	public List getKeys(){
		return cache.getKeys();
	}
	
	@SuppressWarnings("unchecked")
	public <T> T get(String key, Class<T> clazz){
		// Reads the cache twice; the cast is unchecked and clazz only fixes T, so a wrong type
		// surfaces as ClassCastException where the caller uses the value.
		if(null == get(key)) return null;
		return (T) get(key);
	}
	
	public void remove(String key){
		cache.remove(key);
		logger.debug(key+"已从缓存中移除...");
	}
	
	public void removeall(){
		cache.removeAll();
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String key, Class<T> classz){
		if(null == get(key)) return null;
		return (List<T>)get(key);
	}
	
	public Collection getAll(){
		List<Object> cacheObjslist = new ArrayList<Object>();
		List<String> cacheObjs;
		try{
			cacheObjs = cache.getKeys();
		}catch (IllegalStateException e){
			logger.error("获取缓存对象失败："+e.getMessage());
			// IllegalStateException is rethrown with the same message, while CacheException is
			// reported as UnsupportedOperationException.
			throw new IllegalStateException(e.getMessage(),e);
		}catch (CacheException e){
			logger.error("获取缓存对象失败："+e.getMessage());
			throw new UnsupportedOperationException(e.getMessage(),e);
		}
		
			// Each key is read again through get, so a key removed between listing and reading
			// adds a null entry.
			for (String key : cacheObjs){
				Object rd = get(key);
				cacheObjslist.add(rd);
			}
		return cacheObjslist;
	}
	
}
