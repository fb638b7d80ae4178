/*
 * Checks how CelloMessageSource picks a text from the terms seeded for the test program. A term is
 * chosen by locale, falling back to the default, and by depth, falling back to the nearest lower
 * entry; the tests also cover the id forms and placeholders that callers use. The source is
 * injected by Spring through ProgramTestSupport, so every test reads the same loaded terms.
 * CelloException is then run against that source to show which of its terms each getter returns,
 * and in which language.
 */
package com.zalsavel.sclis.prp.framework;

import static org.junit.Assert.assertEquals;

import com.zalsavel.sclis.framework.exception.CelloException;
import com.zalsavel.sclis.framework.messagesource.CelloMessageSource;
import com.zalsavel.sclis.prp.ProgramTestSupport;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** CelloMessageSource's rules and CelloException's message resolution, on the seeded terms. */
public class MessageResolutionTest extends ProgramTestSupport {

	/**
	 * A language-only locale; the Locale constructor lowercases the language, so lookups see "ko"
	 * with no country.
	 */
	private static final Locale KOREAN = new Locale("KO");

	@Autowired
	private CelloMessageSource messageSource;

	@Test
	public void depthFallsBackToTheNearestLowerEntry() {
		// AUTH at depth 3 returns the same text that depth 2 gives in the next test, so the
		// missing depth drops to the entry below it; depth 1 has its own text.
		assertEquals("서비스 권한", messageSource.getResource("AUTH", 3, KOREAN));
		assertEquals("권한", messageSource.getResource("AUTH", 1, KOREAN));
		assertEquals("세션이 만료되었습니다. 다시 로그인하십시오.", messageSource.getResource("C00001", 2, KOREAN));
	}

	@Test
	public void unloadedLocaleFallsBackToTheDefaultAndUnknownIdsComeBackAsThemselves() {
		// French has no loaded terms, so the English default answers; KOREA carries a country and
		// still reaches the Korean terms.
		assertEquals("Authority of the service", messageSource.getResource("AUTH", 2, Locale.FRENCH));
		assertEquals("서비스 권한", messageSource.getResource("AUTH", 2, Locale.KOREA));
		// An id with no term comes back unchanged rather than as null.
		assertEquals("NO_SUCH_TERM", messageSource.getResource("NO_SUCH_TERM", Locale.ENGLISH));
	}

	@Test
	public void lowerCamelCaseIdsStatusCodesAndArgumentsResolve() {
		// The camel-case id reaches the USER_ID term listed in the partition test, and the status
		// lookup answers with the text of the seeded MC_USE_SCD_N term.
		assertEquals("사용자ID", messageSource.getResource("userId", KOREAN));
		assertEquals("미사용", messageSource.getStatusResource("USE_SCD", "N", KOREAN));
		// The argument fills the message's placeholder.
		assertEquals("User ID is required.", messageSource.getResource("C00013", new Object[] { "User ID" }, Locale.ENGLISH));
	}

	@Test
	public void partitionsSplitAllTermsOfALocale() {
		Set<String> ids = new HashSet<String>();
		int partitions = 0;
		// Partitions are fetched by rising index until all 14 seeded ids have been seen; the
		// counter then holds how many were needed, so 14 terms must spread over exactly 7
		// partitions.
		for (int index = 0; ids.size() < 14; index++, partitions++) {
			for (Map.Entry<String, Map<Integer, String>> entry : messageSource.getPartitionedList(KOREAN, index)) {
				ids.add(entry.getKey());
			}
		}
		assertEquals(7, partitions);
		assertEquals(new HashSet<String>(Arrays.asList("C00001", "C00002", "C00013", "C00019", "C00039", "C00042", "C00044", "C00051",
				"C00148", "C00149", "AUTH", "USER_ID", "MC_USE_SCD_Y", "MC_USE_SCD_N")), ids);
	}

	@Test
	public void celloExceptionResolvesItsTermsInTheGivenLocale() {
		// The code and its argument make the first message; addMessage appends AUTH at depth 2 as
		// a second one.
		CelloException exception = new CelloException("C00042", new String[] { "System (PRP)" });
		exception.addMessage("AUTH", 2);

		assertEquals("System (PRP)이(가) 존재하지 않습니다.", exception.getErrorMessage(messageSource, KOREAN));
		List<String> messages = exception.getErrorMessages(messageSource, Locale.ENGLISH);
		assertEquals(Arrays.asList("System (PRP) does not exist.", "Authority of the service"), messages);
		// getMessage takes no source or locale and still gives the English text of the first term;
		// the no-argument constructor gives a general error text.
		assertEquals("System (PRP) does not exist.", exception.getMessage());
		assertEquals("An error occurred. Please retry or contact the administrator.", new CelloException().getMessage());
		// With a cause, getMessages carries the cause's toString instead of the C00001 text.
		assertEquals(Arrays.asList(new IllegalStateException("cause").toString()),
				new CelloException(new IllegalStateException("cause"), "C00001").getMessages());
	}
}
