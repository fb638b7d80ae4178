package com.zalsavel.sclis.framework.plugin;

import com.zalsavel.sclis.framework.plugin.vo.MailVo;

/**
 * 메일 전송에 사용하는 Plugin Interface.
 */
public interface MailSender {

    /**
     * Mail 을 발송한다. <br/>
     * 
     * @see MailVo
     * @param mailVo
     * @return 발송 결과
     * @throws Exception
     */
    public String sendMail(MailVo mailVo) throws Exception;
}
