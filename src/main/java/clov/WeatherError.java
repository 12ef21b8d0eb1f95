package clov;

/**
 * A failed weather request: 1000 unknown, 1002 server error, 1003 body read failure, 1004
 * transport failure, otherwise the HTTP status.
 */
public class WeatherError {
    public final int code;
    public final String message;

    public WeatherError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
