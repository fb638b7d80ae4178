/*
 * Calls the framework's static helpers directly, with no Spring context. It covers date arithmetic
 * on formatted strings, decimal arithmetic on numeric strings, running an external command, and
 * hashing, encoding and encryption round trips. Each test fixes its inputs and compares exact
 * outputs, so a change of format, rounding or character handling shows up as a failed equality.
 * Only the command test touches the file system, through a JUnit temporary folder.
 */
package com.zalsavel.sclis.prp.framework;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import com.zalsavel.sclis.framework.security.RSAKeySet;
import com.zalsavel.sclis.framework.util.DateUtils;
import com.zalsavel.sclis.framework.util.EncryptionUtil;
import com.zalsavel.sclis.framework.util.MathUtils;
import com.zalsavel.sclis.framework.util.SystemCommandUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.apache.commons.codec.binary.Hex;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** DateUtils, MathUtils, SystemCommandUtil and EncryptionUtil, the static helpers of the framework. */
public class UtilitiesTest {

	/**
	 * JUnit creates the folder before each test and deletes it afterwards, so the script never
	 * outlives its test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addSecondReturnStringAddsSecondsInThePattern() {
		// Fifteen seconds added ten seconds before midnight give five seconds past midnight of the
		// next day, in the same compact pattern. With an explicit pattern the rollover carries
		// into a new year, and text that does not parse gives null.
		assertEquals("20261216000005", DateUtils.addSecondReturnString("20261215235950", 15));
		assertEquals("2027-01-01 00:00:01", DateUtils.addSecondReturnString("2026-12-31 23:59:59", 2, "yyyy-MM-dd HH:mm:ss"));
		assertNull(DateUtils.addSecondReturnString("tomorrow", 1));
	}

	@Test
	public void divideWithAScaleRoundsHalfEven() {
		// With half-even rounding, 5/8 is 0.625 and the kept digit 2 is even, so it stays 0.62;
		// 2/3 becomes 0.667 because the dropped part is over half.
		assertEquals("0.62", MathUtils.divide("5", "8", 2));
		assertEquals("2.0", MathUtils.divide("5", "2", 0));
		assertEquals("0.667", MathUtils.divide("2", "3", 3));
	}

	@Test
	public void plusAndMultiplyShowTheScaleOfTheirInputs() {
		// Integer inputs give integer text, and 0.25 plus 0.5 keeps the two decimals of the more
		// precise input.
		assertEquals("3", MathUtils.plus("1", "2"));
		assertEquals("6", MathUtils.multiply("2", "3"));
		assertEquals("0.75", MathUtils.plus("0.25", "0.5"));
	}

	@Test
	public void executeReturnsOnlyTheStandardOutput() throws Exception {
		File script = folder.newFile("hostid.sh");
		// The script writes a warning to standard error and one line to standard output, then
		// exits with the code given as its first argument; it needs a POSIX shell at /bin/sh.
		Files.write(script.toPath(), "#!/bin/sh\necho 'warning: no hostid device' >&2\necho 7f0101a8\nexit $1\n".getBytes(StandardCharsets.UTF_8));
		// Without the execute bit the script could not be started directly as a command.
		script.setExecutable(true);

		// The stderr line is absent from the result whichever value the second argument has.
		assertEquals("7f0101a8", SystemCommandUtil.execute(script.getPath() + " 0", false));
		assertEquals("7f0101a8", SystemCommandUtil.execute(script.getPath() + " 0", true));
		try {
			// Exit code 3 must raise an IOException whose message carries the code and the
			// standard output, but not the standard error.
			SystemCommandUtil.execute(script.getPath() + " 3", false);
			fail();
		} catch (IOException e) {
			assertThat(e.getMessage(), containsString("exited with [3] : 7f0101a8"));
			assertThat(e.getMessage(), not(containsString("warning")));
		}
	}

	@Test
	public void encryptionRoundTrips() throws Exception {
		String sha256 = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
		// The expected digest is checked as lowercase hex text and, decoded by commons-codec, as
		// raw bytes.
		assertEquals(sha256, EncryptionUtil.hashHexString("abc"));
		assertArrayEquals(Hex.decodeHex(sha256.toCharArray()), EncryptionUtil.hashByteArray("abc"));

		assertEquals("YWJj", EncryptionUtil.base64Encoding("abc"));
		// Korean text survives encoding and decoding unchanged.
		assertEquals("사용자 id", EncryptionUtil.base64Decoding(EncryptionUtil.base64Encoding("사용자 id")));

		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit key pair on each run keeps the test independent of any stored key.
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		RSAKeySet keySet = new RSAKeySet();
		keySet.setPublicKey(pair.getPublic());
		keySet.setPrivateKey(pair.getPrivate());
		String rsa = EncryptionUtil.rsaEncryption("사용자 id", keySet);
		// Two encryptions of the same text differ, so the ciphertext can only be checked by
		// decrypting it.
		assertNotEquals(rsa, EncryptionUtil.rsaEncryption("사용자 id", keySet));
		assertEquals("사용자 id", EncryptionUtil.rsaDecription(rsa, keySet));

		String aes = EncryptionUtil.aesEncryption("사용자 id", "key");
		// The key is padded with zeros to 16 characters and cut after 16: "key" and "key" plus 13
		// zeros give the same ciphertext, and anything past the sixteenth character is ignored.
		assertEquals(aes, EncryptionUtil.aesEncryption("사용자 id", "key0000000000000"));
		assertEquals(aes, EncryptionUtil.aesEncryption("사용자 id", "key0000000000000-ignored"));
		assertEquals("사용자 id", EncryptionUtil.aesDecryption(aes, "key"));
	}
}
