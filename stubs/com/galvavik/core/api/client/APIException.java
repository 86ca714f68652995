// Stand-in for the maker's API client exception (com.galvavik core SDK, not available): the
// failure a remote batch or single lookup reports, as the cache services catch it.
package com.galvavik.core.api.client;

public class APIException extends Exception {
    public APIException(String message) {
        super(message);
    }

    public APIException(String message, Throwable cause) {
        super(message, cause);
    }
}
