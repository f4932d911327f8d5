/*
 * After Spring sets its properties, scans the configured packages for classes annotated with
 * Remoting. For each class it registers an ExHttpInvokerServiceExporter bean definition named by
 * the annotation's urlMapping, wired with the annotation's serviceInterface and the existing bean
 * named by servicename. Each class is also instantiated by reflection so its declared methods can
 * be checked for Schedule, and each such method becomes a QuartzTrigger put into the memcached
 * manager with the urlMapping as its service URL. getServiceExporter later fetches an exporter by
 * that bean name and initialises it; the application context must be set before afterPropertiesSet
 * runs.
 */
package com.rentenor.core.support.remoting;

import com.rentenor.core.annotation.Remoting;
import com.rentenor.core.annotation.Schedule;
import com.rentenor.core.foundation.cache.MemcachedManager;
import com.rentenor.core.support.schedule.quartz.QuartzTrigger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.PropertyValue;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.core.type.filter.AnnotationTypeFilter;

/**
 * 功能说明：自动扫描注解了 key为 remote 的annotations 注册到 IOC容器中<br>
 */
public class HttpinvokerRemoteServiceFactory implements  InitializingBean,ApplicationContextAware{
	/**
	 * 定义级别保持处理handler(唯一)所用名称
	 */
	public static final String URLHANDLER_NAME = "simpleUrlHandlerMapping";
	
	private ApplicationContext applicationContext;
	
	private List<String> packagesToScan = new ArrayList<String>();   //扫描包列表
	
	private  MemcachedManager memcachedManager ;
	public void afterPropertiesSet() throws Exception {
		// The bean named spyMemcachedClient must exist and be a MemcachedManager, and it has to be
		// fetched before the scan because the scan loop writes Schedule entries into it.
		memcachedManager = (MemcachedManager) applicationContext.getBean("spyMemcachedClient");
		// initRemoteService returns the same context it read, so this stores back the reference
		// already held.
		setApplicationContext(initRemoteService());
	}

	public ExHttpInvokerServiceExporter getServiceExporter(String remoteBeanName) throws Exception {
		// remoteBeanName is the urlMapping used as the bean name at registration; a bean of
		// another type makes the cast fail with ClassCastException.
		ExHttpInvokerServiceExporter exporter = (ExHttpInvokerServiceExporter) applicationContext.getBean(remoteBeanName);		
		// Runs the exporter's initialisation on every lookup, not just the first.
		exporter.afterPropertiesSet();
		return exporter;
	}
	
	/**
	 * 初始化远程服务
	 * @return
	 * @throws ClassNotFoundException 
	 */
	private ApplicationContext initRemoteService() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Registering definitions needs the concrete DefaultListableBeanFactory, so a context
		// whose autowire factory is another type fails here with ClassCastException.
		DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory)applicationContext.getAutowireCapableBeanFactory();
		// Passing false turns off the default stereotype filters, so only the Remoting filter
		// below selects classes; findCandidateComponents only returns definitions and registers
		// nothing.
		ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(beanFactory,false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(Remoting.class));
		scanner.setScopedProxyMode(ScopedProxyMode.TARGET_CLASS);
		// A null list skips scanning, and an empty list registers nothing.
		if(getPackagesToScan()!=null)
			for (String pkg : getPackagesToScan()) {				
				Set<BeanDefinition> candidates = scanner.findCandidateComponents(pkg);
				for (BeanDefinition bean : candidates) {
					// Needs a public no-arg constructor; this instance lives outside Spring and is
					// only read for its annotations and methods.
					Object service = Class.forName(bean.getBeanClassName()).newInstance();
					Remoting info = service.getClass().getAnnotation(Remoting.class);					
					//构建服务对象的RootBeanDefinition
					RootBeanDefinition executor = new RootBeanDefinition(ExHttpInvokerServiceExporter.class);
					// Two classes with the same urlMapping either replace the earlier definition
					// or fail, depending on the factory's bean-definition overriding setting.
					beanFactory.registerBeanDefinition(info.urlMapping(), executor);						
					//为服务器对象的RootBeanDefinition设置属性			
					MutablePropertyValues executorPropertyValues = new MutablePropertyValues();
					executorPropertyValues.addPropertyValue(new PropertyValue("serviceInterface", info.serviceInterface()));
					// The service bean is resolved eagerly here, so it must be creatable while
					// this factory is still initialising.
					executorPropertyValues.addPropertyValue(new PropertyValue("service", applicationContext.getBean(info.servicename())));
					executor.setPropertyValues(executorPropertyValues);
					
					// getDeclaredMethods sees only methods declared in this class, so Schedule on
					// inherited methods is not picked up.
					Method[] methods = service.getClass().getDeclaredMethods();
					if(null != methods)
					for(int i = 0;i<methods.length;i++){
						Method method = methods[i];
						if(method.isAnnotationPresent(Schedule.class)){
							Schedule schedule = method.getAnnotation(Schedule.class);
							QuartzTrigger quartzTrigger = new QuartzTrigger();
							quartzTrigger.setCronExpression(schedule.expression());
							quartzTrigger.setJobName(schedule.name());
							quartzTrigger.setJobGroup(schedule.group());
							quartzTrigger.setDesc(schedule.desc());	
							quartzTrigger.setServiceUrl(info.urlMapping());
							// The key is the schedule name, so two Schedule methods with the same
							// name write to the same key.
							memcachedManager.put(schedule.name(), 0, quartzTrigger);
						}
					}
				}
			}
		return applicationContext; 
	}

	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}

	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
	

	public List<String> getPackagesToScan() {
		return packagesToScan;
	}

	public void setPackagesToScan(List<String> packagesToScan) {
		this.packagesToScan = packagesToScan;
	}
}
