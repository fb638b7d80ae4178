/*
 * Checks license start-up and the runtime queries. Without a file, the license context refuses to
 * start. A malformed file is refused with one logged error and nothing cached. The host id
 * checkers agree with the hostid command, and LicenseHandler answers from the licenseInfo entry of
 * licenseCache. The last test puts that entry itself and evicts it in finally, so the shared cache
 * is left as it was found.
 */
package com.zalsavel.sclis.prp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.license.HostIdCheckerForUnix;
import com.zalsavel.sclis.framework.license.HostIdCheckerForWindows;
import com.zalsavel.sclis.framework.license.HostIdCheckerIgnoreCase;
import com.zalsavel.sclis.framework.license.LicenseHandler;
import com.zalsavel.sclis.framework.license.LicenseInfoVo;
import com.zalsavel.sclis.framework.license.LicenseInitializer;
import com.zalsavel.sclis.framework.util.CacheUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.beans.factory.BeanCreationException;
import org.springframework.cache.Cache;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class LicenceTest extends ProgramTestSupport {

	/**
	 * Milliseconds per day, held as a long so that 31 * DAY is computed in long.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startWithoutALicenceFileIsRefused() {
		try {
			// Built with the inherited context as parent. close is reached only if start-up
			// succeeds, and the fail that follows then rejects it.
			new ClassPathXmlApplicationContext(new String[] { "classpath:spring/context-license.xml" }, context).close();
			fail("the start must refuse without a licence file");
		} catch (BeanCreationException e) {
			// The refusal arrives wrapped in BeanCreationException; its root cause carries term
			// C00042 and the text.
			CelloException refusal = (CelloException) ExceptionUtils.getRootCause(e);
			assertEquals("C00042", refusal.getTermId());
			assertEquals("License file does not exist.", refusal.getMessage());
		}
	}

	@Test
	public void junkLicenceFileIsRefused() throws Exception {
		File junk = folder.newFile("prp.lic");
		Files.write(junk.toPath(), "not a licence".getBytes("UTF-8"));
		// Created without Spring, so afterPropertiesSet is called by hand.
		LicenseInitializer initializer = new LicenseInitializer();
		initializer.setLicenseFilePath(junk.getPath());
		ListAppender<ILoggingEvent> log = captureLog();
		try {
			initializer.afterPropertiesSet();
			fail("a junk licence file must be refused");
		} catch (Exception refusal) {
			List<String> errors = new ArrayList<String>();
			for (ILoggingEvent event : log.list) {
				// Only ERROR events from LicenseInitializer's own logger count, so exactly one
				// format message must be logged.
				if (event.getLevel() == Level.ERROR && event.getLoggerName().equals(LicenseInitializer.class.getName())) {
					errors.add(event.getFormattedMessage());
				}
			}
			assertEquals(Arrays.asList("License file format does not match."), errors);
		} finally {
			stopCapture(log);
		}
		assertNull(CacheUtil.getCache("licenseCache").get("licenseInfo"));
	}

	@Test
	public void hostIdCheckersFitThisMachine() throws Exception {
		// The system hostid command gives the expected id, so this test needs a Unix-like machine
		// with hostid on the path.
		Process hostid = new ProcessBuilder("hostid").start();
		String expected = IOUtils.toString(hostid.getInputStream(), "UTF-8").trim();
		assertEquals(0, hostid.waitFor());
		HostIdCheckerForUnix unix = new HostIdCheckerForUnix();
		assertTrue(unix.isSupportOperatingSystem());
		assertEquals(expected, unix.getHostId());
		assertFalse(new HostIdCheckerForWindows().isSupportOperatingSystem());
		try {
			// This checker has no command set, and the text of its refusal is checked exactly.
			new HostIdCheckerIgnoreCase().getHostId();
			fail("a checker without a command must refuse");
		} catch (CelloException e) {
			assertEquals("Command does not exist.", e.getMessage());
		}
	}

	@Test
	public void usePeriodAndServerClassComeFromTheCachedLicence() throws Exception {
		LicenseInfoVo licence = new LicenseInfoVo();
		licence.setSvrCls(LicenseInfoVo.ServerClass.PROD);
		// Created 29 days ago with 30 days of use, the license is still inside the period; moved
		// to 31 days ago, the period is over.
		licence.setSysUsePerid(30);
		licence.setLicCreDtm(new Timestamp(System.currentTimeMillis() - 29 * DAY));
		Cache cache = CacheUtil.getCache("licenseCache");
		cache.put("licenseInfo", licence);
		try {
			assertFalse(LicenseHandler.isLimitUsePeriod());
			assertTrue(LicenseHandler.isProductionServer());
			licence.setLicCreDtm(new Timestamp(System.currentTimeMillis() - 31 * DAY));
			assertTrue(LicenseHandler.isLimitUsePeriod());
			// With the period set to -1 and an expiry one day in the past, use is still limited,
			// and DEV is not a production server.
			licence.setSysUsePerid(-1);
			licence.setSysUseExprDtm(new Timestamp(System.currentTimeMillis() - DAY));
			licence.setSvrCls(LicenseInfoVo.ServerClass.DEV);
			assertTrue(LicenseHandler.isLimitUsePeriod());
			assertFalse(LicenseHandler.isProductionServer());
		} finally {
			cache.evict("licenseInfo");
		}
	}
}
