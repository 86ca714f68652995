/*
 * Lets Glide reread a ByteBuffer from its start: each rewindAndGet resets the position to zero and
 * returns the same buffer, and the Factory wraps any ByteBuffer this way. Only the position
 * changes, so the limit and the contents stay as they are.
 */
package buffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

/**
 * Rewinds ByteBuffers.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public ByteBuffer rewindAndGet() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }

  /**
   * Factory for producing {@link ByteBufferRewinder}s from {@link ByteBuffer}s.
   */
  public static class Factory implements DataRewinder.Factory<ByteBuffer> {
    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
