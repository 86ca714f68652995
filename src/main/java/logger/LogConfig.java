package logger;

/**
 * Configuration to print logs.
 */
public final class LogConfig {

  private int methodCount = 2;
  private boolean showThread = true;
  private int methodOffset = 0;
  private LogMode logMode = LogMode.FULL;
  private Logger2 logger;

  /**
   * The number of method lines to be displayed.
   *
   * @return the number of method lines to be displayed..
   */
  public int getMethodCount() {
    return methodCount;
  }

  /**
   * Show/Hide a thread information on the log header.
   *
   * true if need show thread information on the log's header.
   */
  public boolean isShowThread() {
    return showThread;
  }

  /**
   * an offset value that will be added up to the stack trace calculations.
   */
  public int getMethodOffset() {
    return methodOffset;
  }

  /**
   * the log mode, FULL or NONE.
   */
  public LogMode getLogMode() {
    return logMode;
  }

  /**
   * the logger; a default one is created on first use.
   */
  public Logger2 getLogger() {
    // Created on the first call and kept, so later calls return the same instance.
    if (logger == null) {
      logger = new DefaultLogger();
    }
    return logger;
  }

  public LogConfig setMethodCount(int methodCount) {
    // Negative counts clamp to zero, e.g. -3 is stored as 0.
    if (methodCount < 0 ) {
      methodCount = 0;
    }
    this.methodCount = methodCount;
    // Returns this so setters can be chained, as LogConfigFactory does.
    return this;
  }

  public LogConfig setLogMode(LogMode logMode) {
    this.logMode = logMode;
    return this;
  }
}
