package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/** Hostname verifier that delegates to the platform's default hostname verifier. */
final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        // Fetches the platform default on every call, so a later change to that default is picked
        // up.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
