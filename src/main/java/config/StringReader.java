/*
 * Reads the string stored under a key, given a files path.
 */
package config;

public interface StringReader {
  String read(String filesPath, String key);
}
