/*
 * Wraps a non-null byte array as a Glide resource whose size is the array length; recycling does
 * nothing, so the array is simply left to garbage collection.
 */
package buffer;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} wrapping a byte array.
 */
public class ByteArrayResource implements Resource<byte[]> {
  private final byte[] data;

  public ByteArrayResource(byte[] data) {
    this.data = Preconditions.checkNotNull(data);
  }

  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  public byte[] get() {
    return data;
  }

  @Override
  public int getSize() {
    return data.length;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
}
