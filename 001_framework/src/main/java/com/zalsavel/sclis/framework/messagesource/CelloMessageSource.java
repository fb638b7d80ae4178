package com.zalsavel.sclis.framework.messagesource;

import com.zalsavel.sclis.framework.constant.CommonConstant;
import com.zalsavel.sclis.framework.util.DataSourceUtil;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.google.common.collect.Lists;
import com.google.common.math.IntMath;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.support.AbstractMessageSource;

/**
 * Spring MessageSource backed by terms and status-code names loaded from the database into memory.
 * They are keyed by locale, then terms id, then SEQ_NO, then text.
 */
public class CelloMessageSource extends AbstractMessageSource implements InitializingBean {
	
	private static Logger log = LoggerFactory.getLogger(CelloMessageSource.class);

	private final String STATUS_CODE_PREFIX = "MC_"; 
	private final String STATUS_CODE_SEPARATOR = "_";      

	private Map<Locale, String> locales;
	/**
	 * refresh replaces this as a whole, so readers see either the old maps or the new ones.
	 */
	private Map<Locale, Map<String, Map<Integer, String>>> resources;

	private long messageSourceVersion;

	private DataSource dataSource;
	
	private int partitionCount = 10;
	
	private Locale defaultLocale = Locale.ENGLISH;
	
	/**
	 * Default Local 설정
	 * @param langCd - 국가코드
	 */
	public void setDefaultLocale(String langCd) {
		// Locale lowercases the language, so "KO" and "ko" give the same locale.
		this.defaultLocale = new Locale(langCd);
	}
	
	/**
	 * Meta DB 설정
	 * @param dataSource - Terms 조회용 DataSource
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * 파티션수 설정
	 * @param partitionCount - Temrs 데이터 파티션수   
	 */
	public void setPartitionCount(int partitionCount) {
		this.partitionCount = partitionCount;
	}

	/**
	 * 파티션수 조회
	 * @return     partitionCount - Temrs 데이터 파티션수
	 */
	public int getPartitionCount() {
		return this.partitionCount;
	}

	/**
	 * Metadata 버전 조회
	 * @return messageSourceVersion - Terms Metadata Version(최종 생성/수정 시각)
	 */
	public long getMessageSourceVersion() {
		return this.messageSourceVersion;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		checkMessageResource();
	}
	
	@Override
	protected MessageFormat resolveCode(String code, Locale locale) {
		// Always depth 1. An unknown code comes back as a format of the code itself rather than
		// null, so the base class treats it as resolved. The result is null only when the term
		// exists but lacks SEQ_NO 1.
		return getMessageFormat(code, 1, locale);
	}
	
	/**
	 * Key 기반 Terms 조회 (1Depth)
	 * @param termId - Terms Key
	 * @return     Terms 단일 결과
	 */
	public String getResource(String termId){
		return getResource(termId, 1, null, defaultLocale);
	}
	
	/**
	 * Key 기반 Terms 조회 (1Depth)
	 * @param termId - Terms Key
	 * @return     Terms 단일 결과
	 */
	public String getResource(String termId, Locale locale){
		return getResource(termId, 1, null, locale);
	}
	
	/**
	 * Key 기반 Terms 조회 (Nth-Depth)
	 * @param termId - Terms Key, depth - Sub Terms Key 인덱스
	 * @return     Terms 단일 결과
	 */
	public String getResource(String termId, int depth){
		return getResource(termId, depth, null, defaultLocale);
	}
	
	/**
	 * Key 기반 Terms 조회 (Nth-Depth)
	 * @param termId - Terms Key, depth - Sub Terms Key 인덱스
	 * @return     Terms 단일 결과
	 */
	public String getResource(String termId, int depth, Locale locale){
		return getResource(termId, depth, null, locale);
	}
	
