/*
 * Recognises Windows hosts and takes the host identifier from GETMAC output: the first CSV field,
 * with its dashes and quotes removed.
 */
package com.zalsavel.sclis.framework.license;

import com.zalsavel.sclis.framework.plugin.HostIdChecker;
import com.zalsavel.sclis.framework.util.SystemCommandUtil;

import org.apache.commons.lang.StringUtils;

public class HostIdCheckerForWindows extends HostIdChecker {

    @Override
    public boolean isSupportOperatingSystem() {
        if (StringUtils.indexOfIgnoreCase(System.getProperty("os.name"), "windows") > -1) {
            return true;
        }

        return false;
    }

    @Override
    public String getHostId() throws Exception {
        if (StringUtils.isEmpty(getCommand())) {
            setCommand("GETMAC /FO CSV /NH");
        }

        String result = SystemCommandUtil.execute(getCommand(), false);

        // Example: output starting "00-1A-2B-3C-4D-5E","..." is split at commas, and the first
        // field loses its quotes and dashes, giving 001A2B3C4D5E.
        return StringUtils.replaceEach(StringUtils.split(result, ",")[0], new String[]{"-", "\""}, new String[]{"", ""});
    }

}
