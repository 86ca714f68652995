package content;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body made of one text; a null text sends an empty body.
 */
public class RequestContent extends RequestBody {
    private MediaType mediaType;
    private byte[] content = new byte[0];

    public void setContent(MediaType mediaType, String text) {
        this.mediaType = mediaType;
        this.content = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(content);
    }
}
