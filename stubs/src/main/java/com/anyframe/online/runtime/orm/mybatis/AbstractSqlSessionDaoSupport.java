/*
 * Stand-in for the service runtime's MyBatis DAO base. getSqlSession() finds the program's
 * SqlSession bean through BeanService (DAOs may be plain singletons), and publishes a
 * QueryExecutedEvent with the SQL and elapsed time of each statement the DAO runs.
 */
package com.anyframe.online.runtime.orm.mybatis;

import com.anyframe.online.runtime.jdbc.event.QueryExecutedEvent;
import com.anyframe.online.runtime.support.BeanService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.ibatis.session.SqlSession;

public abstract class AbstractSqlSessionDaoSupport {

	protected SqlSession getSqlSession() {
		final SqlSession sqlSession = BeanService.getBean(SqlSession.class);
		return (SqlSession) Proxy.newProxyInstance(SqlSession.class.getClassLoader(), new Class<?>[] { SqlSession.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						long started = System.currentTimeMillis();
						try {
							return method.invoke(sqlSession, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						} finally {
							if (args != null && args.length > 0 && args[0] instanceof String
									&& sqlSession.getConfiguration().hasStatement((String) args[0])) {
								String sql = sqlSession.getConfiguration().getMappedStatement((String) args[0])
										.getBoundSql(args.length > 1 ? args[1] : null).getSql();
								BeanService.getApplicationContext().publishEvent(new QueryExecutedEvent(
										AbstractSqlSessionDaoSupport.this, sql, System.currentTimeMillis() - started));
							}
						}
					}
				});
	}
}
