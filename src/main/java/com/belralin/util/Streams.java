package com.belralin.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility methods for {@link InputStream}, {@link OutputStream}, etc.
 */
public class Streams {

  private static final Logger log = Logger.getLogger(Streams.class.getName());

  private Streams() {
  }

  /**
   * Copies from the given input stream {@code in} to the given output stream
   * {@code out}.
   * <p>
   * After this method is executed both streams are closed, even if an
   * {@link IOException} is thrown by a read or write operation.
   * <p>
   * <b>Note:</b> This method is implemented using a fixed down-sized buffer of
   * 64 kb. Thus, this method is suitable for copying (very) large streams so,
   * for example, a file can be copied without running out of memory.
   *
   * @param in An arbitrary input stream.
   * @param out An arbitrary output stream.
   */
  public static void copy(InputStream in, OutputStream out) {
    copyWithBufferSize(in, out, 64 * 1024);
  }

  /**
   * Closes both streams in every case. Sizes at or below zero or above 1 MiB fall back to 64 KiB
   * with a warning; for example 2,000,000 becomes 65,536.
   */
  public static void copyWithBufferSize(InputStream in, OutputStream out, int bufferSize) {
    try {

      int defaultBufferSize = 64 * 1024;
      int maxBufferSize = 1024 * 1024;

      if (bufferSize <= 0) {
        log.log(Level.WARNING, "bufferSize " + bufferSize + " <= 0. using default buffer size (" + defaultBufferSize + ")");
        bufferSize = defaultBufferSize;
      }

      if (bufferSize > maxBufferSize) {
        log.log(Level.WARNING, "bufferSize " + bufferSize + " > max buffer size (" + maxBufferSize + "). using default buffer size (" + defaultBufferSize + ")");
        bufferSize = defaultBufferSize;
      }

      byte[] buffer = new byte[bufferSize];
      int n;

      // read returns -1 only at end of stream; a zero-byte read keeps the loop going.
      while ((n = in.read(buffer)) >= 0) {
        out.write(buffer, 0, n);
      }

      // Flushing inside the try lets write failures be rethrown, whereas failures while closing
      // are only logged.
      out.flush();

    } catch (IOException e) {
      // Checked I/O errors leave as an unchecked RuntimeException.
      rethrow(e);
    } finally {
      closeInputQuietly(in);
      closeOutputQuietly(out);
    }
  }

  /**
   * Reads all bytes from the given input stream {@code in}.
   * <p>
   * After this method is executed the given stream is closed, even if an
   * {@link IOException} is thrown by a read or write operation.
   *
   * @param in An arbitrary input stream.
   * @return The bytes read from the given stream.
   */
  public static byte[] readAllBytes(InputStream in) {
    // Closing an in-memory output stream has no effect, so its bytes stay readable after copy
    // closes it.
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    copy(in, out);
    return out.toByteArray();
  }

  /**
   * Writes the given bytes to the given output stream.
   * <p>
   * After this method is executed the given stream is closed, even if an
   * {@link IOException} is thrown by a read or write operation.
   *
   * @param bytes A byte array.
   * @param out An arbitrary output stream.
   */
  public static void writeBytes(byte[] bytes, OutputStream out) {
    try {
      // Flush stays inside the try for the same reason as in copyWithBufferSize.
      out.write(bytes);
      out.flush();
    } catch (IOException e) {
      rethrow(e);
    } finally {
      closeOutputQuietly(out);
    }
  }

  /**
   * Decodes the given bytes to a string using the given charset.
   *
   * @param bytes The bytes to decode
   * @param charset If null, the default charset is used
   *
   * @return The decoded string
   */
  public static String decode(byte[] bytes, Charset charset) {
    String content;
    if (charset == null) {
      content = new String(bytes);
    } else {
      content = new String(bytes, charset);
    }
    return content;
  }

  /**
   * Writes the given bytes to the given file.
   *
   * @param bytes The bytes to write
   * @param file The target file
   */
  public static void writeBytesToFile(byte[] bytes, File file) {
    try {
      // The stream opened here is closed by writeBytes.
      writeBytes(bytes, new FileOutputStream(file));
    } catch (FileNotFoundException e) {
      rethrow(e);
    }
  }

  /**
   * Encodes the given string to bytes using the given charset.
   *
   * @param string The string to encode
   * @param charset If null, the default charset is used
   *
   * @return The encoded bytes
   */
  public static byte[] encode(String string, Charset charset) {
    byte[] bytes;
    if (charset == null) {
      bytes = string.getBytes();
    } else {
      bytes = string.getBytes(charset);
    }
    return bytes;
  }

  /**
   * Writes the given string to the given file.
   *
   * @param string The string to write
   * @param file The target file
   * @param charset If null, the default charset is used
   */
  public static void writeStringToFile(String string, File file, Charset charset) {
    byte[] bytes = encode(string, charset);
    writeBytesToFile(bytes, file);
  }

  /*
   * Returns the bytes of the given file as byte array.
   */
  public static byte[] readFileBytes(File file) {
    FileInputStream inputStream = null;
    try {
      // The file length is read once up front and must fit an int, so files must be shorter than 2
      // GiB.
      final int size = (int) file.length();
      final byte[] bytes = new byte[size];
      inputStream = new FileInputStream(file);
      int offset = 0;
      while (offset < size) {
        // read may return fewer bytes than requested, so the loop continues until the array is
        // full.
        offset += inputStream.read(bytes, offset, size - offset);
      }
      return bytes;
    } catch (IOException ex) {
      throw new RuntimeException(ex);
    } finally {
      Streams.closeInputQuietly(inputStream);
    }
  }

  /*
   * Returns the string representation of the given file.
   */
  public static String readFileString(File file, Charset charset) {
    byte[] bytes = readFileBytes(file);
    return decode(bytes, charset);
  }

  /**
   * Closes the given input stream silently without throwing an exception.
   * <p>
   * This method does nothing if the given input stream is {@code null}.
   * <p>
   * If the given input stream is not {@code null} and the
   * {@link InputStream#close()} method throws an exception, the thrown
   * exception is caught and a short warning is written to the log.
   *
   * @param in An arbitrary input stream or {@code null}.
   */
  public static void closeInputQuietly(InputStream in) {
    if (in != null) {
      try {
        in.close();
      } catch (Throwable t) {
        log.log(Level.WARNING, "failed to close input stream. " + t);
      }
    }
  }

  /**
   * Closes the given output stream silently without throwing an exception.
   * <p>
   * This method does nothing if the given output stream is {@code null}.
   * <p>
   * If the given output stream is not {@code null} and the
   * {@link OutputStream#close()} method throws an exception, the thrown
   * exception is caught and a short warning is written to the log.
   *
   * @param out An arbitrary output stream or {@code null}.
   */
  public static void closeOutputQuietly(OutputStream out) {
    if (out != null) {
      try {
        out.close();
      } catch (Throwable t) {
        log.log(Level.WARNING, "failed to close output stream. " + t);
      }
    }
  }

  /**
   * Throws the given {@link Throwable}, wrapped in a {@link RuntimeException}
   * unless it already is one.
   *
   * @param t The throwable to throw.
   */
  public static void rethrow(Throwable t) {
    // Unchecked exceptions are rethrown unchanged so they are not wrapped twice; an Error is
    // wrapped. This method never returns normally.
    if (t instanceof RuntimeException) {
      throw (RuntimeException) t;
    } else {
      throw new RuntimeException(t);
    }
  }
}
