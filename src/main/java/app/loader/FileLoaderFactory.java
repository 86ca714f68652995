/*
 * Decodes a File into a resource holding the same File. It accepts every input and ignores the
 * requested width, height and options, only wrapping the file in FileDataFetcher.
 */
package app.loader;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class FileLoaderFactory implements ResourceDecoder<File, File> {

  @Override
  public Resource<File> decode(File file, int width, int height,
      Options options) {
    return new FileDataFetcher(file);
  }

  @Override
  public boolean handles(File file, Options options) {
    return true;
  }
}
