package config;

import android.content.Context;

import java.io.InputStream;

@Deprecated
public abstract class StreamLoader {

  private final Context mContext;
  private InputStream mInput;

  public StreamLoader(Context context) {
    mContext = context;
  }

  /** When overriding, only worry about loading a single instance of the file */
  public abstract InputStream get(Context context);

  /**
   * Calls get() once with the constructor's context and caches the stream; later calls return that
   * same stream.
   */
  public InputStream loadInputStream() {
    if (mInput == null) {
      mInput = get(mContext);
    }
    return mInput;
  }

  public final void close() {
    storage.IoUtils.closeQuietly(mInput);
  }

}
