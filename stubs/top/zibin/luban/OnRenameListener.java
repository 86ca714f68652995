// Replacement for Luban's rename hook (top.zibin.luban, not served): names an output file.
package top.zibin.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
