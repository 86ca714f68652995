/*
 * Supplies a string for a key, taking a default value as fallback.
 */
package config;

public interface StringProvider {
  String getString(String key, String defaultValue);
}
