/*
 * Runs an external program without a shell and reads all of its standard output into lines. Only
 * then does it look at the exit code, so a failure can report what the program printed.
 */
package com.zalsavel.sclis.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 
 * OS 명령 실행 유틸 클래스
 */
public final class SystemCommandUtil {

	private SystemCommandUtil() {
		// A constructor reached even by reflection throws, so no instance can exist.
		throw new AssertionError("Can not create Instance!!");
	}

	/**
	 * OS 명령 실행 후 표준 출력 반환
	 * <p>
	 * The command is split on whitespace and started without a shell; its error output goes to
	 * this program's. The call waits for the process to end; a non-zero exit code throws
	 * IOException with what the command printed on its standard output.
	 * 
	 * @param command command line, e.g. "hostid"
	 * @param allLines false returns the first non-blank line, trimmed ("" if nothing was printed);
	 *            true returns the whole output, trimmed
	 * @return standard output of the command
	 */
	public static String execute(String command, boolean allLines) throws IOException, InterruptedException {
		// Splitting on whitespace means no argument can hold a space, and quotes stay literal:
		// "echo 'a b'" gives echo, 'a and b'.
		Process process = new ProcessBuilder(StringUtils.split(command)).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		List<String> lines;
		InputStream is = process.getInputStream();
		try {
			// Reading all output before waitFor keeps a process with a lot of output from blocking
			// on a full pipe.
			lines = IOUtils.readLines(is);
		} finally {
			is.close();
		}
		if (process.waitFor() != 0) {
			throw new IOException("Command [" + command + "] exited with [" + process.exitValue() + "] : " + StringUtils.join(lines, "\n"));
		}
		if (allLines) {
			return StringUtils.join(lines, "\n").trim();
		}
		for (String line : lines) {
			if (StringUtils.isNotBlank(line)) {
				return line.trim();
			}
		}
		return "";
	}
}
