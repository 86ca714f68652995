package app.share;

/**
 * Result of a share on one channel (the platform type the share went to).
 */
public interface ShareListener {

    void onSuccess(int channel);

    void onError(int channel);

    void onCancel(int channel);
}
