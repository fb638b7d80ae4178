/*
 * Loads the list of systems from CELLOC.TADM_AH_SYS once and keeps it in static fields for the
 * rest of the process. Both public selectors call the synchronized initSystemInfo first, which
 * queries the table only while nothing has been loaded, so later calls return the same list and
 * code array. The query joins with UNION ALL the rows whose codes LicenseHandler.getAvalbSysCd
 * lists and the rows whose codes are not among the components from LicenseHandler.getAvlbSys,
 * sorted by SYS_ORDB. generateQuery builds a further query over the loaded codes.
 */
package com.zalsavel.sclis.framework.system;

import com.zalsavel.sclis.framework.license.LicenseHandler;
import com.zalsavel.sclis.framework.license.LicenseInfoVo;
import com.zalsavel.sclis.framework.util.DataSourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.support.rowset.SqlRowSet;

/**
 * <pre>
 * 시스템 정보를 DB(CELLOC.TADM_AH_SYS)에서 조회하여 보관한다.
 * </pre>
 */
public class SystemHandler {

	/**
	 * Results are kept in static fields and loaded lazily on first use, by one thread at a time.
	 */
	private static boolean isInitialized = false;
	private static List<SystemInfoVo> systemInfoList;
	private static String[] systemInfoArray;

	/**
	 * 시스템 정보를 DB에서 조회하여 초기화한다.
	 */
	private static synchronized void initSystemInfo() {
		// The check sits inside the synchronized method, so a thread that waited for the lock does
		// not query again; isInitialized also stops retries when the row set check leaves the
		// fields null.
		if (systemInfoArray == null && !isInitialized) {
			StringBuilder query = new StringBuilder();
			query.append("SELECT SYS_CD       ");
			query.append("     , SYS_NM       ");
			query.append("     , SYS_DESC     ");
			query.append("     , SYS_URL_ADDR ");
			query.append("     , SYS_ORDB     ");
			query.append("  FROM CELLOC.TADM_AH_SYS ");
			query.append(" WHERE DEL_YN='N' ");
			query.append("   AND SYS_CD IN (");
			String[] sysCds = LicenseHandler.getAvalbSysCd();
			for (int i = 0; i < sysCds.length; i++) {
				if (i != 0)
					query.append(",");

				// Codes are quoted and comma-separated, so the codes A and B give IN ('A','B').
				query.append("'").append(sysCds[i]).append("'");
			}
			query.append(") ");
			query.append("UNION ALL ");
			query.append("SELECT SYS_CD       ");
			query.append("     , SYS_NM       ");
			query.append("     , SYS_DESC     ");
			query.append("     , SYS_URL_ADDR ");
			query.append("     , SYS_ORDB     ");
			query.append("  FROM CELLOC.TADM_AH_SYS ");
			query.append(" WHERE DEL_YN='N' ");
			query.append("   AND SYS_CD NOT IN (");
			LicenseInfoVo.CelloComponent[] allSysCd = LicenseHandler.getAvlbSys();
			for (int i = 0; i < allSysCd.length; i++) {
				if (i != 0)
					query.append(",");

				query.append("'").append(allSysCd[i].getComponentId()).append("'");
			}
			query.append(") ");
			query.append(" ORDER BY SYS_ORDB ASC ");

			SqlRowSet set = DataSourceUtil.getJdbcTemplate().queryForRowSet(query.toString());
			if (set != null && !set.wasNull()) {
				systemInfoList = new ArrayList<SystemInfoVo>();

				List<String> systemInfoArrayList = new ArrayList<String>();
				SystemInfoVo systemInfo = null;
				// Each row is added to the list and its code to the code list in the same step, so
				// index i of the list and of the array refer to the same system, in SYS_ORDB
				// order.
				while (set.next()) {
					systemInfo = new SystemInfoVo();
					systemInfo.setSysCd(set.getString(1));
					systemInfo.setSysNm(set.getString(2));
					systemInfo.setSysDesc(set.getString(3));
					systemInfo.setSysUrlAddr(set.getString(4));
					systemInfo.setSysOrdb(set.getLong(5));
					systemInfoList.add(systemInfo);

					systemInfoArrayList.add(systemInfo.getSysCd());
				}

				systemInfoArray = systemInfoArrayList.toArray(new String[0]);
			}

			// Set even when no row set was usable, so later calls return null rather than querying
			// again.
			isInitialized = true;
		}
	}

    /**
     * 조회된 시스템 코드에 해당하는 시스템정보를 조회하는 쿼리를 생성한다.
     *
     * @return
     */
    public static String generateQuery()
    {
        StringBuffer query = new StringBuffer();
        query.append(" SELECT  SYS_CD ");
        query.append("	      ,SYS_NM ");
        query.append("	      ,SYS_DESC ");
        query.append("	      ,SYS_URL_ADDR ");
        query.append("	      ,SYS_ORDB ");
        query.append("	      ,INS_PERSON_ID ");
        query.append("	      ,UPD_PERSON_ID ");
        query.append("   FROM  CELLOC.TADM_AH_SYS ");
        query.append("  WHERE  DEL_YN = 'N' ");
        query.append("    AND  SYS_CD IN ( ");

        // Triggers the lazy load; the IN list holds exactly the codes already read, matching what
        // selectSystemInfoArray returns.
        String[] sysCds = selectSystemInfoArray();
        for (int i = 0; i < sysCds.length; i++) {
            if (i != 0)
                query.append(",");

            query.append("'").append(sysCds[i]).append("'");
        }
        query.append(") ");

        return query.toString();
    }

	/** selectSystemInfoArray */
	public static String[] selectSystemInfoArray() {
		initSystemInfo();
		return systemInfoArray;
	}

	/** selectSystemInfo */
	public static List<SystemInfoVo> selectSystemInfo() {
		initSystemInfo();
		return systemInfoList;
	}

}
