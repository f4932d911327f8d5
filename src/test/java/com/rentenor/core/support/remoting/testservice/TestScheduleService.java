/*
 * Test service that is exported over HTTP invoker and scheduled by annotation. Its greeting
 * prefixes "hello ", so hello("quartz") returns "hello quartz".
 */
package com.rentenor.core.support.remoting.testservice;

import com.rentenor.core.annotation.Remoting;
import com.rentenor.core.annotation.Schedule;

@Remoting(servicename = "testScheduleService", serviceInterface = ITestScheduleService.class, urlMapping = "/testScheduleService")
public class TestScheduleService implements ITestScheduleService {

	@Schedule(expression = "0 0 3 * * ?", name = "remoteTestJob", group = "remoteTest")
	public void doing() {
	}

	public String hello(String name) {
		return "hello " + name;
	}
}
