package app.upload;

/**
 * The screen that follows a request; ApiClient's *WithListener calls tie the request to it
 * (see transform.FlowTransformer).
 */
public interface UploadProgressListener {
}
