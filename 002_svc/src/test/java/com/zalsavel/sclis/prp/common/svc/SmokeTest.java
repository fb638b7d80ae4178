package com.zalsavel.sclis.prp.common.svc;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration(locations = { "classpath:spring/context-common.xml", "classpath:spring/context-integration.xml", "classpath:spring/context-web.xml" })
public class SmokeTest {
	@Autowired
	WebApplicationContext context;

	@Test
	public void starts() {
		assertNotNull(context.getBean("serviceExecutor"));
	}
}
