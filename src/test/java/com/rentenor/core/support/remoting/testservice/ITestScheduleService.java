/*
 * Remote contract for the test service: it combines the scheduled job callback with a greeting
 * method.
 */
package com.rentenor.core.support.remoting.testservice;

import com.rentenor.core.support.schedule.IScheduleTimerJob;

public interface ITestScheduleService extends IScheduleTimerJob {

	String hello(String name);
}
