// Stand-in for the maker's API client exception (com.galvavik core SDK, not available): the
// failure a remote batch or single lookup reports, with the service's error code.
package com.galvavik.core.api.client;

public class APIException extends Exception {
    private final int code;

    public APIException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
