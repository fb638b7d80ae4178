/*
 * Reads a JSON request body, given as a String or as UTF-8 bytes, and stores AUI protocol fields
 * in the service execution context for later steps. It then returns the original payload with the
 * header DataType=json added. Fields are accepted in layers: protocol_id and protocol_version
 * first, both needing non-empty text. Only after that are dataset_id with tr_read.readtype, and
 * separately rowcount_field, examined. Any failure while parsing or storing becomes CelloException
 * C00002, and ExceptionTransformer later reads the protocol id and version back from the same
 * context.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.runtime.integration.transformer.AuiProtocol;
import com.anyframe.online.runtime.integration.transformer.ServiceIdExtractorFromURL;
import com.anyframe.online.runtime.service.context.ServiceExecutionContextUtil;
import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;

public class ServiceIdJsonExtractTransformer extends ServiceIdExtractorFromURL {
	
	private final Logger log = LoggerFactory.getLogger(this.getClass());
	
	@Override
	public Message<?> transform(Message<?> message) {
		
		try{
			// A new ObjectMapper is created for every message.
			ObjectMapper objectMapper = new ObjectMapper();
            
    		// Payloads other than String or byte[] yield null, so extraction is skipped but the
    		// message still receives the json header.
    		String inputData = toString(message.getPayload());
    		
    		log.debug("##  inputData = {}", inputData);
    		
    		if (inputData != null && !"".equals(inputData))
    		{
    			JsonParser jp = objectMapper.getFactory().createParser(inputData);
    			// Malformed JSON throws here and ends up as C00002 through the catch below.
    			JsonNode rootNode = (JsonNode)objectMapper.readTree(jp);

    			log.debug("##  rootNode = {}", rootNode);
    			   			
    			if (rootNode != null)
    			{
    				JsonNode protocolIdNode = rootNode.get(AuiProtocol.protocol_id.name());
    				JsonNode protocolVersionNode = rootNode.get(AuiProtocol.protocol_version.name());
    				
    				log.debug("##  protocolIdNode = {}", protocolIdNode);
    				log.debug("##  protocolVersionNode = {}", protocolVersionNode);
    				
    				if (protocolIdNode != null && protocolVersionNode != null)
    				{
    					// textValue returns null for non-text nodes, so "protocol_id": 3 is
    					// rejected by the emptiness check just as a missing field is.
    					String protocolId = protocolIdNode == null ? null : protocolIdNode.textValue();
    					String protocolVersion = protocolVersionNode == null ? null :protocolVersionNode.textValue();
    					
    					log.debug("##  protocolId = {}", protocolId);
        				log.debug("##  protocolVersion = {}", protocolVersion);
        				
        				// When either protocol value is empty, nothing at all is written to the
        				// context, including dataset and rowcount fields.
        				if (!StringUtils.isEmpty(protocolId) && !StringUtils.isEmpty(protocolVersion))
        				{
        					//Set Protocol ID/Version
        					ServiceExecutionContextUtil.setAttribute(AuiProtocol.protocol_id.name(), protocolId);
        					ServiceExecutionContextUtil.setAttribute(AuiProtocol.protocol_version.name(), protocolVersion);
        					
        					
        					JsonNode datasetIdNode = rootNode.get(AuiProtocol.dataset_id.name());
        					JsonNode trReadNode = rootNode.get(AuiProtocol.tr_read.name());
        					
        					log.debug("##  datasetIdNode = {}", datasetIdNode);
            				log.debug("##  trReadNode = {}", trReadNode);
            				
        					// Both dataset_id and tr_read must be present; a dataset_id on its own
        					// is ignored.
        					if (datasetIdNode != null && trReadNode != null)
        					{
        						String datasetId = datasetIdNode == null ? null :datasetIdNode.textValue();
        						
        						log.debug("##  datasetId = {}", datasetId);
        						
        						// readtype is nested inside the tr_read object, as in
        						// {"tr_read":{"readtype":2}}.
        						JsonNode readTypeNode = trReadNode.get(AuiProtocol.readtype.name());
                				
                				log.debug("##  readTypeNode = {}", readTypeNode);
                				
                				if(readTypeNode != null)
                				{
                					// JsonNode.intValue returns 0 for non-numeric nodes, so
                					// "readtype":"2" is stored as 0; only an explicit -1 is
                					// filtered out on the next line.
                					int readtype = readTypeNode == null ? -1 : readTypeNode.intValue();
                					
                					log.debug("##  readtype = {}", readtype);
                					
                					if (!StringUtils.isEmpty(datasetId) && readtype != -1)
                					{
			        					//Set Dataset ID/readType
                						ServiceExecutionContextUtil.setAttribute(AuiProtocol.dataset_id.name(), datasetId);
                    					// Stored as an Integer, while the other attributes are
                    					// Strings.
                    					ServiceExecutionContextUtil.setAttribute(AuiProtocol.readtype.name(), readtype);
                					}
                				}
        					}
        					
        					
        					// rowcount_field is checked even when the dataset block was skipped;
        					// it needs only the protocol fields.
        					JsonNode rowcountFieldNode = rootNode.get(AuiProtocol.rowcount_field.name());

							log.debug("##  rowcountFieldNode = {}", rowcountFieldNode);
							
							if(rowcountFieldNode != null)
        					{
								String rowcountField = rowcountFieldNode == null ? null : rowcountFieldNode.textValue();
    							
    							log.debug("##  rowcountField = {}", rowcountField);
    							if (!StringUtils.isEmpty(rowcountField))
    							{
    								//Set Rowcount Field
    								ServiceExecutionContextUtil.setAttribute(AuiProtocol.rowcount_field.name(), rowcountField);
    							}
        					}
        				}
    				}
    			}
    		}   	
		} catch(Exception e) {	
            e.printStackTrace();
			// The original exception is printed but not attached, so callers see only the C00002
			// term.
			throw new CelloException("C00002");
		}
		
		// Headers are copied into a mutable map because a built message's headers cannot be
		// changed in place.
		Map<String,Object> headerMap = new HashMap<String,Object>(message.getHeaders());
		headerMap.put("DataType", "json");
		
		if(log.isDebugEnabled()){
			log.debug("--------------------------------------------------------------------------------------------");
			log.debug("## Payload class =[{}]",message.getPayload().getClass().getCanonicalName());
			log.debug("## Payload toString =[{}]", message.getPayload().toString());
     		log.debug("{}", MessageHeaderUtil.debugLog(headerMap));
			log.debug("--------------------------------------------------------------------------------------------");
		}
				
		// The outgoing payload is the original object, not the decoded string, so byte[] input
		// stays byte[].
		return MessageBuilder.withPayload(message.getPayload()).copyHeaders(headerMap)
				.build();
	}
	
	/**
	 * Returns the String unchanged, decodes byte[] as UTF-8, and returns null for any other
	 * payload type.
	 */
	protected String toString(Object payload) throws UnsupportedEncodingException {
		String encoding = "UTF-8";
		String json = null;
	
		if (payload instanceof String) {
			json = (String)payload;
		} else if (payload instanceof byte[]) {
			json = new String((byte[])payload, encoding);
		}
		log.trace("input payload : " + json);
		return json;
	}
}