	/**
	 * Key 기반 Terms 조회 (1Depth)
	 * @param termId - Terms Key
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public String getResource(String termId, Object[] args) {		
		return getResource(termId, 1, args, defaultLocale);		
	}
	
	/**
	 * Key 기반 Terms 조회 (Nth-Depth)
	 * @param termId - Terms Key, depth - Sub Terms Key 인덱스
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public String getResource(String termId, int depth, Object[] args) {		
		return getResource(termId, depth, args, defaultLocale);		
	}
	
	/**
	 * Key 기반 Terms 조회 (1Depth)
	 * @param termId - Terms Key
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public String getResource(String termId, Object[] args, Locale locale) {		
		return getResource(termId, 1, args, locale);		
	}
	
	/**
	 * Key 기반 Terms 조회 (Nth-Depth)
	 * @param termId - Terms Key, depth - Sub Terms Key 인덱스
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public String getResource(String termId, int depth, Object[] args, Locale locale) {
		StringBuffer result = new StringBuffer();
		MessageFormat messageFormat;
		
		// getMessageFormat returns null only when the term exists with no entry from depth down to
		// 1; a missing term already yields the id as the pattern. The chain tries depth in the
		// requested locale, then depth in the default locale, then 1 in each, then the id itself.
		messageFormat = getMessageFormat(termId, depth, locale);
		if (messageFormat == null) { 
			messageFormat = getMessageFormat(termId, depth, CommonConstant.DEFAULT_LOCALE);	
			if (messageFormat == null) { 
				messageFormat = getMessageFormat(termId, 1, locale);	
				if (messageFormat == null) { 
					messageFormat = getMessageFormat(termId, 1, CommonConstant.DEFAULT_LOCALE);	
					if (messageFormat == null) { 
						// termId is parsed as a pattern, so any braces or quotes in it are
						// interpreted by MessageFormat.
						messageFormat = new MessageFormat(termId);	
					}
				}
			}
		}
		
		// With null args, placeholders such as {0} are output as written.
		result = messageFormat.format(args, result, null);
		
		return result.toString();
	}
	
	/**
	 * Key 기반 Terms 조회 (Nth-Depth)
	 * @param termId - Terms Key, depth - Sub Terms Key 인덱스, Locale(국가 코드)
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public MessageFormat getMessageFormat(String termId, int depth, Locale locale) {
		
		MessageFormat result = null;
		Map<Integer, String> termMap = null;
		
		// A locale that was not loaded falls back to its bare language (languages are loaded
		// without a country), then to the default locale, which must itself be loaded.
		if (!this.resources.containsKey(locale) && locale != null) locale = new Locale(locale.getLanguage());
		if (!this.resources.containsKey(locale)) locale = CommonConstant.DEFAULT_LOCALE;
		
		if (this.resources.get(locale).containsKey(termId)) {
			termMap = this.resources.get(locale).get(termId);
		} else {
			// The second lookup uses the id converted from lower camel case, so callers may pass
			// either spelling.
			termMap = this.resources.get(locale).get(StringUtils.convertLowerCamelCaseToUpperUnderscore(termId));
		}
		
		// MessageSource 캐시 메모리에 적재되어 있는 Terms key 검색
		if (termMap == null || termMap.isEmpty()) {
			result = new MessageFormat(termId, locale);
			
			return result;
		}

		// The loop walks down from the requested depth and takes the first SEQ_NO present: depth 3
		// over entries {1, 2} returns entry 2. A depth of 0 or less returns null.
		for (int i = depth; i > 0; --i) {
			if (termMap.containsKey(i)) {
				result = new MessageFormat(termMap.get(i), locale);
				
				return result;
			}
		}
		
		return result;
	}
	
	/**
	 * Status 코드 조회
	 * @param codeTcd - 분류코드, code - 상태 코드, Locale(국가 코드)
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public String getStatusResource(String codeTcd, String code, Locale locale) {
		// The key matches the ids built in setResources: "ORD_SCD" and "10" give "MC_ORD_SCD_10".
		return getResource(new StringBuilder()
							.append(this.STATUS_CODE_PREFIX)
							.append(codeTcd)
							.append(this.STATUS_CODE_SEPARATOR)
							.append(code).toString(),
							1, locale);
	}
	
	/**
	 * Status 코드 조회
	 * @param codeTcd - 분류코드, code - 상태 코드
	 * @return     MessageFormatter argument 포맷 처리된 Terms
	 */
	public String getStatusResource(String codeTcd, String code) {
		return getResource(new StringBuilder()
							.append(this.STATUS_CODE_PREFIX)
							.append(codeTcd)
							.append(this.STATUS_CODE_SEPARATOR)
							.append(code).toString(),
							1);
	}
	
