/*
 * Log sink with one method per level, each taking a tag and a message.
 */
package logger;

public interface Logger2 {
  void a(String tag, String message);
  void d(String tag, String message);
  void e(String tag, String message);
  void i(String tag, String message);
  void v(String tag, String message);
  void w(String tag, String message);
}
