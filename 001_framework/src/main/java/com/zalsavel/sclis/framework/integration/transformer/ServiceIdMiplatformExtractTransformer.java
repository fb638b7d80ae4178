/*
 * Flattens a Map payload holding a VariableList and a DataSetList into one flat JSON string for
 * the service. Each variable becomes a key with its string value, and each column of the first
 * dataset's first row adds one more key. Headers are rewritten so later steps see DataType and
 * clientType set to miplatform and Content-Type set to JSON.
 */
package com.zalsavel.sclis.framework.integration.transformer;

import com.anyframe.online.core.vo.transform.json.CodehausJsonConverter;
import com.anyframe.online.core.vo.transform.json.JsonConverter;
import com.anyframe.online.runtime.integration.transformer.ServiceIdExtractorFromURL;
import com.zalsavel.sclis.framework.integration.util.MessageHeaderUtil;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.VariableList;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.MediaType;
import org.springframework.integration.Message;
import org.springframework.integration.support.MessageBuilder;

public class ServiceIdMiplatformExtractTransformer extends ServiceIdExtractorFromURL {

	private static Logger log = LoggerFactory.getLogger(ServiceIdMiplatformExtractTransformer.class);

	@Override
	public Message<?> transform(Message<?> message) {

		Map<String,Object> headerMap = new HashMap<String,Object>(message.getHeaders());

		headerMap.remove("DataType"); 
		headerMap.put("DataType", "miplatform");
		headerMap.remove("Content-Type");
		headerMap.put("Content-Type",MediaType.APPLICATION_JSON);
		headerMap.put("clientType","miplatform");
		// The payload must be a Map, and it is changed in place: both list entries are removed
		// before the remaining entries are serialized.
		Map map = (Map) message.getPayload();
		
		VariableList vl = (VariableList) map.get("VariableList");
		map.remove("VariableList");
		DatasetList dl = (DatasetList) map.get("DataSetList");
		map.remove("DataSetList");
				
		if (vl != null) {
			for (int i = 0; i < vl.size(); i++){				
				// Both ID and value are converted with toString, so a variable with a null value
				// fails here.
				map.put(vl.get(i).getID().toString(), vl.get(i).getValue().toString());			
			}
		}			
		// Only dataset 0 and its row 0 are read; other datasets and rows are dropped. Because
		// columns are written after variables, a column id equal to a variable id overwrites that
		// variable's value.
		if ( dl != null && dl.size() != 0) {
			for (int i = 0; i < dl.getDataset(0).getColumnCount(); i++) {					
				map.put(dl.getDataset(0).getColumnId(i), dl.getDataset(0).getColumnAsString(0, dl.getDataset(0).getColumnId(i)));
			}
		}
	
		// A new converter is created on every call.
		JsonConverter jsonConverter = new CodehausJsonConverter();
		
		String jsonStr = jsonConverter.toJson(map);
	
		if(log.isDebugEnabled()){
			log.debug("--------------------------------------------------------------------------------------------");
			log.debug("## Payload class =[{}]",message.getPayload().getClass().getCanonicalName());
			log.debug("## Payload toString =[{}]", message.getPayload().toString());
     		log.debug("{}", MessageHeaderUtil.debugLog(headerMap));
			log.debug("--------------------------------------------------------------------------------------------");
		}
		
		// The JSON string replaces the Map as the payload; the original map is not forwarded.
		return MessageBuilder.withPayload(jsonStr).copyHeaders(headerMap).build();
	}
}
