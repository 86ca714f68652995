package pay;

/**
 * Handed with a recharge page's source to the page listener (PayListener.onSourceReceived), which
 * checks the page's app id / url sign.
 */
public interface PayCallback {
}
