/*
 * IOException for failed HTTP requests that keeps the status code and appends it to the message.
 */
package app.options;

import java.io.IOException;

/**
 * An exception for failed http requests that carries the status code.
 */
public final class HttpException extends IOException {
    private final int statusCode;

    public HttpException(int statusCode) {
        this("Http request failed", statusCode);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        // Example: status 404 with the default message reads "Http request failed, status code:
        // 404".
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }
}
