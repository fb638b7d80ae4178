package com.zalsavel.sclis.framework.ia.integration.transformer;

import com.anyframe.online.core.util.ExceptionUtil;
import com.anyframe.online.runtime.support.BeanService;
import com.anyframe.online.runtime.support.property.PropertyUtil;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.ia.integration.biz.IIaLinkEltrDocRawDataBiz;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageRequestInfo;
import com.zalsavel.sclis.framework.jms.integration.vo.MessageResponseInfo;
import com.zalsavel.sclis.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.BeanFactoryUtils;
import org.springframework.integration.Message;
import org.springframework.integration.MessagingException;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.integration.transformer.AbstractTransformer;

/**
 * This class transforms Throwable returned by MessageBus Producing 
 * Transaction Failure into a new Message with transformed payload with MessageResponseInfo headers 
 * that contains occured Exception information in it.
 * 
 * And also Producing statuc logging
 */
public class MessageBusProducingExceptionTransformer extends AbstractTransformer {

	/** Logger instance. */
	private final Logger log = LoggerFactory.getLogger(getClass());

	/** Interface Link Data Logging Biz */
	private IIaLinkEltrDocRawDataBiz iaLinkEltrDocRawDataBiz;

    @Override
    public Object doTransform(Message<?> message) throws Exception {
        // The payload of an error message is the Throwable raised by the failed producing step, so
        // any other payload type fails this cast.
        Throwable throwable = (Throwable) message.getPayload();
        log.error("MessageBus Exception Occured : [{}] ", ExceptionUtil.getPrettyStackTrace(throwable));

        // extract actual occurring transaction exception from Throwable
        Throwable rootCause = ExceptionUtils.getRootCause(throwable);
        // getRootCause returns null when the throwable has no cause, and the throwable itself is
        // used in that case.
        rootCause = rootCause != null ? rootCause : throwable;
        
        MessageResponseInfo responseInfo = new MessageResponseInfo();
        /*
         * Set false into 'success' for MessageRequestInfoTransformer that 
         * will transform payload as MessageRequstInfo to MessageResponseInfo
         */
        responseInfo.setSuccess(false); 
        // A CelloException root cause is passed on unchanged and keeps its own message key. Any
        // other cause is wrapped under the fixed key "C00002".
        if (rootCause instanceof CelloException) { // for known exception, set payload and messagekey in exception
        	responseInfo.setOccuredError(rootCause);
        } else { // for unexpected exception, set 'C00002' as messageKey in CelloException
        	responseInfo.setOccuredError(new CelloException(rootCause, "C00002"));
        }
        log.debug("CelloException : message=[{}]", responseInfo.getOccuredError().getMessage());
        
        //Message Producing Transaction Failed Status Details Logging
        if(hasRawDataLogBiz()){
        	// Status logging runs only when a raw data log biz can be found. Without one, the
        	// error response is still built and returned.
        	log.debug("###### Message Producing Fail Status Log ########");
        	MessagingException exception = (MessagingException)message.getPayload();
        	MessageRequestInfo requestInfo = null;
        	String messageTypeCode = "";
        	String linkEltrDocNo = "";
        	String sysCd = "";
        	try{
        		// When the failed message carries a MessageRequestInfo, the type code, document
        		// number and system code are taken from it.
        		requestInfo = (MessageRequestInfo)exception.getFailedMessage().getPayload();
        		messageTypeCode = requestInfo.getMessageTypeCode();
            	linkEltrDocNo = requestInfo.getLinkEltrDocNo();
            	sysCd = requestInfo.getSysCd();
        	}catch(ClassCastException e){
        		// Otherwise the values come from the failed message's headers, and "NONE" is
        		// recorded as the document number.
        		Map<String,Object> headerMap = new HashMap<String,Object>(exception.getFailedMessage().getHeaders()); //Trigger에서 아무에러없이 실패하면, 헤더값만 참조하자
        		messageTypeCode = (String)headerMap.get("messageTypeCode");
        		linkEltrDocNo = "NONE";
        		try{
        			sysCd = (String)headerMap.get("sysCd");
        		}catch(Exception e1){
        			sysCd = StringUtils.nullToBlank(PropertyUtil.getProperty("system.code"));
        		}
        		// A missing or blank sysCd header falls back to the "system.code" property, or to
        		// blank if that property is unset.
        		if(StringUtils.isBlank(sysCd)){
        			sysCd = StringUtils.nullToBlank(PropertyUtil.getProperty("system.code"));
        		}
        	}
        	String trace = ExceptionUtils.getFullStackTrace((Exception)message.getPayload()); // 전체 Trace
        	// Splitting on "Caused by:" and taking the last piece keeps only the innermost cause.
        	// A trace with no cause yields the whole trace.
        	String[] traceArr = StringUtils.splitByWholeSeparator(trace, "Caused by:"); // Causedby 배열
        	String errMsgTxt = traceArr[traceArr.length - 1]; // 마지막 element가 가장 하위의 Caused by
        	byte[] mybytes = errMsgTxt.getBytes();
        	// Text over 2000 bytes in the platform default charset is cut to 2000 bytes before the
        	// insert.
        	if(mybytes.length > 2000){
        		errMsgTxt = StringUtils.subStringBytes(errMsgTxt, 2000);
        	}
        	// "PDFL" is the status code recorded for a failed producing transaction.
        	iaLinkEltrDocRawDataBiz.insertLinkProducingStatus(messageTypeCode, linkEltrDocNo, sysCd, "PDFL", errMsgTxt);
        	log.debug("***Producing Fail Log Insert Complete..");
        }

        
        // return payload as MessageResponseInfo with headers copied
        return MessageBuilder.withPayload(responseInfo).copyHeaders(message.getHeaders()).build();
    }
    
    /**
     * IaLinkEltrDocRawDataBiz 가 설정되지 않은 경우 ApplicationContext 에서 조회하여 설정한다.
     */
    private boolean hasRawDataLogBiz(){
		
    	// The bean is looked up once and cached in the field, so later calls skip the context
    	// lookup.
    	if(this.iaLinkEltrDocRawDataBiz == null){
    		
			// The lookup includes ancestor contexts and non-singletons, but passes false so that
			// lazy beans are not eagerly initialised.
			Map<String, IIaLinkEltrDocRawDataBiz> map  = BeanFactoryUtils.beansOfTypeIncludingAncestors(
					BeanService.getApplicationContext(), 
					IIaLinkEltrDocRawDataBiz.class, true, false);
			
			if(map != null && !map.isEmpty()){
	    		// When several beans match, only the first in the map's iteration order is used.
	    		Iterator itr = map.entrySet().iterator();
	    		while(itr.hasNext()){
	    			Map.Entry<String, IIaLinkEltrDocRawDataBiz> entry = (Map.Entry)itr.next();
	    			this.iaLinkEltrDocRawDataBiz = entry.getValue();
	    			break;
	    		}
	    	}else{
	    		// The field stays null here, so the lookup is tried again on the next call.
	    		this.log.info("IIaLinkEltrDocRawDataBiz is not initialized.");
	    	}
        }
    	if(this.iaLinkEltrDocRawDataBiz != null){
    		return true;
    	}
		return false;
    }

}
