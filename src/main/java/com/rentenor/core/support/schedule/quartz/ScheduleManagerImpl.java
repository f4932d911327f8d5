package com.rentenor.core.support.schedule.quartz;

import java.util.List;

public class ScheduleManagerImpl implements ScheduleManager {

	@Override
	public void schedule(QuartzTrigger quartzTrigger) {
	}

	@Override
	public List<QuartzTrigger> getAllJobs() {
		return null;
	}

	@Override
	public void remoteSchudle(String jobName, String groupName) {
		
	}

	@Override
	public void resetSchudle(QuartzTrigger quartzTrigger) {
		
		
	}

}
