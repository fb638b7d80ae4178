/*
 * Declares one step that turns a user id into SsoDataVo data.
 */
package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.plugin.vo.SsoDataVo;

public interface SsoProcessor {
    public SsoDataVo process(String userId) throws Exception;
}
