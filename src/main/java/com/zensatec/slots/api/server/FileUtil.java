package com.zensatec.slots.api.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads and writes the backup copy of the engines config, as UTF-8.
 */
public class FileUtil {

	/**
	 * A file that can't be read throws UncheckedIOException.
	 */
	public static String readJsonFile(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Replaces the file's content with text.
	 */
	public static void writeToFile(String text, String path) throws IOException {
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}
}
