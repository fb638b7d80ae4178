package com.zalsavel.sclis.framework.util;

import javax.sql.DataSource;

import org.springframework.dao.EmptyResultDataAccessException;

/**
 * Reads single values from CELLOC.TADM_CM_CONFIG by configuration name and type code.
 */
public class SystemConfigUtil {

	/**
	 * 시스템 코드테이블을 검색하여 문자열을 반환
	 * @param cfgNm
	 * @param cfgTcd
	 * @return
	 */
	public static String getConfig(String cfgNm, String cfgTcd){
		// Passes a null data source on to DataSourceUtil.getJdbcTemplate.
		return getConfig(null, cfgNm, cfgTcd);
	}
	
	/**
	 * 시스템 코드테이블을 검색하여 문자열을 반환
	 * @param dataSource
	 * @param cfgNm
	 * @param cfgTcd
	 * @return
	 */
	public static String getConfig(DataSource dataSource, String cfgNm, String cfgTcd){
		
		// --------------------------------------------------------------------------
        // QUERY STATEMENT
        // --------------------------------------------------------------------------
		StringBuilder query = new StringBuilder();
		query.append("SELECT CFG_VAL ");
		query.append("  FROM CELLOC.TADM_CM_CONFIG ");
		// Both values are bound as parameters rather than concatenated into the SQL.
		query.append(" WHERE CFG_NM = ? ");
		query.append("   AND CFG_TCD = ? ");
		
		String result = null;
		try {
		    // queryForObject expects exactly one row. More than one raises
		    // IncorrectResultSizeDataAccessException, which is not caught.
		    result = DataSourceUtil.getJdbcTemplate(dataSource).queryForObject(query.toString(), new Object[] { cfgNm, cfgTcd }, String.class);
		} catch (EmptyResultDataAccessException exception){
		    // 조회결과가 없어도 예외로 처리하지 않기 위해 EmptyResultDataAccessException exception을 예외처리
		    result = null;
		}

		return result;
	}
	
	/**
	 * 시스템 코드테이블을 검색하여 쉼표로 구분하여 문자열Array로 반환
	 * @param cfgNm
	 * @param cfgTcd
	 * @return
	 */
	public static String[] getConfigToStringArray(String cfgNm, String cfgTcd){
		return getConfigToStringArray(null, cfgNm, cfgTcd);
	}

	/**
	 * 시스템 코드테이블을 검색하여 쉼표로 구분하여 문자열Array로 반환
	 * @param dataSource
	 * @param cfgNm
	 * @param cfgTcd
	 * @return
	 */
	public static String[] getConfigToStringArray(DataSource dataSource, String cfgNm, String cfgTcd){
		String  config  = getConfig(dataSource, cfgNm, cfgTcd);
		String[] configs = null;

		// A missing or empty value gives null, not an empty array.
		if(StringUtils.isNotEmpty(config)) {
			configs = StringUtils.split(config, ",");
		}
		
		return configs;
	}
	
	/**
	 * 시스템 코드테이블을 검색하여 쉼표로 구분하고 '*' 를 제외한 문자열Array로 반환
	 * @param cfgNm
	 * @param cfgTcd
	 * @return
	 */
	public static String[] getConfigToStringArrayWithoutWildcardChar(String cfgNm, String cfgTcd){
	    return getConfigToStringArrayWithoutWildcardChar(null, cfgNm, cfgTcd);
	}
	
    /**
     * 시스템 코드테이블을 검색하여 쉼표로 구분하고 '*' 를 제외한 문자열Array로 반환
     * @param dataSource
     * @param cfgNm
     * @param cfgTcd
     * @return
     */
	public static String[] getConfigToStringArrayWithoutWildcardChar(DataSource dataSource, String cfgNm, String cfgTcd){
	    // Every '*' is removed before splitting, so "A*,B" yields "A" and "B".
	    return StringUtils.split(StringUtils.replace(getConfig(dataSource, cfgNm, cfgTcd), "*", ""), ",");
	}
}
