package com.zalsavel.sclis.framework.exception;

import com.anyframe.online.runtime.support.BeanService;
import com.zalsavel.sclis.framework.constant.CommonConstant;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.framework.util.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * <pre>
 * cello exception
 * 
 * </pre>
 */
public class CelloException extends RuntimeException {
	
	/**
	 * The list always gets at least one entry before it is read, so every accessor that goes
	 * through getTermVos sees a non-empty list.
	 */
	private static final long serialVersionUID = 6121764554266549429L;

	/**
	 * List of Term Vo.
	 */
	private List<TermVo> termVos = new ArrayList<TermVo>();
	
	/**
	 * Global Access 방식에서 Exception변환시 사용되는 Option값
	 */
	private String exceptionOptionValue;
	
	/**
	 * 생성자
	 */
	public CelloException() {
	}
	
	/**
	 * Constructor
	 * 
	 * @param termId
	 * @param index
	 * @param messageArgs
	 */
	public CelloException(String termId, Integer index, String[] messageArgs) {
		// No detail message is passed to super here, so super.getMessage() stays null and
		// getMessages() falls back to the resolved term messages.
		termVos.add(new TermVo(termId, index, messageArgs));
	}

	/**
	 * Constructor
	 * 
	 * @param termId
	 */
	public CelloException(String termId) {
		// Every shorthand constructor and addMessage overload uses index 1 when none is given.
		this(termId, 1, null);
	}

	/**
	 * Constructor
	 * 
	 * @param termId
	 * @param index
	 */
	public CelloException(String termId, Integer index) {
		this(termId, index, null);
	}

	/**
	 * Constructor
	 * 
	 * @param termId
	 * @param messageArgs
	 */
	public CelloException(String termId, String[] messageArgs) {
		this(termId, 1, messageArgs);
	}
	
	/**
	 * Constructor
	 * 
	 * @param occuredException
	 * @param termId
	 * @param index
	 * @param messageArgs
	 */
	public CelloException(Throwable occuredException, String termId, Integer index, String[] messageArgs) {
		// Throwable(Throwable) sets the detail message to cause.toString() when the cause is
		// non-null, so getMessages() then returns that single string instead of the term messages.
		super(occuredException);
		termVos.add(new TermVo(termId, index, messageArgs));
	}
	
	/**
	 * Constructor
	 * 
	 * @param occuredException
	 * @param termId
	 */
	public CelloException(Throwable occuredException, String termId) {
		this(occuredException, termId, 1, null);
	}

	/**
	 * Constructor
	 * 
	 * @param occuredException
	 * @param termId
	 * @param messageArgs
	 */
	public CelloException(Throwable occuredException, String termId, String[] messageArgs) {
		this(occuredException, termId, 1, messageArgs);
	}

	/**
	 * Constructor
	 * 
	 * @param occuredException
	 * @param termId
	 * @param index
	 */
	public CelloException(Throwable occuredException, String termId, Integer index) {
		this(occuredException, termId, index, null);
	}
	
	/**
	 * message 추가
	 * 
	 * @param termId
	 * @param index
	 * @param messageArgs
	 */
	public void addMessage(String termId, Integer index, String[] messageArgs) {
		termVos.add(new TermVo(termId, index, messageArgs));
	}
	
	/**
	 * message 추가
	 * 
	 * @param termId
	 */
	public void addMessage(String termId) {
		addMessage(termId, 1, null);
	}

	/**
	 * message 추가
	 * 
	 * @param termId
	 * @param index
	 */
	public void addMessage(String termId, Integer index) {
		addMessage(termId, index, null);
	}

	/**
	 * message 추가
	 * 
	 * @param termId
	 * @param messageArgs
	 */
	public void addMessage(String termId, String[] messageArgs) {
		addMessage(termId, 1, messageArgs);
	}
	
	/**
	 * first term id 조회
	 * 
	 * @return
	 */
	public String getTermId() {
		return getTermVo().getTermId();
	}
	
	/**
	 * all term id list 조회
	 * 
	 * @return
	 */
	public List<String> getTermIds() {
		List<String> termIds = new ArrayList<String>();
		for (TermVo termVo : getTermVos()) {
			termIds.add(termVo.getTermId());
		}
		return termIds;
	}
	
	/**
	 * term vo list 조회
	 * 
	 * @return
	 */
	public List<TermVo> getTermVos() {
		// This getter mutates the list: on an empty list it appends the C00002 fallback, so
		// getMessageSize() can change after any read.
		checkEmptyTermList();
		return termVos;
	}

	/**
	 * first term vo 조회
	 * 
	 * @return
	 */
	public TermVo getTermVo() {
		TermVo result = null;
		// After checkEmptyTermList the list holds at least one entry, so this returns the first
		// one.
		if (getTermVos() != null && !getTermVos().isEmpty()) {
			result = getTermVos().get(0);
		}
		return result;
	}
	
	/**
	 * message size 조회
	 * 
	 * @return
	 */
	public int getMessageSize() {
		// Reads the field directly without the fallback, so a no-arg instance reports 0 until a
		// getter adds C00002.
		return termVos.size();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// The detail message is always replaced. Any exception from the bean lookup or resolution,
		// or an empty result, yields the fixed English text.
		String message = super.getMessage();
		try {
			message = getErrorMessage(getDefaultLocale());
		} catch (Exception e) {
			message = "Please retry or contact the administrator.";
		}
		if(StringUtils.isEmpty(message)) {
			message = "Please retry or contact the administrator.";
		}
		return message;
	}

