/*
 * Wraps a File as a decoder resource whose get() hands back that same file.
 */
package app.loader;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

public class FileDataFetcher extends SimpleResource<File> {

  public FileDataFetcher(File resource) {
    super(resource);
  }
}
