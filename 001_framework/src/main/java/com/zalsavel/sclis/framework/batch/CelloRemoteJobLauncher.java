/*
 * Starts batch jobs on a remote agent through RemoteJobLauncherImpl, either waiting for a result
 * or not. Overloads taking a Spring profile and heap size turn them into extra arguments and
 * delegate to the plain overloads, and launch(String[]) takes its timeout from configuration.
 * Every path ends in one of two methods that build a new RemoteJobLauncherImpl, point it at
 * property batch.agent.ip, and pass the arguments after generateArgumentArray has appended the
 * current session's values. Failures there are logged with their full stack trace and rethrown.
 */
package com.zalsavel.sclis.framework.batch;

import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.util.SessionUtil;
import com.zalsavel.sclis.framework.util.StringUtils;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;
import com.sds.anyframe.batch.agent.RemoteJobLauncherImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CelloRemoteJobLauncher {
	
	private static Logger log = LoggerFactory.getLogger(CelloRemoteJobLauncher.class);
	
	/**
	 * A profile or heap size that StringUtils.isNotEmpty rejects leaves its option null, and
	 * addAdditionalParameters then drops it.
	 */
	public static int launchOnSynchronization(int timeout, String[] args, String springProfile, String maxHeapSize) throws Exception {
		
		log.info("## CelloRemoteJobLauncher\tlaunchOnSynchronization : profile=[{}], xmx=[{}]", springProfile, maxHeapSize);
		
		String profileFullParam = null;
		if (StringUtils.isNotEmpty(springProfile)) {
			profileFullParam = "-Dspring.profiles.active=" + springProfile;
		}
		
		String maxHeapSizeFullParam = null;
		if (StringUtils.isNotEmpty(maxHeapSize)) {
			maxHeapSizeFullParam = "xmx=" + maxHeapSize;
		}
		
		return CelloRemoteJobLauncher.launchOnSynchronization(timeout, addAdditionalParameters(args,profileFullParam,maxHeapSizeFullParam));
	}
	
	/**
	 * Waits on the agent and returns the int it reports; any exception, including one from
	 * building the arguments, is logged and rethrown.
	 */
	public static int launchOnSynchronization(int timeout, String[] args) throws Exception {
		
		log.info("## CelloRemoteJobLauncher\tlaunchOnSynchronization");
		
	 	int result = 1;

		try	{	
				log.debug("## batch agent ip : {}",PropertyUtil.getProperty("batch.agent.ip"));
				RemoteJobLauncherImpl	remote = new RemoteJobLauncherImpl();
				remote.setServers(PropertyUtil.getProperty("batch.agent.ip"));	
				result = remote.launchOnSynchronization(timeout,generateArgumentArray(args));
		} catch (Exception e) {
			log.error("{}",ExceptionUtils.getFullStackTrace(e));
			throw e;
		} 
	
		return result;
	}
	
	public static void launch(String[] args, String springProfile, String maxHeapSize) throws Exception{
		
		log.info("## CelloRemoteJobLauncher\tlaunch : profile=[{}], xmx=[{}]", springProfile, maxHeapSize);
		
		String profileFullParam = null;
		if (StringUtils.isNotEmpty(springProfile)) {
			profileFullParam = "-Dspring.profiles.active=" + springProfile;
		}
		
		String maxHeapSizeFullParam = null;
		if (StringUtils.isNotEmpty(maxHeapSize)) {
			maxHeapSizeFullParam = "xmx=" + maxHeapSize;
		}
		
		CelloRemoteJobLauncher.launch(addAdditionalParameters(args,profileFullParam,maxHeapSizeFullParam));
	}
	
	public static void launch(String[] args) throws Exception{

		// The value "5000" is the fallback given to nullToString for a missing
		// batch.agent.timeout; a non-numeric value makes Integer.parseInt throw before anything is
		// launched.
		int timeout = Integer.parseInt(StringUtils.nullToString(PropertyUtil.getProperty("batch.agent.timeout"), "5000"));
		
		log.info("## CelloRemoteJobLauncher\tlaunch | batch.timeout=[{}]", timeout);
		
		CelloRemoteJobLauncher.launch(timeout, args);
	}
	
	public static void launch(int timeout, String[] args, String springProfile, String maxHeapSize) throws Exception{
		
		log.info("## CelloRemoteJobLauncher\tlaunch(with timeout) : profile=[{}], xmx=[{}]", springProfile, maxHeapSize);
		
		String profileFullParam = null;
		if (StringUtils.isNotEmpty(springProfile)) {
			profileFullParam = "-Dspring.profiles.active=" + springProfile;
		}
		
		String maxHeapSizeFullParam = null;
		if (StringUtils.isNotEmpty(maxHeapSize)) {
			maxHeapSizeFullParam = "xmx=" + maxHeapSize;
		}
		
		CelloRemoteJobLauncher.launch(timeout,addAdditionalParameters(args,profileFullParam,maxHeapSizeFullParam));
	}
	
	/**
	 * The agent call's outcome is not returned; only an exception reaches the caller.
	 */
	public static void launch(int timeout, String[] args) throws Exception{
		
		String batchAgentIp = PropertyUtil.getProperty("batch.agent.ip");
		
		log.info("## CelloRemoteJobLauncher\tlaunch(with timeout) | batch.agent.ip=[{}] | batch.timeout=[{}]", batchAgentIp, timeout);
	
		try	{	
				RemoteJobLauncherImpl	remote = new RemoteJobLauncherImpl();
				remote.setServers(batchAgentIp);	
				remote.launch(timeout, generateArgumentArray(args));
		} catch (Exception e) {
			log.error("{}",ExceptionUtils.getFullStackTrace(e));
			throw e;
		} 
	}
	
	/**
	 * Copies args, which must not be null, and appends each non-empty parameter in order. Example:
	 * args [jobA], -Dspring.profiles.active=dev and a null heap option give [jobA,
	 * -Dspring.profiles.active=dev].
	 */
	private static String[] addAdditionalParameters(String[] args, String... parameters)
	{
		List<String> param = new ArrayList<String>();
		
		param.addAll(Arrays.asList(args));
		
		for(String parameter : parameters) {
			if(StringUtils.isNotEmpty(parameter)) {
				log.debug("## CelloRemoteJobLauncher add Parameter : [{}]",parameter);
				param.add(parameter);
			}
		}
				
		return param.toArray(new String[0]);
	}
	
	/**
	 * Appends session context after the caller's arguments as key=value strings. CelloSessionId,
	 * CelloLangCd, rscId and userId are always added, and globalId only when the thread's global
	 * id is non-empty; for example [jobA] with global id g1 ends with globalId=g1.
	 */
	private static String[] generateArgumentArray(String[] args) throws Exception {

		List<String> commonArgs = new ArrayList<String>();
		
		commonArgs.addAll(Arrays.asList(args));
		commonArgs.add("CelloSessionId=" + SessionUtil.getSessionId());
		commonArgs.add("CelloLangCd=" + SessionUtil.getLangCd());
		commonArgs.add("rscId=" + SessionUtil.getRscId());
		commonArgs.add("userId=" + SessionUtil.getUserId());
		
		
		String globalId = ThreadLocalUtil.getGlobalId();
		if(StringUtils.isNotEmpty(globalId)) {
			commonArgs.add("globalId=" + globalId);
		}
				
		return commonArgs.toArray(new String[0]); 
	}
}
