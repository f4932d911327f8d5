/*
 * Declares the scheduling operations: add a job from a QuartzTrigger, list all jobs, fire one now,
 * and replace its cron schedule.
 */
package com.rentenor.core.support.schedule.quartz;

import java.util.List;

/**
 * 功能说明：定时任务管理接口<br>
 */
public interface ScheduleManager {
	
	public void schedule(final QuartzTrigger quartzTrigger) ;
	
	public List<QuartzTrigger> getAllJobs();
	
	/**
	 * 执行远程调度任务
	 * @param jobName
	 * @param groupName
	 */
	public void remoteSchudle(String jobName , String groupName);
	
	public void resetSchudle(QuartzTrigger quartzTrigger);
	
}
