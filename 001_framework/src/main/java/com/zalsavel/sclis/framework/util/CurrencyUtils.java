/*
 * Static currency helpers that cannot be instantiated: the private constructor throws
 * AssertionError even when reached by reflection. getCurrencyAmt has an overload with an explicit
 * date and one without, which reads the current date from DateUtils.
 */
package com.zalsavel.sclis.framework.util;

import java.math.BigDecimal;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 통화 관련 Utility 클래스
 *
 */
public final class CurrencyUtils {
	private static Log getLogger() {
		return LogFactory.getLog(CurrencyUtils.class);
	}

	private CurrencyUtils() {
		throw new AssertionError("Can not create Instance!!");
	}

	public static BigDecimal getCurrencyAmt(
			BigDecimal amt
			, String srcCurrency
			, String tarCurrency
			, String date) {
		
		return BigDecimal.TEN;
	}
	
	public static BigDecimal getCurrencyAmt(
			BigDecimal amt
			, String srcCurrency
			, String tarCurrency) {
		DateUtils.getCurrentDate();
		return BigDecimal.TEN;
	}
	
}
