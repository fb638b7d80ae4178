/*
 * Each test reaches one framework piece through the context: an HTTP call to a table-mapped id,
 * the registered StringYnTypeHandler run against a JDBC statement, and direct calls to
 * PrpCommonService.setCommonCondition, whose arguments pass the String aspect. The aspect's xss
 * flag is bean state shared with later tests, so the last test resets it in its finally.
 */
package com.zalsavel.sclis.prp.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalsavel.sclis.framework.aop.StringTypeHandleAspect;
import com.zalsavel.sclis.framework.mybatis.handler.StringYnTypeHandler;
import com.zalsavel.sclis.framework.util.ThreadLocalUtil;
import com.zalsavel.sclis.prp.ProgramTestSupport;
import com.zalsavel.sclis.prp.common.svc.PrpCommonService;
import com.zalsavel.sclis.prp.common.vo.CommonInVo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.type.TypeHandler;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Table service mappings, the MyBatis Y/N type handler and the String cleansing aspect of services. */
public class DataHandlingTest extends ProgramTestSupport {

	@Autowired
	private DataSource onlineDataSource;

	@Autowired
	private SqlSessionFactory sqlSessionFactory;

	@Autowired
	private StringTypeHandleAspect stringTypeHandleAspect;

	@Autowired
	private PrpCommonService prpCommonService;

	@SuppressWarnings("unchecked")
	@Test
	public void tableMappingOfAMethodWithoutParametersServesItsId() throws Exception {
		// The id maps to a method without parameters, so an empty body is still served.
		Map<String, Object> answer = call("ADM_ENV_07_101", "");

		assertEquals("0", answer.get("code"));
		assertEquals(10, ((Map<String, Object>) answer.get("messageSourceServiceVo")).get("partitionCount"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void stringYnTypeHandlerReadsYNAndWritesBooleansAsYN() throws Exception {
		// The instance is taken from MyBatis's registry so the test checks the handler MyBatis
		// actually uses.
		TypeHandler<Boolean> handler = (TypeHandler<Boolean>) sqlSessionFactory.getConfiguration().getTypeHandlerRegistry()
				.getMappingTypeHandler(StringYnTypeHandler.class);
		Connection connection = onlineDataSource.getConnection();
		try {
			// Columns 1 and 2 are bound parameters, and columns 3 to 9 are literal values the
			// handler must read.
			PreparedStatement statement = connection.prepareStatement("SELECT ? AS T, ? AS F, 'Y', 'y', 'N', 'n', '', 'x', ' Y' FROM DUAL");
			// true is written as "Y" and false as "N", with no JDBC type given.
			handler.setParameter(statement, 1, true, null);
			handler.setParameter(statement, 2, false, null);
			ResultSet rs = statement.executeQuery();
			rs.next();

			assertEquals("Y", rs.getString("T"));
			assertEquals("N", rs.getString("F"));
			// Both 'Y' and 'y' read as true.
			assertTrue(handler.getResult(rs, 3) && handler.getResult(rs, 4));
			// 'N', 'n' and the empty string all read as false.
			assertFalse(handler.getResult(rs, 5) || handler.getResult(rs, 6) || handler.getResult(rs, 7));
			// 'x' and ' Y' with a leading space must throw PersistenceException. The fail message
			// shows the value that was read.
			for (int column : new int[] { 8, 9 }) {
				try {
					handler.getResult(rs, column);
					fail(rs.getString(column));
				} catch (PersistenceException expected) {
				}
			}
		} finally {
			connection.close();
		}
	}

	@Test
	public void serviceArgumentsAreTrimmedAndWithXssOnCleaned() throws Exception {
		Map<String, Object> session = sessionInfo("LSS_SEG");
		// login clears the thread, so the session id is set again before the service calls.
		login(session);
		ThreadLocalUtil.setSessionId((String) session.get("CelloSessionId"));
		try {
			CommonInVo inVo = new CommonInVo();
			inVo.setUserId(" USER01 ");
			Map<String, Object> paramMap = new HashMap<String, Object>();
			paramMap.put("memo", "  note\t");
			// The VO's userId reaches the map trimmed as userId, and the map's own String value is
			// trimmed in place.
			prpCommonService.setCommonCondition(inVo, paramMap);
			assertEquals("USER01", paramMap.get("userId"));
			assertEquals("note", paramMap.get("memo"));

			// The LinkedHashMap puts a list first, showing that a non-String entry before a String
			// does not stop the later value from being trimmed.
			Map<String, Object> listFirst = new LinkedHashMap<String, Object>();
			listFirst.put("codes", Arrays.asList("A1"));
			listFirst.put("memo", "  note\t");
			prpCommonService.setCommonCondition(inVo, listFirst);
			assertEquals("note", listFirst.get("memo"));

			GroupInVo groupInVo = new GroupInVo();
			CommonInVo member = new CommonInVo();
			member.setUserId(" USER02 ");
			groupInVo.setMembers(Arrays.asList(member));
			// Member VOs inside a list field are trimmed in place.
			prpCommonService.setCommonCondition(groupInVo, new HashMap<String, Object>());
			assertEquals("USER02", member.getUserId());

			// With xss on, <, >, (, ) and ' become character entities and the "javascript:" prefix
			// is removed.
			stringTypeHandleAspect.setXss(true);
			inVo.setUserId("<script>alert('x')</script>");
			paramMap.put("memo", "javascript:go()");
			prpCommonService.setCommonCondition(inVo, paramMap);
			assertEquals("&lt;script&gt;alert&#40;&#39;x&#39;&#41;&lt;/script&gt;", paramMap.get("userId"));
			assertEquals("go&#40;&#41;", paramMap.get("memo"));
		} finally {
			stringTypeHandleAspect.setXss(false);
			ThreadLocalUtil.clear();
		}
	}

	/** an input VO with a field that has no getter and a list of member VOs */
	public static class GroupInVo extends CommonInVo {
		private static final long serialVersionUID = 1L;

		private String code;

		private List<CommonInVo> members;

		public List<CommonInVo> getMembers() {
			return members;
		}

		public void setMembers(List<CommonInVo> members) {
			this.members = members;
		}
	}
}
