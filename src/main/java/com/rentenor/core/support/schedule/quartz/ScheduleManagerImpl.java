/*
 * Turns QuartzTrigger values into Quartz jobs of type RemoteScheduleJob, each with serverAddress
 * and serviceUrl in its job data and a cron trigger that shares the job's name and group. Every
 * operation goes through getScheduler, which creates and starts the default Quartz scheduler on
 * first use unless one was injected, and destroy shuts down only a scheduler created that way.
 * When a trigger fires, RemoteScheduleJob joins the two stored strings into a URL and calls
 * doing() on an HttpInvoker proxy for IScheduleTimerJob. SchedulerException is rethrown as
 * ServiceException.
 */
package com.rentenor.core.support.schedule.quartz;

import com.rentenor.core.exception.ServiceException;
import com.rentenor.core.support.schedule.IScheduleTimerJob;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class ScheduleManagerImpl implements ScheduleManager, DisposableBean {

	private static final Logger logger = LoggerFactory.getLogger(ScheduleManagerImpl.class);

	/**
	 * These job data keys are written in schedule and read back in getAllJobs and
	 * RemoteScheduleJob, so both sides must use the same constants.
	 */
	private static final String SERVER_ADDRESS = "serverAddress";

	private static final String SERVICE_URL = "serviceUrl";

	/**
	 * 导出远程服务的服务器地址,如 http://host:port/app,与serviceUrl拼成调用地址
	 */
	private String serverAddress = "";

	/**
	 * Quartz调度器,未注入时由StdSchedulerFactory创建并启动
	 */
	private Scheduler scheduler;

	/**
	 * scheduler是否由本类创建,是则在bean销毁时关闭
	 */
	private boolean ownScheduler = false;

	@Override
	public void schedule(QuartzTrigger quartzTrigger) {
		// serverAddress is copied into the job data now, so a later setServerAddress does not
		// affect jobs already scheduled.
		JobDetail job = JobBuilder.newJob(RemoteScheduleJob.class)
				.withIdentity(quartzTrigger.getJobName(), group(quartzTrigger.getJobGroup()))
				.withDescription(quartzTrigger.getDesc())
				.usingJobData(SERVER_ADDRESS, serverAddress)
				.usingJobData(SERVICE_URL, quartzTrigger.getServiceUrl()).build();
		try {
			// An existing job with the same name and group makes scheduleJob throw; an invalid
			// cron expression fails earlier in cronTrigger with a RuntimeException that this catch
			// does not wrap.
			getScheduler().scheduleJob(job, cronTrigger(quartzTrigger));
		} catch (SchedulerException e) {
			throw new ServiceException("定时任务" + quartzTrigger.getJobName() + "调度失败", e);
		}
	}

	@Override
	public List<QuartzTrigger> getAllJobs() {
		List<QuartzTrigger> jobs = new ArrayList<QuartzTrigger>();
		try {
			for (JobKey key : getScheduler().getJobKeys(GroupMatcher.anyJobGroup())) {
				JobDetail job = getScheduler().getJobDetail(key);
				QuartzTrigger quartzTrigger = new QuartzTrigger();
				quartzTrigger.setJobName(key.getName());
				quartzTrigger.setJobGroup(key.getGroup());
				quartzTrigger.setDesc(job.getDescription());
				quartzTrigger.setServiceUrl(job.getJobDataMap().getString(SERVICE_URL));
				// Non-cron triggers are skipped, and if a job has several cron triggers the last
				// one's expression is kept.
				for (Trigger trigger : getScheduler().getTriggersOfJob(key)) {
					if (trigger instanceof CronTrigger) {
						quartzTrigger.setCronExpression(((CronTrigger) trigger).getCronExpression());
					}
				}
				jobs.add(quartzTrigger);
			}
		} catch (SchedulerException e) {
			throw new ServiceException("读取定时任务列表失败", e);
		}
		return jobs;
	}

	@Override
	public void remoteSchudle(String jobName, String groupName) {
		try {
			// Fires the job once immediately with its stored data and leaves its cron schedule
			// unchanged; group() maps a null or empty group to the same default that schedule
			// used.
			getScheduler().triggerJob(JobKey.jobKey(jobName, group(groupName)));
		} catch (SchedulerException e) {
			throw new ServiceException("定时任务" + jobName + "执行失败", e);
		}
	}

	@Override
	public void resetSchudle(QuartzTrigger quartzTrigger) {
		try {
			// The lookup works because cronTrigger gives the trigger the job's own name and group;
			// rescheduleJob returns null when no trigger has that key, and Quartz attaches the new
			// trigger to the old trigger's job.
			if (null == getScheduler().rescheduleJob(TriggerKey.triggerKey(quartzTrigger.getJobName(), group(quartzTrigger.getJobGroup())), cronTrigger(quartzTrigger)))
				throw new ServiceException("定时任务" + quartzTrigger.getJobName() + "不存在");
		} catch (SchedulerException e) {
			throw new ServiceException("定时任务" + quartzTrigger.getJobName() + "重新调度失败", e);
		}
	}

	/**
	 * 按任务名称、组及cron表达式构建触发器
	 */
	private Trigger cronTrigger(QuartzTrigger quartzTrigger) {
		return TriggerBuilder.newTrigger()
				.withIdentity(quartzTrigger.getJobName(), group(quartzTrigger.getJobGroup()))
				.withSchedule(CronScheduleBuilder.cronSchedule(quartzTrigger.getCronExpression())).build();
	}

	/**
	 * 组名为空(如@Schedule未给group)时用Quartz的默认组
	 */
	private static String group(String groupName) {
		// Example: null or "" becomes Scheduler.DEFAULT_GROUP ("DEFAULT"), while "reports" stays
		// "reports".
		return StringUtils.defaultIfEmpty(groupName, Scheduler.DEFAULT_GROUP);
	}

	/**
	 * synchronized so that concurrent first calls create only one scheduler; an injected scheduler
	 * is returned without calling start.
	 */
	private synchronized Scheduler getScheduler() throws SchedulerException {
		if (null == scheduler) {
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			ownScheduler = true;
			scheduler.start();
		}
		return scheduler;
	}

	/**
	 * bean销毁时关闭本类创建的调度器,注入的调度器由其所有者关闭
	 */
	@Override
	public synchronized void destroy() throws SchedulerException {
		// If no scheduler was ever created here, nothing is shut down.
		if (ownScheduler) {
			scheduler.shutdown();
		}
	}

	/**
	 * Injecting a scheduler before first use stops getScheduler from creating the default one.
	 */
	public void setScheduler(Scheduler scheduler) {
		this.scheduler = scheduler;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	/**
	 * Quartz任务:通过HttpInvoker调用远程IScheduleTimerJob的doing()
	 */
	public static class RemoteScheduleJob implements Job {

		/**
		 * Must stay a public static class with a no-arg constructor, since Quartz's job factory
		 * builds an instance for each firing.
		 */
		@Override
		public void execute(JobExecutionContext context) throws JobExecutionException {
			JobDataMap data = context.getMergedJobDataMap();
			String url = data.getString(SERVER_ADDRESS) + data.getString(SERVICE_URL);
			try {
				// A new proxy is built on every firing, and afterPropertiesSet has to run before
				// getObject so that the proxy exists.
				HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
				proxy.setServiceInterface(IScheduleTimerJob.class);
				proxy.setServiceUrl(url);
				proxy.afterPropertiesSet();
				((IScheduleTimerJob) proxy.getObject()).doing();
			} catch (RuntimeException e) {
				// Remote failures arrive as runtime exceptions; they are logged and wrapped so
				// Quartz records the execution as failed.
				logger.error("调用远程定时任务" + url + "失败", e);
				throw new JobExecutionException(e);
			}
		}
	}

}
