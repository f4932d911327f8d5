/*
 * Checks that the schedule thread factory in this package and the one in its jdk subpackage behave
 * alike. The name-and-daemon constructor must give daemon threads with exactly that name and a
 * fixed group name. The no-arg constructor must give non-daemon threads whose names start with
 * "pool-".
 */
package com.rentenor.core.support.schedule;

import static org.junit.Assert.*;

import java.util.concurrent.ThreadFactory;

import org.junit.Test;

public class ScheduleTheadFactoryTest {

	/**
	 * No-op task: threads are only created and inspected, never started.
	 */
	private final Runnable job = new Runnable() {
		public void run() {
		}
	};

	@Test
	public void threadsCarryNameGroupAndDaemon() {
		ThreadFactory[] named = { new ScheduleTheadFactory("job", true),
				new com.rentenor.core.support.schedule.jdk.ScheduleTheadFactory("job", true) };
		for (ThreadFactory f : named) {
			Thread t = f.newThread(job);
			assertEquals("job", t.getName());
			assertEquals("edu3Schudles", t.getThreadGroup().getName());
			assertTrue(t.isDaemon());
		}
		ThreadFactory[] plain = { new ScheduleTheadFactory(),
				new com.rentenor.core.support.schedule.jdk.ScheduleTheadFactory() };
		for (ThreadFactory f : plain) {
			Thread t = f.newThread(job);
			assertTrue(t.getName().startsWith("pool-"));
			assertFalse(t.isDaemon());
		}
	}
}