	public List<Map.Entry<String, Map<Integer, String>>> getPartitionedList(Locale locale, int index) {
		List<Map.Entry<String, Map<Integer, String>>> list = Lists.newArrayList(this.resources.get(locale).entrySet());
		// Chunk size is the entry count divided by partitionCount, rounded up: 95 entries in 10
		// partitions give chunks of 10, the last holding 5. Fewer chunks can result (81 entries
		// give 9 chunks of 9), so index must be below the actual chunk count. A locale with no
		// entries gives chunk size 0, which Lists.partition rejects.
		return Lists.partition(list, IntMath.divide(list.size(), this.partitionCount,  RoundingMode.UP)).get(index);
	}
	
	/**
	 * Supported 국가코드 조회
	 * @return     Supported Language
	 */
	public Map<Locale, String> getLocales() {
		return this.locales;
	}
	
	/**
	 * Metadata Refresh 처리를 위한 체크 여부
	 * @throws Exception
	 */
	private void checkMessageResource() throws Exception {
		// If nothing loads, the second check runs refresh again.
		if (this.locales == null || this.locales.isEmpty()) {
			refresh();
		}
		
		if (this.resources == null || this.resources.isEmpty()) {
			refresh();
		}
	}

	/**
	 * Metadata 갱신 (지원 언어, Terms 리소스, 버전 재적재)
	 * @throws Exception
	 */
	public void refresh() throws Exception {
		log.info("CelloMessageSource : refresh");
		
		// The version is read before the data. A change committed during the load therefore leaves
		// the stored version older than the data, not newer.
		long latestVersion = getLatestVersion();
		Map<Locale, String> newLocales = getSupportedLanguageSet();

		Map<Locale, Map<String, Map<Integer, String>>> newResources = new HashMap<>();

		Iterator languageSets = newLocales.keySet().iterator();
		List<Locale> emptyLocale = new ArrayList<>();
		while (languageSets.hasNext()) {
			Locale language = (Locale)languageSets.next();
			if (!setResources(newResources, language)) {
				emptyLocale.add(language);
			}
		}

		// Languages without terms are dropped, so getLocales lists only languages that can be
		// resolved.
		if (!emptyLocale.isEmpty()) {
			for (Locale language : emptyLocale) {
				newLocales.remove(language);
			}
		}

		// resources is published before locales and the version.
		this.resources = newResources;
		this.locales = newLocales;
		this.messageSourceVersion = latestVersion;

		log.info("MessageSource Version : {}", this.messageSourceVersion);
		log.info("MessageSource Supproted Language set size : {}", this.locales.size());
	}

	/**
	 * Metadata 버전 조회
	 * @return messageSourceVersion - Terms Metadata Version(최종 생성/수정 시각)
	 */
	private long getLatestVersion()
	{
		StringBuilder query = new StringBuilder();
		query.append("SELECT MAX(UPD_DTM) AS LASTEST_VERSION ");
		query.append("  FROM ( ");
		// Takes the newest insert or update time over both sources. It uses the same _SCD filter
		// as setResources, so any change to loaded rows moves the version.
		query.append("        SELECT MAX(INS_DTM) AS UPD_DTM FROM CELLOC.TADM_CM_TERMS ");
		query.append("        UNION ALL ");
		query.append("        SELECT MAX(UPD_DTM) AS UPD_DTM FROM CELLOC.TADM_CM_TERMS ");
		query.append("        UNION ALL ");
		// The backslash escapes the underscore, so the pattern matches a literal "_SCD" suffix
		// rather than any character followed by SCD.
		query.append("        SELECT MAX(INS_DTM) AS UPD_DTM FROM CELLOC.TMDM_CD_LANG_PER_CD_NM WHERE CD_TCD  LIKE '%\\_SCD' ESCAPE '\\' ");
		query.append("        UNION ALL ");
		query.append("        SELECT MAX(UPD_DTM) AS UPD_DTM FROM CELLOC.TMDM_CD_LANG_PER_CD_NM WHERE CD_TCD  LIKE '%\\_SCD' ESCAPE '\\' ");
		query.append("       ) ");

		return DataSourceUtil.getJdbcTemplate(this.dataSource).queryForObject(query.toString(), Timestamp.class).getTime();
	}

