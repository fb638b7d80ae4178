package com.zalsavel.sclis.prp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalsavel.sclis.framework.exception.CelloException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.Test;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class LicenceTest extends ProgramTestSupport {

	@Test
	public void startWithoutALicenceFileIsRefused() {
		try {
			new ClassPathXmlApplicationContext(new String[] { "classpath:spring/context-license.xml" }, context).close();
			fail("the start must refuse without a licence file");
		} catch (BeanCreationException e) {
			CelloException refusal = (CelloException) ExceptionUtils.getRootCause(e);
			assertEquals("C00042", refusal.getTermId());
			assertEquals("License file does not exist.", refusal.getMessage());
		}
	}
}
