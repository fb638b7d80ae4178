/*
 * Gives services a single update entry point over the MyBatis session that the inherited
 * getSqlSession supplies. The statement id selects the mapped SQL, and param fills its
 * placeholders.
 */
package com.zalsavel.sclis.prp.common.dao;

import com.anyframe.online.runtime.orm.mybatis.AbstractSqlSessionDaoSupport;

import org.springframework.stereotype.Repository;

/**
 * Common DAO of the business services: runs a mapped statement by its id through MyBatis.
 */
@Repository("celloCommonDao")
public class CelloCommonDao extends AbstractSqlSessionDaoSupport {

	/**
	 * Runs the mapped update statement.
	 *
	 * @param statementId mapped statement id
	 * @param param statement parameters
	 * @return the number of rows updated
	 */
	public int update(String statementId, Object param) {
		return getSqlSession().update(statementId, param);
	}
}
