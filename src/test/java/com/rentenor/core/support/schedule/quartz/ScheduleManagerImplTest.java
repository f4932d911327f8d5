/*
 * Runs the Quartz schedule manager against a real local scheduler and a loopback HTTP server that
 * exports the job interface through Spring's HTTP invoker. A remote run is detected when the
 * exported doing() counts down the latch. setUp gives the manager both the scheduler and the
 * server's base address, so it must run before any manager call. tearDown shuts the scheduler
 * down, waiting for running jobs, before it stops the server.
 */
package com.rentenor.core.support.schedule.quartz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rentenor.core.support.schedule.IScheduleTimerJob;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.remoting.httpinvoker.SimpleHttpInvokerServiceExporter;

public class ScheduleManagerImplTest {

	private final CountDownLatch done = new CountDownLatch(1);
	private HttpServer server;
	private Scheduler scheduler;
	private ScheduleManagerImpl manager = new ScheduleManagerImpl();

	@Before
	public void setUp() throws Exception {
		SimpleHttpInvokerServiceExporter exporter = new SimpleHttpInvokerServiceExporter();
		exporter.setServiceInterface(IScheduleTimerJob.class);
		exporter.setService(new IScheduleTimerJob() {
			public void doing() {
				done.countDown();
			}
		});
		// Outside a Spring container nothing calls this init callback, so it has to run before the
		// server starts taking requests.
		exporter.afterPropertiesSet();
		// Port 0 lets the system pick any free loopback port; the port actually bound is read back
		// to build the manager's address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/timerJob", exporter);
		server.start();
		Properties props = new Properties();
		props.setProperty("org.quartz.scheduler.instanceName", "scheduleManagerTest");
		props.setProperty("org.quartz.threadPool.threadCount", "1");
		scheduler = new StdSchedulerFactory(props).getScheduler();
		scheduler.start();
		manager.setScheduler(scheduler);
		manager.setServerAddress("http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() throws Exception {
		scheduler.shutdown(true);
		server.stop(0);
	}

	private static QuartzTrigger trigger(String name, String cron) {
		QuartzTrigger trigger = new QuartzTrigger();
		trigger.setJobName(name);
		trigger.setJobGroup("");//@Schedule未给group时为空,即Quartz的默认组
		trigger.setCronExpression(cron);
		trigger.setServiceUrl("/timerJob");
		return trigger;
	}

	@Test
	public void schedulesRunsListsAndReschedulesRemoteJob() throws Exception {
		// The daily 03:00 cron is not what fires the job here. remoteSchudle, called with the job
		// name and the same empty group, is what makes the remote call that releases the latch.
		manager.schedule(trigger("job", "0 0 3 * * ?"));
		manager.remoteSchudle("job", "");
		assertTrue(done.await(10, TimeUnit.SECONDS));

		List<QuartzTrigger> jobs = manager.getAllJobs();
		assertEquals(1, jobs.size());
		assertEquals("job", jobs.get(0).getJobName());
		assertEquals("0 0 3 * * ?", jobs.get(0).getCronExpression());
		assertEquals("/timerJob", jobs.get(0).getServiceUrl());

		// Rescheduling under an existing name swaps its cron expression, and the first listed job
		// then carries the new expression.
		manager.resetSchudle(trigger("job", "0 30 4 * * ?"));
		assertEquals("0 30 4 * * ?", manager.getAllJobs().get(0).getCronExpression());
	}

	@Test
	public void shutsDownOnlyTheSchedulerItCreated() throws Exception {
		GenericApplicationContext context = new GenericApplicationContext();
		// This bean has no scheduler property, so it obtains a scheduler itself. The test expects
		// that scheduler to be Quartz's default one, which is fetched below after the first
		// schedule call.
		context.registerBeanDefinition("own", new RootBeanDefinition(ScheduleManagerImpl.class));
		RootBeanDefinition injected = new RootBeanDefinition(ScheduleManagerImpl.class);
		injected.getPropertyValues().add("scheduler", scheduler);
		context.registerBeanDefinition("injected", injected);
		context.refresh();
		((ScheduleManager) context.getBean("own")).schedule(trigger("job", "0 0 3 * * ?"));
		Scheduler own = StdSchedulerFactory.getDefaultScheduler();
		context.close();
		assertTrue(own.isShutdown());
		// Closing the context must not shut down the injected scheduler, because tearDown still
		// owns it.
		assertFalse(scheduler.isShutdown());
	}

	@Test
	public void rejectsMalformedCronAndUnknownJob() {
		try {
			// A text that is not a cron expression must cause an unchecked exception and leave
			// nothing scheduled.
			manager.schedule(trigger("bad", "every day"));
			fail();
		} catch (RuntimeException expected) {
		}
		try {
			// Rescheduling a name that was never scheduled must fail instead of creating the job.
			manager.resetSchudle(trigger("missing", "0 0 3 * * ?"));
			fail();
		} catch (RuntimeException expected) {
		}
		assertTrue(manager.getAllJobs().isEmpty());
	}
}
