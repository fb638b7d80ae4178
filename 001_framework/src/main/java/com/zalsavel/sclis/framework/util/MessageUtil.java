package com.zalsavel.sclis.framework.util;

import com.anyframe.online.core.vo.AbstractVo;
import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;
import com.anyframe.online.runtime.support.BeanService;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.MessageSource;

/**
 * Collects return messages and error VOs for the current service execution in a context attribute,
 * and resolves the message texts on request.
 */
public class MessageUtil {
    
    private static Logger log = LoggerFactory.getLogger(MessageUtil.class);

    /**
     * 메시지 코드만 셋팅
     * @param termCd
     */
    public static void addReturnMsg(String termCd) {
        // The cast selects the String[] overload. A bare null would be ambiguous with the
        // AbstractVo overload.
        addReturnMsg(termCd, (String[]) null);
    }
    
    /**
     * 메시지 코드 및 메시지 파라미터 셋팅
     * @param termsId   :   메시지 코드
     * @param args      :   파라미터 Array
     */
    public static void addReturnMsg(String termsId, String[] args) {
        List messageList = getReturnMessages();
        
        // These two keys must match the ones read back in getReturnMsgs. Entries stay unresolved
        // until a locale is known.
        Map<String, Object> termMap = new HashMap<String, Object>();
        termMap.put("returnMessageSourceTerm", termsId);
        termMap.put("returnMessageSourceTermArgs", args);
        messageList.add(termMap);
        
        // Storing the list again is harmless, since getReturnMessages has already registered it
        // when it was missing.
        ServiceExecutionContextUtil.setAttribute("returnMessageSourceList", messageList);
    }
    
    /**
     * AbstractVo 타입의 vo list 셋팅
     * @param avo
     */
    public static void addReturnMsg(AbstractVo avo) {
        List messageList = getReturnMessages();
        messageList.add(avo);
        ServiceExecutionContextUtil.setAttribute("returnMessageSourceList", messageList);
    }
    
    /**
     * 메시지 목록을 리턴한다.
     * @param messageSource : message source class
     * @param langCd        : 언어 코드명 (ex. EN, KO, CN)
     * @return
     */
    public static Map<String, Object> getReturnMsgs(MessageSource messageSource, String langCd){
        // The code is used as a language, which Locale lower-cases: "EN" becomes "en".
        return getReturnMsgs(messageSource, new Locale(langCd));
    }
    
    /**
     * 메시지 목록을 리턴한다.
     * @param messageSource : message source class
     * @param locale        : Locale
     * @return
     */
    public static Map<String, Object> getReturnMsgs(MessageSource messageSource, Locale locale) {
        //모든 메시지를 불러와 Locale 에 맞는 메시지를 가져오기 위한 각각 Locale 의 메시지 목록
        List<Object> messages = getAttributes("returnMessageSourceList");
        
        //최종 처리한 메시지를 담게될 Map
        Map<String, Object> msgs = new HashMap<String, Object>();
        // Nothing is stored in the context here. With no attribute present, the result holds two
        // empty lists.
        List<Object> fullMessages = new LinkedList<Object>();
        List<Object> vos = new LinkedList<Object>();
        
        Map<String, Object> termMap;      //메시지 처리를 위한 Map(Term Id 와 Args 포함)
        String termId;                    //메시지 코드
        String[] args;                    //메시지 파라미터
        
        for (int i = 0 ; i < messages.size() ; i++) {
            Object messageObject = messages.get(i);
            
            // Entries that are neither a Map nor an AbstractVo are skipped. Both lists keep the
            // order in which entries were added.
            if(messageObject instanceof Map){
                termMap = (Map<String, Object>) messageObject;
                termId = (String) termMap.get("returnMessageSourceTerm");
                args   = (String[]) termMap.get("returnMessageSourceTermArgs");
                
                log.debug("ReturnMessage : TermId=[{}], Args=[{}]", termId, args);
                // Spring's MessageSource throws NoSuchMessageException for an unknown code, and it
                // is not caught here.
                fullMessages.add(messageSource.getMessage(termId, args, locale)); 
                
            } else if(messageObject instanceof AbstractVo) {
                vos.add(messageObject);
            }
        }
        
        // Callers read the resolved texts under "message" and the VOs under "errorlist".
        msgs.put("message",   fullMessages);
        msgs.put("errorlist", vos);
        
        if (log.isDebugEnabled()) {
            for (Object msg : fullMessages) {
                log.debug(msg.toString());
            }
        }
        
        return msgs;
    }
    
