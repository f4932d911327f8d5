package com.rentenor.core.support.schedule;

/**
 * <p>File：IScheduleTimerJob.java</p>
 * <p>Title: 定时任务业务处理接口</p>
 * <p>Description:具体的业务接口 需要 实现该接口</p>
 */
public interface IScheduleTimerJob {

	/**
	 * 具体的业务执行方法
	 */
	public void doing();
}