	/**
	 * error message 조회
	 * 
	 * @param locale
	 * @return
	 */
	public String getErrorMessage(Locale locale) {
		// The message source bean is looked up on every call.
		return getErrorMessage(BeanService.getBean("messageSource", CelloMessageSource.class), locale);
	}

	/**
	 * error message 조회
	 * 
	 * @param messageSource
	 * @param locale
	 * @return
	 */
    public String getErrorMessage(CelloMessageSource messageSource, Locale locale) {
        
        TermVo termVo = getTermVo();
        // Only the first term is resolved; use getErrorMessages for all of them.
        return messageSource.getResource(termVo.getTermId(), termVo.getTermIndex(), termVo.getArgs(), locale);
    }

	/**
	 * error message 조회
	 * 
	 * @return 
	 */
	public List<String> getMessages() {
		List<String> messages = new ArrayList<String>();
		// This is only non-empty for the cause constructors, where it holds cause.toString() and
		// the terms are not resolved.
		String message = super.getMessage();
		if(StringUtils.isEmpty(message)) {
			messages = getErrorMessages(getDefaultLocale());
		} else {
			messages.add(message);
		}
		return messages;
	}

	/**
	 * error messages 조회
	 * 
	 * @param locale
	 * @return
	 */
	public List<String> getErrorMessages(Locale locale) {
		return getErrorMessages(BeanService.getBean("messageSource", CelloMessageSource.class), locale);
	}

	/**
	 * error messages 조회
	 * 
	 * @param messageSource
	 * @param locale
	 * @return
	 */
    public List<String> getErrorMessages(CelloMessageSource messageSource, Locale locale) {
        List<String> messages = new ArrayList<String>();
        for (TermVo termVo : getTermVos()) {
        	messages.add(messageSource.getResource(termVo.getTermId(), termVo.getTermIndex(), termVo.getArgs(), locale));
        }
        return messages;
    }

	/**
	 * default locale 조회
	 * 
	 * @return
	 */
	private Locale getDefaultLocale() {
		Locale result = CommonConstant.DEFAULT_LOCALE;
		try {
			// Falls back to CommonConstant.DEFAULT_LOCALE whenever SessionUtil.getLocale() throws.
			result = SessionUtil.getLocale();
		} catch (Exception e) {
			//do nothing
		}
		return result;
	}

	/**
	 * term value object 빈값 채크
	 */
	private void checkEmptyTermList() {
		if(termVos == null) {
			termVos = new ArrayList<TermVo>();
		}
		if(termVos.isEmpty()) {
			// C00002 is also the id the transformers use when wrapping exceptions that are not
			// CelloException.
			termVos.add(new TermVo("C00002", 1, null));
		}
	}
	
	/**
	 * global access 방식의 Exception 변환시 사용된 value
	 * @return the exceptionOptionValue
	 */
	public String getExceptionOptionValue() {
		return exceptionOptionValue;
	}

	/**
	 * global access 방식의 Exception 변환시 사용된 value
	 * 
	 * @param exceptionOptionValue
	 *            the exceptionOptionValue to set
	 */
	public void setExceptionOptionValue(String exceptionOptionValue) {
		this.exceptionOptionValue = exceptionOptionValue;
	}

	/**
	 * 
	 * vo class for Error TERM_ID, TERM_INDEX, and MESSAGE_ARGUMENT
	 * 
	 */
	public class TermVo {
		/**
		 * TERM_ID
		 */
		private String termId;

		/**
		 * TERM_INDEX
		 */
		private Integer termIndex = 1;

		/**
		 * MESSAGE_ARGUMENT
		 */
		private String[] args;

		/**
		 * Constructor
		 * 
		 * @param termId
		 * @param index
		 * @param messageArgs
		 */
		public TermVo(String termId, Integer index, String[] messageArgs) {
			// An explicit null index is stored as null. Only the shorthand constructors default it
			// to 1, and the field initializer is always overwritten here.
			this.termId = termId;
			this.termIndex = index;
			this.args = messageArgs;
		}
		
		/**
		 * Constructor
		 * 
		 * @param termId
		 * @param messageArgs
		 */
		public TermVo(String termId, String[] messageArgs) {
			this(termId, 1, messageArgs);
		}

		/**
		 * Constructor
		 * 
		 * @param termId
		 * @param index
		 */
		public TermVo(String termId, Integer index) {
			this(termId, index, null);
		}

		/**
		 * Constructor
		 * 
		 * @param termId
		 */
		public TermVo(String termId) {
			this(termId, 1, null);
		}
		
		/**
		 * Gets the TERM_ID
		 * 
		 * @return the TERM_ID
		 */
		public String getTermId() {
			return termId;
		}

		/**
		 * Sets the TERM_ID
		 * 
		 * @param termId
		 *            the TERM_ID to set
		 */
		public void setTermId(String termId) {
			this.termId = termId;
		}

		/**
		 * Gets the TERM_INDEX
		 * 
		 * @return the TERM_INDEX
		 */
		public Integer getTermIndex() {
			return termIndex;
		}

		/**
		 * Sets the TERM_INDEX
		 * 
		 * @param termIndex
		 *            the TERM_INDEX to set
		 */
		public void setTermIndex(Integer termIndex) {
			this.termIndex = termIndex;
		}

		/**
		 * Gets the MESSAGE_ARGUMENT
		 * 
		 * @return the MESSAGE_ARGUMENT
		 */
		public String[] getArgs() {
			return args;
		}

		/**
		 * Sets the MESSAGE_ARGUMENT
		 * 
		 * @param args
		 *            the MESSAGE_ARGUMENT to set
		 */
		public void setArgs(String[] args) {
			this.args = args;
		}
	}
}
