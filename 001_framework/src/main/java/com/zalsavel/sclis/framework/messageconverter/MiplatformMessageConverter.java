/*
 * Turns MiPlatform XML request bodies into either a map of the parsed dataset and variable lists
 * or a MiplatformRequestHandler, and turns controller return values into one dataset sent through
 * PlatformResponse. read builds a MiplatformRequestHandler, which parses the servlet request.
 * write reflects over the getters of the returned object, or of the first list element, to build
 * string columns, then fills one row per object. canRead and canWrite accept the configured media
 * types, a null media type, or the handler class under any media type. The inner
 * StringBufferOutputStream only collects debug text from the platform print helpers.
 */
package com.zalsavel.sclis.framework.messageconverter;

import com.tobesoft.platform.PlatformResponse;
import com.tobesoft.platform.data.Dataset;
import com.tobesoft.platform.data.DatasetList;
import com.tobesoft.platform.data.Variable;
import com.tobesoft.platform.data.VariableList;
import com.tobesoft.platform.data.Variant;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.util.Assert;

/**
 * Bridges MiPlatform XML traffic and Spring MVC. Request bodies become a map of the parsed dataset
 * and variable lists, or the request handler itself for a parameter of that type. Return values
 * become one dataset, sent together with a fixed variable list.
 */
public class MiplatformMessageConverter implements HttpMessageConverter<Object> {

	protected Logger log = LoggerFactory.getLogger(MiplatformMessageConverter.class);
	
	private String contentType = "text/xml";
	private String encoding    = "utf-8";
	
	/**
	 * The constructor replaces this with text/xml, so the empty default only lasts during
	 * construction.
	 */
	private List<MediaType> supportedMediaTypes = Collections.emptyList();
	
