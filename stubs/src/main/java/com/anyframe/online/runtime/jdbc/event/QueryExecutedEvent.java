/*
 * Stand-in for the service runtime's event of an executed SQL statement, published when the
 * framework's DAOs run SQL (see AbstractSqlSessionDaoSupport).
 */
package com.anyframe.online.runtime.jdbc.event;

import org.springframework.context.ApplicationEvent;

public class QueryExecutedEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	private final String sql;
	private final long elapsedTime;

	public QueryExecutedEvent(Object source, String sql, long elapsedTime) {
		super(source);
		this.sql = sql;
		this.elapsedTime = elapsedTime;
	}

	public String getSql() {
		return sql;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}
}
