/*
 * Claims every operating system and runs only a command that was configured explicitly, failing
 * with a CelloException when none was set.
 */
package com.zalsavel.sclis.framework.license;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.plugin.HostIdChecker;
import com.zalsavel.sclis.framework.util.SystemCommandUtil;

import org.apache.commons.lang.StringUtils;

public class HostIdCheckerIgnoreCase extends HostIdChecker {

    @Override
    public boolean isSupportOperatingSystem() {
        // LicenseInitializer uses the first listed checker that returns true, so this one takes
        // precedence over any checker listed after it.
        return true;
    }

    @Override
    public String getHostId() throws Exception {
        if (StringUtils.isEmpty(getCommand())) {
            throw new CelloException("C00042", new String[]{"Command"});
        }

        return SystemCommandUtil.execute(getCommand(), false);
    }

}
