/*
 * Reports whether the JVM runs on a Unix-like system. On such hosts it reads a host identifier by
 * running an operating-system command, using hostid when no command was configured.
 */
package com.zalsavel.sclis.framework.license;

import com.zalsavel.sclis.framework.plugin.HostIdChecker;
import com.zalsavel.sclis.framework.util.SystemCommandUtil;

import org.apache.commons.lang.StringUtils;

public class HostIdCheckerForUnix extends HostIdChecker {

    @Override
    public boolean isSupportOperatingSystem() {
        // Case-insensitive substring test on the os.name property: "Linux" or "SunOS" match, while
        // "Mac OS X" matches none of the four words.
        if (StringUtils.indexOfIgnoreCase(System.getProperty("os.name"), "linux") > -1 ||
            StringUtils.indexOfIgnoreCase(System.getProperty("os.name"), "unix") > -1 ||
            StringUtils.indexOfIgnoreCase(System.getProperty("os.name"), "sunos") > -1 ||
            StringUtils.indexOfIgnoreCase(System.getProperty("os.name"), "aix") > -1) {
            return true;
        }

        return false;
    }

    @Override
    public String getHostId() throws Exception {
        if (StringUtils.isEmpty(getCommand())) {
            setCommand("hostid");
        }

        return SystemCommandUtil.execute(getCommand(), false);
    }

}
