/*
 * Reads the system, use-group and configuration rows seeded for the test program through the
 * framework's static handlers. The licence test puts its own rows and cache entries around those
 * reads. It places a LicenseInfoVo in licenseCache and inserts an unlicensed system row with
 * JdbcTemplate on the injected data source; a finally block undoes both, so later tests see only
 * the seeded data. The other tests only read, covering how domains are matched and what comes back
 * for unknown names and types.
 */
package com.zalsavel.sclis.prp.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsavel.sclis.framework.license.LicenseHandler;
import com.zalsavel.sclis.framework.license.LicenseInfoVo;
import com.zalsavel.sclis.framework.system.SystemHandler;
import com.zalsavel.sclis.framework.system.SystemInfoVo;
import com.zalsavel.sclis.framework.system.UseGroupHandler;
import com.zalsavel.sclis.framework.util.CacheUtil;
import com.zalsavel.sclis.framework.util.SystemConfigUtil;
import com.zalsavel.sclis.prp.ProgramTestSupport;

import java.util.Arrays;
import java.util.Collections;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.jdbc.core.JdbcTemplate;

public class SystemDataTest extends ProgramTestSupport {

	@Autowired
	private DataSource onlineDataSource;

	@Test
	public void systemsAreTheSeededRowsTheLicenceAllows() throws Exception {
		LicenseInfoVo licence = new LicenseInfoVo();
		// PRP is active and WMS inactive, so WMS must be filtered out even though it gets a table
		// row.
		licence.setAvlbSys(new LicenseInfoVo.CelloComponent[] { component(licence, "PRP", true), component(licence, "WMS", false) });
		Cache cache = CacheUtil.getCache("licenseCache");
		// The licence that the handlers check comes from this cache entry, which the finally block
		// evicts again.
		cache.put("licenseInfo", licence);
		JdbcTemplate jdbc = new JdbcTemplate(onlineDataSource);
		jdbc.update("INSERT INTO CELLOC.TADM_AH_SYS (SYS_CD, SYS_NM, SYS_ORDB) VALUES ('WMS', 'Warehouse', 2)");
		try {
			// Only PRP comes back: the WMS row exists, but its component is inactive.
			assertArrayEquals(new String[] { "PRP" }, SystemHandler.selectSystemInfoArray());
			SystemInfoVo system = SystemHandler.selectSystemInfo().get(0);
			assertEquals(Arrays.asList("PRP", "Logistics", "Logistics business services", "/services"),
					Arrays.asList(system.getSysCd(), system.getSysNm(), system.getSysDesc(), system.getSysUrlAddr()));
			// Lowercase prp still counts as licensed, so the check ignores case.
			assertTrue(LicenseHandler.isLicensedSysCd("prp"));
			assertFalse(LicenseHandler.isLicensedSysCd("WMS"));
		} finally {
			jdbc.update("DELETE FROM CELLOC.TADM_AH_SYS WHERE SYS_CD = 'WMS'");
			cache.evict("licenseInfo");
		}
	}

	@Test
	public void useGroupDomainsComeFromTheSeededRow() {
		// Domain matching ignores the host's case and a trailing slash but not the port; an
		// unknown group gives a null domain and fails validation.
		assertArrayEquals(new String[] { "http://localhost:8080" }, UseGroupHandler.getDomain("CELLO"));
		assertNull(UseGroupHandler.getDomain("NO_GROUP"));
		assertTrue(UseGroupHandler.isValidDomain("CELLO", "http://localhost:8080"));
		assertTrue(UseGroupHandler.isValidDomain("CELLO", "http://LOCALHOST:8080/"));
		assertFalse(UseGroupHandler.isValidDomain("CELLO", "http://localhost:9090"));
		assertFalse(UseGroupHandler.isValidDomain("NO_GROUP", "http://localhost:8080"));
		// findUseGcd accepts the trailing slash too, and it returns an empty list, not null, when
		// no group matches.
		assertEquals(Arrays.asList("CELLO"), UseGroupHandler.findUseGcd("http://localhost:8080/"));
		assertEquals(Collections.emptyList(), UseGroupHandler.findUseGcd("http://localhost:9090"));
		// the MOBILE group has no domain
		assertNull(UseGroupHandler.getDomain("MOBILE"));
		// The starts-with lookup matches a URL that only begins with the group's domain and goes
		// on with a path.
		assertEquals(Arrays.asList("CELLO"), UseGroupHandler.findUseGcdUsingStartWith("http://localhost:8080/services"));
	}

	@Test
	public void configRowsAnswerByNameAndType() {
		// A config is found by name and type together; the same name under an unknown type gives
		// null.
		assertEquals("192.0.2.*", SystemConfigUtil.getConfig("AUTH_BYPASS_IP", "FRAMEWORK"));
		// The service-id config comes back as a one-element array; a missing config gives null
		// rather than an empty array.
		assertArrayEquals(new String[] { "ADM_ENV_07" }, SystemConfigUtil.getConfigToStringArrayWithoutWildcardChar("AUTH_BYPASS_SVC_ID", "FRAMEWORK"));
		assertNull(SystemConfigUtil.getConfig("AUTH_BYPASS_IP", "NO_TYPE"));
		assertNull(SystemConfigUtil.getConfigToStringArrayWithoutWildcardChar("NO_CONFIG", "FRAMEWORK"));
	}

	private LicenseInfoVo.CelloComponent component(LicenseInfoVo licence, String sysCd, boolean active) {
		// CelloComponent is an inner class, so it must be created through a LicenseInfoVo
		// instance.
		LicenseInfoVo.CelloComponent component = licence.new CelloComponent();
		component.setComponentId(sysCd);
		component.setActive(active);
		return component;
	}
}