    /**
     * Registers an empty list on first use, so later adds accumulate in the same stored list.
     */
    public static List getReturnMessages() {
        List messages = getAttributes("returnMessageSourceList");
        if (messages == null) {
            messages = new LinkedList();
            ServiceExecutionContextUtil.setAttribute("returnMessageSourceList", messages);
        }
        return messages;
    }
    
    public static List getAttributes(Object key) {
        // Unlike getReturnMessages, a missing attribute yields a new list that is not stored.
        // Adding to it does not reach the context.
        List messages = (List) ServiceExecutionContextUtil.getAttribute(key);
        if (messages == null) {
            messages = new LinkedList();
        }
        return messages;
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @return
     */
    public static String getResource(String termId) {
        // The shorter overloads pass 0 for the index and null for args and locale, which the full
        // overload treats as "not given".
        return getResource(termId, 0, null, null);
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param index : key index
     * @return
     */
    public static String getResource(String termId, int index) {
        return getResource(termId, index, null, null);
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param args : key args
     * @return
     */
    public static String getResource(String termId, String[] args) {
        return getResource(termId, 0, args, null);
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param locale
     * @return
     */
    public static String getResource(String termId, Locale locale) {
        return getResource(termId, 0, null, locale);
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param index : key index
     * @param args : key args
     * @return
     */
    public static String getResource(String termId, int index, String[] args) {
        return getResource(termId, index, args, null);        
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param index : key index
     * @param locale : current locale
     * @return
     */
    public static String getResource(String termId, int index, Locale locale) {
        return getResource(termId, index, null, locale);        
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param args : key args
     * @param locale : current locale
     * @return
     */
    public static String getResource(String termId, String[] args, Locale locale) {
        return getResource(termId, 0, args, locale);        
    }
    
    /**
     * get object defined in resource(properties)
     * @param termId : key
     * @param index : key index
     * @param args : key args
     * @param locale : current locale
     * @return
     */
    public static String getResource(String termId, int index, String[] args, Locale locale) {
        
        String result = null;
        
        try {
            CelloMessageSource messageSource = BeanService.getBean("messageSource", CelloMessageSource.class);
            // Dispatches on which of index, args and locale are given. Index 0 means no index.
            if (index == 0 && args == null && locale == null) {
                result = messageSource.getResource(termId);
            } else if (index == 0 && args == null && locale != null) {
                result = messageSource.getResource(termId, locale);
            } else if (index == 0 && args != null && locale != null) {
                result = messageSource.getResource(termId, args, locale);
            } else if (index == 0 && args != null && locale == null) {
                result = messageSource.getResource(termId, args);
            } else if (index > 0 && args == null && locale == null){
                result = messageSource.getResource(termId, index);
            } else if (index > 0 && args == null && locale != null) {
                result = messageSource.getResource(termId, index, locale);
            } else if (index > 0 && args != null && locale != null) {
                result = messageSource.getResource(termId, index, args, locale);
            } else if (index > 0 && args != null && locale == null) {
                result = messageSource.getResource(termId, index, args);
            } else {
                // Only a negative index reaches this branch, and the key itself is returned.
                result = termId;
            }
        } catch (Exception exception) {
            // Any failure, including a missing messageSource bean, falls back to returning the
            // key.
            result = termId;
        }
        
        return result;        
    }
}
