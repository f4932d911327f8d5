/*
 * Integration test that starts a Spring context from remoting-context.xml, which registers the
 * annotated test service. It then expects two results: the service's schedule trigger is stored in
 * memcached under its job name, and an HTTP invoker exporter answers on its URL mapping. The
 * request body is a serialized RemoteInvocation, and the test deserializes the reply into a
 * RemoteInvocationResult. A reachable memcached server is required; the memcached.servers system
 * property selects it and otherwise defaults to localhost port 11211.
 */
package com.rentenor.core.support.remoting;

import static org.junit.Assert.assertEquals;

import com.rentenor.core.support.schedule.quartz.QuartzTrigger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import net.spy.memcached.AddrUtil;
import net.spy.memcached.MemcachedClient;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.remoting.support.RemoteInvocation;
import org.springframework.remoting.support.RemoteInvocationResult;

public class HttpinvokerRemoteServiceFactoryTest {

	@Test
	public void exportsRemotingServiceAndCachesItsSchedule() throws Exception {
		MemcachedClient memcached = new MemcachedClient(AddrUtil.getAddresses(System.getProperty("memcached.servers", "127.0.0.1:11211")));
		// The key is cleared before the context starts, so the later get can only see what this
		// context's startup wrote and not a leftover from an earlier run.
		memcached.delete("remoteTestJob").get();
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("remoting-context.xml", getClass());
		try {
			QuartzTrigger trigger = (QuartzTrigger) memcached.get("remoteTestJob");
			assertEquals("0 0 3 * * ?", trigger.getCronExpression());
			assertEquals("remoteTest", trigger.getJobGroup());
			assertEquals("/testScheduleService", trigger.getServiceUrl());

			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(body);
			out.writeObject(new RemoteInvocation("hello", new Class<?>[] {String.class}, new Object[] {"quartz"}));
			out.close();
			MockHttpServletRequest request = new MockHttpServletRequest("POST", "/testScheduleService");
			request.setContent(body.toByteArray());
			MockHttpServletResponse response = new MockHttpServletResponse();
			// The test calls the exporter registered for the mapping directly with mock servlet
			// objects, so no servlet container or network hop is involved.
			context.getBean(HttpinvokerRemoteServiceFactory.class).getServiceExporter("/testScheduleService").handleRequest(request, response);
			RemoteInvocationResult result = (RemoteInvocationResult) new ObjectInputStream(new ByteArrayInputStream(response.getContentAsByteArray())).readObject();
			assertEquals("hello quartz", result.getValue());
		} finally {
			context.close();
			memcached.shutdown();
		}
	}
}
