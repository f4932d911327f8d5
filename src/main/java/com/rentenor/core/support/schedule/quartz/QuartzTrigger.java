/*
 * Lombok data bean describing one scheduled job: cron expression, name, group, description and
 * remote service URL. It is Serializable so it can be cached.
 */
package com.rentenor.core.support.schedule.quartz;

import java.io.Serializable;

import lombok.Data;

/**
 * &lt;p&gt;
 * 描述:定时任务触发器信息，存放于memcached中
 * &lt;/p&gt;
 */
@Data
public class QuartzTrigger implements Serializable {
	private static final long serialVersionUID = 2816271893764932215L;
	private String cronExpression;//cron表达式
	private String jobName;//任务名称
	private String jobGroup;//任务组
	private String desc;//描述
	private String serviceUrl;//远程服务地址(urlMapping)
}
