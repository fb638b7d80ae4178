package com.zalsavel.sclis.framework.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * OS 명령 실행 유틸 클래스
 */
public final class SystemCommandUtil {
	private static Logger log = LoggerFactory.getLogger(SystemCommandUtil.class);

	private SystemCommandUtil() {
		throw new AssertionError("Can not create Instance!!");
	}

	/**
	 * OS 명령 실행 후 표준 출력 반환
	 * <p>
	 * The command is split on whitespace, as Runtime.exec(String) does, and started without a
	 * shell, so pipes, redirections and quotes are not interpreted. The whole standard output is
	 * read in the platform default charset and the call waits for the process to end. Standard
	 * error is read alongside and only logged. A non-zero exit code throws IOException.
	 * 
	 * @param command command line, e.g. "hostid"
	 * @param allLines false returns the first non-blank line, trimmed ("" if nothing was printed);
	 *            true returns every line joined with '\n', trimmed at both ends
	 * @return standard output of the command
	 * @throws IOException the command is empty, cannot be started or ends with a non-zero code
	 * @throws InterruptedException the waiting thread is interrupted
	 */
	public static String execute(String command, boolean allLines) throws IOException, InterruptedException {
		List<String> commandArgs = new ArrayList<String>();
		if (command != null) {
			StringTokenizer tokenizer = new StringTokenizer(command);
			while (tokenizer.hasMoreTokens()) {
				commandArgs.add(tokenizer.nextToken());
			}
		}
		if (commandArgs.isEmpty()) {
			throw new IOException("Command is empty.");
		}

		Process process = new ProcessBuilder(commandArgs).start();
		process.getOutputStream().close();

		StreamReader errorReader = new StreamReader(process.getErrorStream());
		Thread errorThread = new Thread(errorReader, "SystemCommandUtil-stderr");
		errorThread.setDaemon(true);
		errorThread.start();

		List<String> lines;
		int exitCode;
		try {
			lines = readLines(process.getInputStream());
			exitCode = process.waitFor();
			errorThread.join();
		} catch (IOException | InterruptedException e) {
			process.destroy();
			throw e;
		}

		if (log.isDebugEnabled()) {
			log.debug("Command [{}] exited with [{}]", command, exitCode);
		}
		if (exitCode != 0) {
			throw new IOException(new StringBuilder("Command [").append(command).append("] exited with [")
					.append(exitCode).append("] : ").append(errorReader.getText()).toString());
		}
		if (errorReader.getText().length() > 0) {
			log.warn("Command [{}] printed to standard error : {}", command, errorReader.getText());
		}

		if (!allLines) {
			for (String line : lines) {
				if (line.trim().length() > 0) {
					return line.trim();
				}
			}
			return "";
		}

		StringBuilder result = new StringBuilder();
		for (String line : lines) {
			if (result.length() > 0) {
				result.append('\n');
			}
			result.append(line);
		}
		return result.toString().trim();
	}

	private static List<String> readLines(InputStream is) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	/**
	 * Drains a stream on its own thread so that a process writing much to it cannot block.
	 */
	private static class StreamReader implements Runnable {
		private final InputStream is;
		private final StringBuilder text = new StringBuilder();

		StreamReader(InputStream is) {
			this.is = is;
		}

		@Override
		public void run() {
			try {
				for (String line : readLines(is)) {
					synchronized (text) {
						if (text.length() > 0) {
							text.append('\n');
						}
						text.append(line);
					}
				}
			} catch (IOException e) {
				log.debug("Cannot read standard error.", e);
			}
		}

		String getText() {
			synchronized (text) {
				return text.toString().trim();
			}
		}
	}
}
