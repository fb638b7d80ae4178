/*
 * Loads and verifies the license once the Spring container has set this bean's properties. It
 * finds the license file (the configured path, otherwise the first .lic resource on the
 * classpath), decrypts its text and deserializes it into a LicenseInfoVo, which it stores through
 * LicenseHandler. It then rejects an expired license. For production licenses it also rejects a
 * host identifier that does not match this machine, as reported by the single configured
 * HostIdChecker or else by the first listed checker that supports the OS. Any failure propagates,
 * so bean initialization fails.
 */
package com.zalsavel.sclis.framework.license;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.plugin.HostIdChecker;
import com.zalsavel.sclis.framework.util.EncryptionUtil;
import com.zalsavel.sclis.framework.util.FileUtil;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.SerializationUtils;
import org.reflections.Reflections;
import org.reflections.scanners.ResourcesScanner;
import org.reflections.scanners.Scanner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

public class LicenseInitializer implements InitializingBean {

    private static Logger log = LoggerFactory.getLogger(LicenseInitializer.class);

    /**
     * When set, this checker is used on every OS without calling isSupportOperatingSystem, and the
     * list is ignored.
     */
    private HostIdChecker hostIdChecker;
    private List<HostIdChecker> hostIdCheckers;
    private String licenseFilePath;

    public void setHostIdChecker(HostIdChecker hostIdChecker) {
        this.hostIdChecker = hostIdChecker;
    }

    public void setHostIdCheckers(List<HostIdChecker> hostIdCheckers) {
        this.hostIdCheckers = hostIdCheckers;
    }

    public void setLicenseFilePath(String licenseFilePath) {
        this.licenseFilePath = licenseFilePath;
    }

    public void checkLicense() throws Exception {
        if (StringUtils.isEmpty(licenseFilePath)) {
            log.warn("License File Path is NULL. Scanning classpath.");
            // Scans the whole classpath, from the empty prefix, for resource paths without
            // whitespace that end in lic, for example licenses/app.lic.
            Set<String> fileSet = new Reflections("", new Scanner[]{new ResourcesScanner()}).getResources(Pattern.compile("^\\S+.lic$"));
            if (fileSet == null || fileSet.isEmpty()) {
                throw new CelloException("C00042", new String[]{"License file"});
            }

            // With several matches, the file chosen depends on the set's iteration order.
            setLicenseFilePath(new StringBuilder("classpath:").append(fileSet.iterator().next()).toString());
        }

        log.info("Loading the license file. [{}]", licenseFilePath);

        InputStream is = FileUtil.getInputStream(licenseFilePath);

        if (is == null) {
            log.error("Cannot load the license file.");
            throw new CelloException("C00044", new String[]{"License file"});
        }

        DataInputStream dis = null;
        try {
            dis = new DataInputStream(is);
            byte[] buffer = new byte[dis.available()];
            dis.read(buffer);

            // The steps run from the inside out: UTF-8 text from the file, AES decryption with the
            // file's name as the key argument, hex to bytes, then Java deserialization. Renaming
            // the file therefore supplies a different key.
            LicenseInfoVo licenseInfoVo = (LicenseInfoVo) SerializationUtils.deserialize(StringUtils.convertHexToBytes(EncryptionUtil.aesDecryption(new String(buffer, "UTF-8"), FileUtil.getFileName(licenseFilePath))));

            if (licenseInfoVo == null) {
                log.error("Cannot deserialize to License Info.");
                throw new CelloException("C00013", new String[]{"License data"});
            }

            // Stored before the checks, because they read the license back through LicenseHandler;
            // a license rejected below stays in the cache.
            LicenseHandler.setLicenseInfo(licenseInfoVo);

            // The expiry check applies to every server class, and only production licenses go on
            // to the host check.
            if (LicenseHandler.isLimitUsePeriod()) {
                log.error("Use period of license is out of the range.");
                throw new CelloException("C00019", new String[]{"Use period of license"});
            }

            if (LicenseHandler.isProductionServer()) {
                boolean checkHostId = false;

                // An explicit hostIdChecker takes priority over the list. With no explicit checker
                // and an empty or missing list, the license is rejected.
                if (hostIdChecker == null) {
                    if (hostIdCheckers == null || hostIdCheckers.isEmpty()) {
                        log.error("Cannot check host id in License Info.");
                        throw new CelloException("C00013", new String[]{"Host ID"});
                    }

                    // only the first checker supporting the current OS is used
                    for (HostIdChecker hostIdChecker : hostIdCheckers) {
                        // If no listed checker supports this OS, checkHostId stays false and the
                        // license is rejected below.
                        if (hostIdChecker.isSupportOperatingSystem()) {
                            String hostId = hostIdChecker.getHostId();
                            log.info("Check Host ID : [{}], OS : [{}]", hostId, System.getProperty("os.name"));
                            checkHostId = LicenseHandler.checkSvrUnqVal(hostId);
                            break;
                        }
                    }
                } else {
                    String hostId = hostIdChecker.getHostId();
                    log.info("Check Host ID : [{}], OS : [{}]", hostId, System.getProperty("os.name"));
                    checkHostId = LicenseHandler.checkSvrUnqVal(hostId);
                }

                if (!checkHostId) {
                    log.error("Host ID does not match.");
                    throw new CelloException("C00039", new String[]{"Host ID"});
                }
            }
        } catch (Exception e) {
            // Every failure above, including the CelloExceptions thrown on purpose, passes through
            // here and is logged, then rethrown unchanged.
            log.error("License file format does not match.");
            throw e;
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ioe) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                }
            }
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        log.info("Start to Initialize the License File.");
        // Runs once, after Spring has injected the path and the checkers, so those properties must
        // be set in the bean definition.
        checkLicense();
        log.info("Finish to Initialize the License File.");
    }
}
