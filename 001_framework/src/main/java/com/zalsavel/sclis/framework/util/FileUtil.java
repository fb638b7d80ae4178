/*
 * Opens streams and extracts file names from paths that may carry a classpath: or file: prefix,
 * detected case-insensitively; unprefixed paths are treated as file system paths. The caller owns
 * the returned stream and must close it.
 */
package com.zalsavel.sclis.framework.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.anyframe.util.StringUtil;
import org.apache.commons.io.FilenameUtils;

public class FileUtil {
    public static final String CLASSPATH = "classpath:";
    public static final String FILEPATH = "file:";
    
    public static InputStream getInputStream(String path) throws FileNotFoundException {
        
        InputStream is = null;
        
        if(StringUtils.startsWithIgnoreCase(path, CLASSPATH)) {
            String filePath = StringUtil.replaceFirst(path, CLASSPATH, "");
            // ClassLoader resource names take no leading separator, so classpath:/config/a.xml is
            // looked up as config/a.xml.
            if(StringUtils.startsWith(filePath, "/")) {
                filePath = StringUtil.replaceFirst(filePath, "/", "");
            } else if(StringUtils.startsWith(filePath, "\\")) {
                filePath = StringUtil.replaceFirst(filePath, "\\", "");
            }
            
            is = FileUtil.class.getClassLoader().getResourceAsStream(filePath);
        } else if(StringUtils.startsWithIgnoreCase(path, FILEPATH)) {
            is = new FileInputStream(StringUtil.replaceFirst(path, FILEPATH, ""));
        } else {
            is = new FileInputStream(path);
        }
        
        // A missing classpath resource yields null, while the file branches throw
        // FileNotFoundException instead.
        return is;
    }
    
    public static String getFileName(String path) {
        String fileName = null;
        
        if(StringUtils.startsWithIgnoreCase(path, CLASSPATH)) {
            // Only the last path segment is kept, so file:/data/app/x.properties gives
            // x.properties.
            fileName = FilenameUtils.getName(StringUtil.replaceFirst(path, CLASSPATH, ""));
        } else if(StringUtils.startsWithIgnoreCase(path, FILEPATH)) {
            fileName = FilenameUtils.getName(StringUtil.replaceFirst(path, FILEPATH, ""));
        } else {
            fileName = FilenameUtils.getName(path);
        }

        return fileName;
    }
}
