/*
 * Creates scheduler threads; each factory makes its own thread group and gives all its threads one
 * fixed name and a chosen daemon flag.
 */
package com.rentenor.core.support.schedule;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>File：ScheduleTheadFactory.java</p>
 * <p>Title:自定义依赖池线程工厂 </p>
 */
public class ScheduleTheadFactory implements ThreadFactory {
	/**
	 * 线程池编号
	 */
	private final static AtomicInteger INCREAT_NUM = new AtomicInteger(1);
	
	/**
	 * 线程名称
	 */
	private final  String threadName;
	
	/**
	 * 是否是驻守进程
	 */
	private  final boolean mDaemo;
	
	/**
	 * 线程组
	 */
	private transient ThreadGroup threadGroup ;
	
	public ScheduleTheadFactory(){
		// The static counter is shared by every default-constructed factory, so the first is named
		// pool-1 and the next pool-2; these threads are non-daemon.
		this("pool-"+INCREAT_NUM.getAndIncrement(),false);
	}
	
	public ScheduleTheadFactory(String threadName,boolean mDeamo){
		this.threadName = threadName ;
		this.mDaemo = mDeamo;
		threadGroup =  new ThreadGroup("edu3Schudles");
	}

	@Override
	public Thread newThread(Runnable r) {
		// Every thread from one factory carries the same name; a stack size of 0 lets the JVM pick
		// its default.
		Thread ret = new Thread(threadGroup,r, threadName, 0L);
		ret.setDaemon(this.mDaemo);
		return ret;
	}

}
