/*
 * Stand-in for the batch agent's remote job launcher. The batch agent is a server that runs jobs on
 * other machines and is not rebuilt here: this plain stand-in keeps the servers, logs each launch
 * request (servers, timeout, arguments) and answers 0 from the synchronous launch.
 */
package com.sds.anyframe.batch.agent;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoteJobLauncherImpl {

	private static final Logger log = LoggerFactory.getLogger(RemoteJobLauncherImpl.class);

	private String servers;

	public void setServers(String servers) {
		this.servers = servers;
	}

	public int launchOnSynchronization(int timeout, String[] args) {
		log.info("batch agent stand-in: synchronous launch | servers=[{}] | timeout=[{}] | args={}",
				new Object[] { servers, timeout, Arrays.toString(args) });
		return 0;
	}

	public void launch(int timeout, String[] args) {
		log.info("batch agent stand-in: launch | servers=[{}] | timeout=[{}] | args={}",
				new Object[] { servers, timeout, Arrays.toString(args) });
	}
}
