/*
 * Supplies shared HTTP setup for the request helpers: two lazily built OkHttp clients, the common
 * request headers, a JSON media type, a whole-file reader, and a translator that turns exceptions
 * into failure JSON for a callback. The plain client uses the platform's default TLS trust. The
 * certificate client trusts only the anchors in a BKS keystore, loaded from a raw resource or,
 * when no context is given, from CertificateStore. Its socket factory is wrapped in
 * TlsSocketFactory. Both clients share 10-second timeouts, no automatic retry and a ServerUrl
 * interceptor. Each client is cached in a static field on first use, so the context of the first
 * getCertClient call decides where the keystore comes from.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velrolio.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class ApiClient2 {
    /**
     * Used both as the media type of request bodies and as the Content-Type header value in
     * buildHeaders.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient plainClient;
    private static OkHttpClient certClient;
    /**
     * Set only as a side effect of createSslSocketFactory and then passed to OkHttp next to the
     * socket factory built from the same keystore.
     */
    private static X509TrustManager certTrustManager;

    /**
     * Builds the client on the first call without locking; later calls return the cached instance.
     */
    public static OkHttpClient getPlainClient() {
        if (plainClient == null) {
            plainClient = buildPlainClient();
        }
        return plainClient;
    }

    /**
     * Only the first call's context matters, because the cached client is returned afterwards even
     * for a different or null context.
     */
    public static OkHttpClient getCertClient(Context context) {
        if (certClient == null) {
            certClient = buildCertClient(context);
        }
        return certClient;
    }

    /**
     * Always reports "status":"failure" with a localized "reason" chosen by exception type, then
     * hands the object to the callback. The three specific checks must stay before the generic
     * IOException branch, because SocketTimeoutException, UnknownHostException and
     * SSLHandshakeException are all IOException subclasses. For example, a read timeout yields
     * {"status":"failure","reason":<time_out_error text>}, and a plain IOException reuses the
     * connection-check text.
     */
    public static void reportError(Context context, Exception exception, JsonResponseCallback callback) {
        try {
            JSONObject errorJson = new JSONObject();
            errorJson.put("status", "failure");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            exception.printStackTrace(printWriter);

            if (exception instanceof SocketTimeoutException) {
                errorJson.put("reason", context.getString(R.string.time_out_error));
            } else if (exception instanceof UnknownHostException) {
                errorJson.put("reason", context.getString(R.string.check_ur_connection));
            } else if (exception instanceof SSLHandshakeException) {
                errorJson.put("reason", context.getString(R.string.ssl_error));
                // A handshake failure also sends the local broadcast "SHOW_UPDATE_DIALOG", so a
                // registered receiver can react in addition to the callback.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SHOW_UPDATE_DIALOG"));
            } else if (exception instanceof IOException) {
                errorJson.put("reason", context.getString(R.string.check_ur_connection));
            } else {
                errorJson.put("reason", context.getString(R.string.something_went_wrong));
            }
            callback.onResponse(errorJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file into memory in 4096-byte chunks; a 10000-byte file takes reads of 4096,
     * 4096 and 1808 bytes. A missing or unreadable file throws from FileInputStream after the
     * finally block has run.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        byte[] data = null;
        final int BUF_SIZE = 4096;
        byte[] buf = new byte[BUF_SIZE];
        ByteArrayOutputStream baos = null;
        InputStream fis = null;
        try {
            baos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            int nread;
            while ((nread = fis.read(buf)) != -1) {
                baos.write(buf, 0, nread);
            }
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ignored) {
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Closing a ByteArrayOutputStream has no effect, so its contents are still available here
        // after the finally block.
        data = baos.toByteArray();
        return data;
    }

    /**
     * The Authorization value is "bearer " followed by the stored access code; with no code stored
     * it is just "bearer ".
     */
    public static Headers buildHeaders(Context context) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Authorization", "bearer " + PreferenceStore.getAccessCode(context));
        headersMap.put("Content-Type", JSON_MEDIA_TYPE.toString());
        headersMap.put("Connection", "keep-alive");
        return Headers.of(headersMap);
    }

    /**
     * Connect and read each time out after 10 seconds, and failed connections are not retried.
     */
    private static OkHttpClient buildPlainClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new ServerUrl())
                .build();
    }

    private static OkHttpClient buildCertClient(Context context) {
        // createSslSocketFactory sets certTrustManager before the second argument is read.
        return new OkHttpClient.Builder()
                .sslSocketFactory(createSslSocketFactory(context), certTrustManager)
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new ServerUrl())
                .build();
    }

    /**
     * Loads the keystore, builds trust managers from it, stores the first one in certTrustManager
     * and returns a TLS socket factory wrapped in TlsSocketFactory.
     */
    private static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            KeyStore trustStore = KeyStore.getInstance("BKS");

            // A null context means the keystore stream comes from CertificateStore instead of the
            // app's raw resource.
            InputStream trustStoreStream = context == null ? CertificateStore.openCertificate() : context.getResources().openRawResource(R.raw.safer_cert_v2);
            try {
                // The password must match the one the keystore was created with, or load throws
                // and the method fails.
                trustStore.load(trustStoreStream, "KEYSTORE_PASSWORD".toCharArray());  //password
            } finally {
                // Runs even when load throws, so the stream is closed on both paths.
                trustStoreStream.close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);
            // Assumes the first trust manager is an X509TrustManager; the cast throws otherwise.
            certTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented, and null randomness
            // selects the default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            SSLSocketFactory sf = new TlsSocketFactory(sslContext.getSocketFactory());
            return sf;
        } catch (Exception e) {
            // Every failure becomes an AssertionError, which is an Error, so callers that catch
            // only Exception do not catch it.
            throw new AssertionError(e);
        }
    }
}
