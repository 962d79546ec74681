package unnamed;

/**
 * A call to the SDK backend failed (no answer or an unreadable one).
 */
public class ApiException extends Exception {

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
