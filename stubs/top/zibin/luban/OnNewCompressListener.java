// Replacement for Luban's compress listener (top.zibin.luban, not served on Maven Central): told
// when a batch starts and, per source, the compressed file or the error.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
