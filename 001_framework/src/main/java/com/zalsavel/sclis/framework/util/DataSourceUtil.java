/*
 * Builds JdbcTemplate instances over a data source bean, preferring onlineDataSource and using
 * dsAdm when the first lookup yields null; a new template is created on every call.
 */
package com.zalsavel.sclis.framework.util;

import com.anyframe.online.runtime.support.BeanService;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

public class DataSourceUtil {
    
	public static JdbcTemplate getJdbcTemplate() {
	    DataSource ds = BeanService.getBean("onlineDataSource", DataSource.class);
	    if(ds == null) {
	        ds = BeanService.getBean("dsAdm", DataSource.class);
	    }
	    
	    return new JdbcTemplate(ds);
	}
	
	public static JdbcTemplate getJdbcTemplate(DataSource ds) {
	    JdbcTemplate jdbcTemplate = null;	    
	    // A null data source falls back to the bean lookup of the no-argument overload.
	    if(ds == null) {
	        jdbcTemplate = getJdbcTemplate();
	    } else {
	        jdbcTemplate = new JdbcTemplate(ds);
	    }
	    
	    return jdbcTemplate;
	}
}
