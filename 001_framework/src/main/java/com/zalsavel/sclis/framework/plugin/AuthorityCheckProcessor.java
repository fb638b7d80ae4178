/*
 * Declares two yes/no authority checks over an AuthorityInfo, each allowed to throw any Exception.
 */
package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.plugin.vo.AuthorityInfo;

public interface AuthorityCheckProcessor {
    public boolean hasAuthority(AuthorityInfo authorityInfo) throws Exception;
    public boolean hasAuthorityServiceId(AuthorityInfo authorityInfo) throws Exception;
}