	@SuppressWarnings("resource")
	private Map<Locale, String> getSupportedLanguageSet() {

		StringBuilder query = new StringBuilder();
		query.append("SELECT LANG_CD, ");
		query.append("       LANG_NM ");
		query.append("  FROM CELLOC.TMDM_CD_LANG ");
		query.append(" WHERE USE_YN='Y' ");
		query.append("   AND ML_YN= 'Y' ");
			
		Map<Locale, String> newLocales = new HashMap<Locale, String>();

		List<Map<String, Object>> set = DataSourceUtil.getJdbcTemplate(this.dataSource).queryForList(query.toString());

		if (set != null && !set.isEmpty()) {
			CaseInsensitiveMap tempMap = null;
			for (Map<String, Object> row : set) {
				// A case-insensitive view lets the column labels match however the driver cases
				// them.
				tempMap = new CaseInsensitiveMap(row);
				// Codes are stored upper case. Locale lowercases them here, and setResources
				// uppercases them back for its query.
				newLocales.put(new Locale((String)tempMap.get("LANG_CD")), (String)tempMap.get("LANG_NM"));
				log.info("MessageSource Supproted Language : {}, {}", tempMap.get("LANG_CD"), tempMap.get("LANG_NM"));
			}
			
			return newLocales;
		}

		return newLocales;
	}

	@SuppressWarnings("resource")
	private boolean setResources(Map<Locale, Map<String, Map<Integer, String>>> mainResources, Locale locale)
			throws Exception {
		// Returns true when rows were loaded; refresh drops the locale on false.
		boolean isLoaded = false;
		StringBuilder query = new StringBuilder();
		 
		query.append("SELECT TERMS_ID,  ");
		query.append("       SEQ_NO,  ");
		query.append("       TERMS_DESC   ");
		query.append("  FROM CELLOC.TADM_CM_TERMS ");
		query.append(" WHERE DEL_YN='N' ");
		query.append("   AND LANG_CD = '").append(StringUtils.upperCase(locale.getLanguage())).append("' ");
		query.append("UNION ALL ");
		// Status codes join the terms under id "MC_" + CD_TCD + "_" + CD with SEQ_NO 1, the key
		// getStatusResource builds.
		query.append("SELECT '").append(this.STATUS_CODE_PREFIX).append("' || CD_TCD || '").append(this.STATUS_CODE_SEPARATOR)
		   					.append("' || CD AS TERMS_ID, ");
		query.append("	     1 AS SEQ_NO, ");
		// TO_CLOB gives both branches of the UNION ALL one column type.
		query.append("       TO_CLOB(CD_NM) AS TERMS_DESC ");
		query.append("  FROM CELLOC.TMDM_CD_LANG_PER_CD_NM ");
		query.append(" WHERE CD_TCD  LIKE '%\\_SCD' ESCAPE '\\' ");
		query.append("   AND LANG_CD = '").append(StringUtils.upperCase(locale.getLanguage())).append("' ");
		query.append(" ORDER BY TERMS_ID ASC, SEQ_NO ASC");
			
		List<Map<String, Object>> set = DataSourceUtil.getJdbcTemplate(this.dataSource).queryForList(query.toString());

		if (set != null && !set.isEmpty()) {
			Map<String, Map<Integer, String>> newResources = new HashMap<>();

			CaseInsensitiveMap tempMap = null;
			for (Map<String, Object> row : set) {
				tempMap = new CaseInsensitiveMap(row);
				// A repeated TERMS_ID adds its SEQ_NO to the existing map. A repeated TERMS_ID and
				// SEQ_NO pair keeps the later row.
				if (newResources.containsKey((String)row.get("TERMS_ID"))) {
					Map<Integer, String> stringMap = newResources.get((String)tempMap.get("TERMS_ID"));
					// SEQ_NO arrives as BigDecimal and is narrowed to int.
					stringMap.put(((BigDecimal)tempMap.get("SEQ_NO")).intValue(), (String)tempMap.get("TERMS_DESC"));
				} else {
					Map<Integer, String> stringMap = new HashMap<>();
					stringMap.put(((BigDecimal)tempMap.get("SEQ_NO")).intValue(), (String)tempMap.get("TERMS_DESC"));
					newResources.put((String)row.get("TERMS_ID"), stringMap);
				}
			}
			mainResources.put(locale, newResources);

			log.info("MessageSource Resources : LanguageCode={}, Size={}", locale.getLanguage(), newResources.size());

			isLoaded = true;

			return isLoaded;
		}

		return isLoaded;
	}
}
