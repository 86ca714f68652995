/*
 * Log output switch used by LogConfig, either FULL or NONE.
 */
package logger;

public enum LogMode {
  FULL(),
  NONE()
}
