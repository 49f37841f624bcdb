/*
 * Tests whether a string is null or has length zero; whitespace counts as content.
 */
package com.norvedor.bitrate;

public class StringUtils {
  public static boolean isEmpty(String value) {
	  return (value == null) || (value.length() == 0);
  }
}