	public MiplatformMessageConverter() {
		List<MediaType> supportedMediaTypes = new ArrayList<MediaType>();
		supportedMediaTypes.add(MediaType.TEXT_XML);
		setSupportedMediaTypes(supportedMediaTypes);
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public List<MediaType> getSupportedMediaTypes() {
		// Callers get a read-only view, and any change has to go through setSupportedMediaTypes.
		return Collections.unmodifiableList(this.supportedMediaTypes);
	}

	public void setSupportedMediaTypes(List<MediaType> supportedMediaTypes) {
		// A null or empty list fails with IllegalArgumentException, so at least one type stays
		// configured after construction.
		Assert.notEmpty(supportedMediaTypes, "'supportedMediaTypes' must not be empty");
		// Copies the caller's list so that later changes to it do not alter this converter.
		this.supportedMediaTypes = new ArrayList<MediaType>(supportedMediaTypes);
	}
	
	//마이플랫폼 이기종 통신을 위한 처리 (지원 MediaType 이거나 MiplatformRequestHandler 타입인 경우 읽기 가능)
	public boolean canRead(Class<?> clazz, MediaType mediaType) {
		// The handler class is readable under any media type, so a controller parameter of that
		// type is served whatever the request's content type.
		if (isReadable(mediaType) || MiplatformRequestHandler.class.equals(clazz)) {
			return true;
		}
		return false;
	}

	private boolean isReadable(MediaType mediaType) {
		// A missing content type counts as readable.
		if (mediaType == null) {
			return true;
		}
		for (MediaType supportedMediaType : getSupportedMediaTypes()) {
			if (supportedMediaType.includes(mediaType)) {
				return true;
			}
		}
		return false;
	}

	//마이플랫폼 이기종 통신을 위한 처리 (지원 MediaType 과 호환되거나 MiplatformRequestHandler 타입인 경우 쓰기 가능)
	public boolean canWrite(Class<?> clazz, MediaType mediaType) {
		if (isWritable(mediaType) || MiplatformRequestHandler.class.equals(clazz)) {
			return true;
		}
		return false;
	}

	private boolean isWritable(MediaType mediaType) {
		if (mediaType == null) {
			return true;
		}
		for (MediaType supportedMediaType : getSupportedMediaTypes()) {
			if (supportedMediaType.isCompatibleWith(mediaType)) {
				return true;
			}
		}
		return false;
	}

	//마이플랫폼 입력 데이터 처리를 위한 변환. 
	public Object read(Class<? extends Object> clazz, HttpInputMessage inputMessage) throws HttpMessageNotReadableException {
		try {
			Map<String, List<String>> headerMap = inputMessage.getHeaders();
			// DataType is set on the same header map that is logged below, so the debug output
			// lists it too.
			inputMessage.getHeaders().set("DataType", "miplatform");
			
			for (String headerKey : headerMap.keySet()) {
				this.log.debug("miConverters headerMap {} : {}", headerKey, headerMap.get(headerKey).toString());
			}
			
			// This needs a servlet-backed message. Any other type, like any parse failure below,
			// ends in the catch and becomes HttpMessageNotReadableException.
			HttpServletRequest request = ((ServletServerHttpRequest) inputMessage).getServletRequest();
			
			// The handler parses the body when it is constructed, so the input is consumed before
			// the type check below for both kinds of result.
			MiplatformRequestHandler mrh = new MiplatformRequestHandler(request);
			if (MiplatformRequestHandler.class.equals(clazz)) {
				return mrh;
			}
			// Controllers that take this map read the parsed lists under the keys DataSetList and
			// VariableList.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("DataSetList", mrh.getInputDataSetList());
			map.put("VariableList", mrh.getInputVariableList());
			
			if (this.log.isDebugEnabled()) {
				StringBufferOutputStream outputStream = new StringBufferOutputStream();
				VariableList.printVariables(outputStream, mrh.getInputVariableList(), true);
				this.log.debug("*** Request MiPlatform Variable List ******************************");
				this.log.debug(outputStream.toString());
				this.log.debug("*******************************************************************");
				
				// The same buffer is reused for the dataset dump after the variable dump is
				// logged.
				outputStream.clear();
				DatasetList.printDatasets(outputStream, mrh.getInputDataSetList(), true, true, true);
				this.log.debug("*** Request MiPlatform DataSet List *******************************");
				this.log.debug(outputStream.toString());
				this.log.debug("*******************************************************************");
			}

			return map;
		} catch (Exception e) { 
			log.error(e.getMessage());
			throw new HttpMessageNotReadableException("Could not transform [" + clazz + "]", e);
		} 
	}

	//마이플랫폼 변수/데이터 셋 리스트 변환
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void write(Object object, MediaType mediaType, HttpOutputMessage outputMessage) throws HttpMessageNotWritableException {
		Class clazz = null;
		Method[] methodList = null;
		
		DatasetList dl = new DatasetList();
		
		Dataset ds = null;
		try {
			// A return value equal to the string "null" produces no dataset, but the variable list
			// is still sent.
			if (!object.equals("null")) {
				if (object instanceof List) {
					List list = (List)object;
					if (list != null && !list.isEmpty()) {
						// Columns come from the first element's class, and every element is read
						// with those getters. An element of another class makes invoke throw
						// IllegalArgumentException, reported as HttpMessageNotWritableException.
						// An empty list yields no dataset.
						clazz = list.get(0).getClass();
						ds = new Dataset(clazz.getSimpleName());
						methodList = generateDatasetColumn(ds, clazz);

						for (Object obj : list)
							convertVotoDataset(ds, clazz, methodList, obj);
					}
				} else if (object != null) {
					clazz = object.getClass();
					// The dataset is named after the simple class name: a returned UserVo gives a
					// dataset UserVo with one row.
					ds = new Dataset(clazz.getSimpleName());
					methodList = generateDatasetColumn(ds, clazz);
					convertVotoDataset(ds, clazz, methodList, object);
				}
			}

			if (ds != null) {
				dl.addDataset(ds);
			}
			
			// This single variable is sent with every response, even when the dataset list is
			// empty.
			Variable v = new Variable("K", new Variant(123));
			VariableList vl = new VariableList();
			vl.add(v);
			
			HttpServletResponse response = ((ServletServerHttpResponse) outputMessage).getServletResponse();
			response.setContentLength(-1);
			// The body is written in the configured encoding, utf-8 unless setEncoding changed it.
			PlatformResponse platformResponse = new PlatformResponse(response, this.encoding);
			platformResponse.sendData(vl, dl);
			
			if (this.log.isDebugEnabled()) {
				StringBufferOutputStream outputStream = new StringBufferOutputStream();
				VariableList.printVariables(outputStream, vl, true);
				this.log.debug("*** Response MiPlatform Variable List ******************************");
				this.log.debug(outputStream.toString());
				this.log.debug("********************************************************************");
				
				outputStream.clear();
				DatasetList.printDatasets(outputStream, dl, true, true, true);
				this.log.debug("*** Response MiPlatform DataSet List *******************************");
				this.log.debug(outputStream.toString());
				this.log.debug("********************************************************************");
			}
		} catch (IllegalArgumentException e) {
			throw new HttpMessageNotWritableException("Could not write [" + object + "]", e);
		} catch (IllegalAccessException e) {
			throw new HttpMessageNotWritableException("Could not write [" + object + "]", e);
		} catch (InvocationTargetException e) {
			throw new HttpMessageNotWritableException("Could not write [" + object + "]", e);
		} catch (IOException e) {
			throw new HttpMessageNotWritableException("Could not write [" + object + "]", e);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Method[] generateDatasetColumn(Dataset ds, Class clazz) {
		List getMethods = new ArrayList();
		// getDeclaredMethods returns only methods declared on this class, not inherited ones, in
		// no particular order, so the column order is not fixed.
		Method[] methodList = clazz.getDeclaredMethods();

		for (Method method : methodList)
			if (method.getName().startsWith("get")) {
				// The name loses its get prefix and its first capital, so getUserName becomes
				// column userName. Every column is added as a string column.
				ds.addStringColumn(StringUtils.uncapitalize(method.getName().substring(3)));
				getMethods.add(method);
			}
		return (Method[])getMethods.toArray(new Method[0]);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void convertVotoDataset(Dataset ds, Class clazz, Method[] getMethodArray, Object obj)
			throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Appends one row per object and fills each column by calling its getter with no
		// arguments. The column name is derived the same way as in generateDatasetColumn, so the
		// two must change together.
		int rowIndex = ds.appendRow();
		for (Method getMethod : getMethodArray)
			ds.setColumn(rowIndex, StringUtils.uncapitalize(getMethod.getName().substring(3)), new Variant(getMethod.invoke(obj)));
	}

	public class StringBufferOutputStream extends OutputStream {
		private StringBuffer textBuffer = new StringBuffer();

		@Override
		public void write(int b) throws IOException {
			// Each byte is appended as one char, with no charset decoding.
			char ch = (char)b;
			this.textBuffer.append(ch);
		}

		@Override
		public String toString() {
			return this.textBuffer.toString();
		}

		public void clear() {
			// Emptying the buffer lets one stream hold the variable dump and then the dataset
			// dump.
			this.textBuffer.delete(0, this.textBuffer.length());
		}
	}
}
