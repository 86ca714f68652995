package pay;

/**
 * Answer of the pay SDK's notice dialog: true for the positive button, false otherwise.
 */
public interface DialogCallback {
  void onResult(boolean result);
}
