/*
 * Wraps MyBatis result-set handling so that, when decryption is on, values from columns flagged by
 * an ENC marker are decrypted after the normal mapping. intercept first reads the metadata of the
 * statement's first result set to see whether any column name contains ENC. It then lets the
 * wrapped handler build the result. Finally it decrypts either a String result as a whole or, for
 * a List, each row's public ENC-suffixed fields through their getter and setter. With the local
 * switch set to false, only the proceed-and-return path runs.
 */
package com.zalsavel.sclis.framework.mybatis.interceptor;

import com.zalsavel.sclis.framework.util.EncryptionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.executor.resultset.ResultSetHandler;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mybatis execute query result's data decryption process <br>
 * Decrypts values of columns/fields whose name contains the "ENC" indicator. <br>
 * Decryption is currently switched off.
 * 
 */
@Intercepts({ @Signature(type = ResultSetHandler.class, method = "handleResultSets", args = { Statement.class }) })
public class MyBatisDecryptionInterceptor implements Interceptor {
    private static Logger log = LoggerFactory.getLogger(MyBatisDecryptionInterceptor.class);
    // Key passed to every aesDecryption call; setProperties does not touch it, so it keeps the
    // value it is declared with.
    private String securityKey = "";

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        // Both flags are local, so each call starts afresh; hasEncryptionColumn can only become
        // true inside the enabled branch.
        boolean isUsingDataEncryption = false;
        boolean hasEncryptionColumn = false;
        if (isUsingDataEncryption) {
            Object[] args  = invocation.getArgs();
            Statement statement = (Statement) args[0];
            ResultSet resultSet = statement.getResultSet();
            // skip update counts until the first result set is reached
            while (resultSet == null) {

                // getMoreResults advances to the next result; false means an update count or
                // nothing, and an update count of -1 marks the end, so the loop then stops with
                // resultSet still null.
                if (statement.getMoreResults()) {
                    resultSet = statement.getResultSet();
                } else {
                    if (statement.getUpdateCount() == -1) {
                        break;
                    }
                }
            }
            if (resultSet != null) {
                ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
                for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                    log.debug("ColumnName=[{}], ColumnLabel=[{}], ColumnTypeName=[{}],TableName=[{}]", resultSetMetaData.getColumnName(i), resultSetMetaData.getColumnLabel(i), resultSetMetaData.getColumnTypeName(i), resultSetMetaData.getTableName(i));
                    // JDBC columns are 1-based; the scan stops at the first column name containing
                    // ENC anywhere, ignoring case, e.g. CUST_ENC_NM or phoneEnc.
                    if (StringUtils.indexOfIgnoreCase(resultSetMetaData.getColumnName(i), "ENC") > -1) {
                        hasEncryptionColumn = true;
                        break;
                    }
                }
            }
        }
        // The marker scan runs before proceed so that it inspects the statement's first result set
        // before the wrapped handler reads it.
        Object result = invocation.proceed();
        log.debug("--------->{}", result.getClass().getCanonicalName());
        if (isUsingDataEncryption && hasEncryptionColumn) {
            if (result instanceof String) {
                log.debug("--------->ResultType=[{}], Result=[{}]", result.getClass().getCanonicalName(), result);
                result = EncryptionUtil.aesDecryption((String) result, securityKey);
                log.debug("--------->DecryptedResult=[{}]", result);
            } else if (result instanceof List) {
                // The getter/setter pairs are found from the first row only and reused for every
                // later row, so all rows must share that class; an empty list never builds them.
                List<Method[]> encryptedMethods = null;
                for (Object row : (List) result) {
                    if (encryptedMethods == null) {
                        encryptedMethods = new ArrayList<>();
                        Class<?> rowClass = row.getClass();
                        // getFields sees only public fields, including inherited ones, while
                        // getDeclaredMethod finds only methods declared on the row class itself
                        // and throws NoSuchMethodException otherwise.
                        for (Field field : rowClass.getFields()) {
                            // Keeps fields whose name ends with ENC, ignoring case: for phoneEnc,
                            // the substring from 5 to 8 is Enc, which matches; this is stricter
                            // than the column test, which accepts ENC anywhere.
                            if (!StringUtils.equalsIgnoreCase(StringUtils.substring(field.getName(), field.getName().length() - "ENC".length(), field.getName().length()), "ENC")) {
                                continue;
                            }
                            Method[] methods = new Method[2];
                            // For field phoneEnc this looks up getPhoneEnc() and setPhoneEnc
                            // taking the field's declared type.
                            methods[0] = rowClass.getDeclaredMethod("get" + StringUtils.capitalize(field.getName()));
                            methods[1] = rowClass.getDeclaredMethod("set" + StringUtils.capitalize(field.getName()), field.getType());
                            encryptedMethods.add(methods);
                        }
                    }
                    for (Method[] methods : encryptedMethods) {
                        // The getter value is cast to String and the decrypted text is passed to
                        // the setter, so flagged fields must be String-typed.
                        String encryptedText = (String) methods[0].invoke(row);
                        String plainText = EncryptionUtil.aesDecryption(encryptedText, securityKey);
                        methods[1].invoke(row, plainText);
                    }
                }
            }
        }
        return result;
    }


    @Override
    public Object plugin(Object target) {
        // Plugin.wrap returns a proxy only for targets implementing ResultSetHandler, the type
        // named in @Intercepts; other targets come back unchanged.
        return Plugin.wrap(target, this);
    }

    // No properties are read, so securityKey cannot be set from the plugin's MyBatis
    // configuration.
    @Override
    public void setProperties(Properties properties) {
    }
}
