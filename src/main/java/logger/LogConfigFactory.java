/*
 * Builds a tagged LogPrinter that shows three method lines, with mode FULL when isLog is true and
 * NONE otherwise.
 */
package logger;

public class LogConfigFactory {

  public static LogPrinter create(String logTag, boolean isLog) {
    LogPrinter build;
    build = new LogPrinter();
    build.setTag(logTag);
    build.getConfig().setMethodCount(3).setLogMode(isLog ? LogMode.FULL : LogMode.NONE);
    return build;
  }

}
