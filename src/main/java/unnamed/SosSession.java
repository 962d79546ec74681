package unnamed;

/**
 * The connection state an SOS request starts from. reset() runs before every SOS send and drops
 * the idle pooled connections of the app's HTTP client, so the request opens a fresh connection
 * instead of reusing one that a network change has left dead.
 */
public class SosSession {
    private static SosSession instance;

    private SosSession() {
    }

    public static synchronized SosSession getInstance() {
        if (instance == null) {
            instance = new SosSession();
        }
        return instance;
    }

    public void reset() {
        ApiClient2.getPlainClient().connectionPool().evictAll();
    }
}
