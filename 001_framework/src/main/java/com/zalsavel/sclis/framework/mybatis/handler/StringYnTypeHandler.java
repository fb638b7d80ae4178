/*
 * MyBatis type handler that maps a Java Boolean to a "Y"/"N" string column and back. Values read
 * from result sets or callable statements go through parseBoolean. Parameters written to prepared
 * statements go through parseString.
 */
package com.zalsavel.sclis.framework.mybatis.handler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class StringYnTypeHandler implements TypeHandler<Boolean> {

	public Boolean getResult(ResultSet rs, String columnName) throws SQLException {
		return parseBoolean(rs.getString(columnName));
	}

	public Boolean getResult(ResultSet rs, int columnIndex) throws SQLException {
		return parseBoolean(rs.getString(columnIndex));
	}

	public Boolean getResult(CallableStatement cs, int columnIndex) throws SQLException {
		return parseBoolean(cs.getString(columnIndex));
	}

	public void setParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType) throws SQLException {
		ps.setString(i, parseString(parameter));
	}

	private boolean parseBoolean(String value) {
		// Null and empty strings read as false, so an SQL NULL column gives false rather than
		// null.
		if (StringUtils.isEmpty(value)) {
			return false;
		}

		// The comparison ignores case, so "y" gives true and "n" gives false, while a value such
		// as "1" throws PersistenceException.
		if (!StringUtils.equalsIgnoreCase(value, "Y") && !StringUtils.equalsIgnoreCase(value, "N")) {
			throw new PersistenceException("value must be \"Y\" or \"N\".");
		}

		return StringUtils.equalsIgnoreCase(value, "Y");
	}

	private String parseString(Boolean value) {
		// BooleanUtils.isTrue returns false for null, so both a null parameter and false are
		// written as "N".
		return BooleanUtils.isTrue(value) ? "Y" : "N";
	}
}
