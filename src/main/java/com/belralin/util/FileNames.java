package com.belralin.util;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

/**
 * Utility methods for file names.
 */
public class FileNames {

  private static final Logger log = Logger.getLogger(FileNames.class.getName());

  public static final char[] ILLEGAL_FILENAME_CHARS = {
    '/', '\\', '?', '%', '*', ':', '|', '"', '<', '>'
  };

  public static final Charset UTF8 = StandardCharsets.UTF_8;
  public static final Charset LATIN1 = StandardCharsets.ISO_8859_1;

  /**
   * Returns the parent directory of the working directory.
   * <p>
   * This may return {@code null} if the working directory does not have any
   * parent directory.
   *
   * @return The parent directory of the working directory
   */
  public static File getParentOfWorkingDir() {
    try {
      // getAbsoluteFile is needed because the bare path "." has no parent; the parent is taken by
      // dropping the last name, which is "." itself.
      return new File(".").getAbsoluteFile().getParentFile();
    } catch (Throwable ex) {
      throw new RuntimeException("unexpected", ex);
    }
  }
}
