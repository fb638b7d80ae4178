package com.zalsavel.sclis.framework.system;

import com.zalsavel.sclis.framework.util.ClientInfoUtil;
import com.zalsavel.sclis.framework.util.DataSourceUtil;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.rowset.SqlRowSet;

public class UseGroupHandler {
	/** log */
	private static Logger log = LoggerFactory.getLogger(UseGroupHandler.class);
	

	/**
	 * Set after the first load attempt; with the null check in initUseGroupInfo this means the
	 * table is queried at most once and never reloaded while the class stays loaded.
	 */
	private static boolean isInitialized = false;
	private static Map<String,UseGroupInfoVo> useGrpInfoList;
	
	/**
	 * Synchronized on the class so concurrent first callers run the query only once; since every
	 * lookup calls this method, each lookup also briefly takes the class lock.
	 */
	private static synchronized void initUseGroupInfo(){
		if(useGrpInfoList == null && isInitialized == false){
			
			log.info("# Init UseGroup Info.");
			
			StringBuilder query = new StringBuilder();
			query.append("SELECT USE_GCD ");
			query.append("     , USE_GRP_NM ");
			query.append("     , USE_GRP_CCD ");
			query.append("     , DOMAIN_ADDR_VAL ");
	        query.append("  FROM CELLOC.TADM_AH_USE_GRP ");
	        query.append(" WHERE DEL_YN = 'N' ");
	        
			SqlRowSet rs = DataSourceUtil.getJdbcTemplate().queryForRowSet(query.toString());
			
			if(rs != null && !rs.wasNull()){
				useGrpInfoList = new HashMap<String, UseGroupInfoVo>();
				
				UseGroupInfoVo useGrpInfoVo = null;
				
				while(rs.next()){
					useGrpInfoVo = new UseGroupInfoVo();
					useGrpInfoVo.setUseGcd(rs.getString(1));
					useGrpInfoVo.setUseGrpNm(rs.getString(2));
					useGrpInfoVo.setUseGrpCcd(rs.getString(3));
					useGrpInfoVo.setDomainAddrVal(rs.getString(4));
					// Each comma-separated entry becomes its own array element, so one group can
					// answer to several domains; the matchers test the elements one by one.
					useGrpInfoVo.setDomain(StringUtils.split(useGrpInfoVo.getDomainAddrVal(), ","));
					
					useGrpInfoList.put(useGrpInfoVo.getUseGcd(), useGrpInfoVo);
					log.info("# UseGcd=[{}], UseGrpNm=[{}], UseGrpCcd=[{}], DomainAddrVal=[{}], Domain=[{}]"
							, useGrpInfoVo.getUseGcd(), useGrpInfoVo.getUseGrpNm(), useGrpInfoVo.getUseGrpCcd(), useGrpInfoVo.getDomainAddrVal(), useGrpInfoVo.getDomain());
				}
			}
			
			isInitialized = true;
			
			log.info("# useGroup Info. List size={}", useGrpInfoList.size());
		}
	}
	
	private static Map<String,UseGroupInfoVo> getUseGrpInfoList(){
		initUseGroupInfo(); 

		return useGrpInfoList;
	}
	
	/**
	 * Returns null for an unknown code, which isValidDomain turns into false, otherwise the
	 * registered domain array.
	 */
	public static String[] getDomain(String useGcd){
		String[] domain = null;
		
		UseGroupInfoVo useGrpInfoVo = getUseGrpInfoList().get(useGcd);
		
		if(useGrpInfoVo == null){
			log.debug("# Check Domain : inputUseGcd=[{}] is not valid.", useGcd);
			return domain;
		}
		
		log.debug("# Check Domain : useGcd=[{}], domainAddrVal=[{}]", useGcd, useGrpInfoVo.getDomainAddrVal());
		return useGrpInfoVo.getDomain();
	}
	
	public static boolean isValidDomain(String useGcd, String domain){
		return isSameDomain(getDomain(useGcd), domain);
	}
	
	/**
	 * Several codes can share a domain, so all matches are collected; their order follows HashMap
	 * iteration and is not fixed.
	 */
	public static List<String> findUseGcd(String domain){
		List<String> useGcdList = new ArrayList<String>();
		
		Set<Map.Entry<String, UseGroupInfoVo>> entries = getUseGrpInfoList().entrySet();
		
		for(Map.Entry<String, UseGroupInfoVo> entry : entries){
			if(isSameDomain(entry.getValue().getDomain(), domain)){
				useGcdList.add(entry.getKey());
			}			
		}
		
		log.info("# UseGcd List=[{}], domain=[{}]", useGcdList, domain);
		return useGcdList;
		
	}
	
	public static List<String> findUseGcdUsingStartWith(String domain){
		List<String> useGcdList = new ArrayList<String>();
		
		Set<Map.Entry<String, UseGroupInfoVo>> entries = getUseGrpInfoList().entrySet();
		
		for(Map.Entry<String, UseGroupInfoVo> entry : entries){
			if(isSameDomainUsingStartWith(entry.getValue().getDomain(), domain)){
				useGcdList.add(entry.getKey());
			}			
		}
		
		log.info("# UseGcd List=[{}], domain=[{}]", useGcdList, domain);
		return useGcdList;
		
	}
	
	private static boolean isSameDomainUsingStartWith(String[] domains, String inputDomain){
		boolean result = false;
		
		// unknown use group (no registered domains)
		if(domains == null)
			return result;
		
		for(String domain : domains){
			// The assignment keeps the last outcome in result; the loop stops at the first true
			// and ends with false if nothing matches.
			if(result = isSameDomainUsingStartWith(domain, inputDomain))
				break;			
		}
		
		return result;
	}
	
	private static boolean isSameDomainUsingStartWith(String dbDomain, String inputDomain){
		log.debug("# Check Domain (StartWith) : domain=[{}], inputDomain=[{}]", dbDomain, inputDomain);
		
		// Argument order is (text, prefix), so the registered domain must be the prefix of the
		// input.
		return StringUtils.startsWithIgnoreCase(inputDomain, dbDomain);
	}
	
	private static boolean isSameDomain(String[] domains, String inputDomain){
		boolean result = false;
		
		// unknown use group (no registered domains)
		if(domains == null)
			return result;
		
		for(String domain : domains){
			if(result = isSameDomain(domain, inputDomain))
				break;			
		}
		
		return result;
	}
	
	private static boolean isSameDomain(String dbDomain, String inputDomain){
		if(inputDomain.lastIndexOf("/") == inputDomain.length()-1){
			inputDomain = StringUtils.substring(inputDomain, 0, inputDomain.lastIndexOf("/"));
		}
		
		log.debug("# Check Domain : domain=[{}], inputDomain=[{}]", dbDomain, inputDomain);
		return StringUtils.equalsIgnoreCase(dbDomain, inputDomain);
	}
	
	public static String getRequestDomain(boolean withUri){
		HttpServletRequest request = ClientInfoUtil.getHttpServletRequest();
		StringBuilder domain = new StringBuilder();
		domain.append(request.getScheme()).append("://");
		domain.append(request.getServerName()).append(":");
		domain.append(request.getServerPort());
		
		if(withUri)
			domain.append(request.getRequestURI());
		
		log.info("# Request Domain (with URI : {}) : {}",withUri,domain.toString());
		return domain.toString(); 
	}
	
}
