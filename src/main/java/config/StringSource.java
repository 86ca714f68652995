/*
 * Returns a string for a key, taking a default value alongside it.
 */
package config;

public interface StringSource {
  String get(String key, String defaultValue);
}
