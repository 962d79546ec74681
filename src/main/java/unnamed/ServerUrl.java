package unnamed;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that points the app at another server: the system property
 * "velrolio.server.url" names a base URL. When it is set, a request keeps its path and query and
 * goes to that base; when it is not set, URLs are left as they are.
 */
public class ServerUrl implements Interceptor {
    public static final String PROPERTY = "velrolio.server.url";

    public static String resolve(String url) {
        HttpUrl original = HttpUrl.parse(url);
        if (original == null) {
            return url;
        }
        return resolve(original).toString();
    }

    static HttpUrl resolve(HttpUrl url) {
        String base = System.getProperty(PROPERTY);
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            return url;
        }
        String basePath = baseUrl.encodedPath();
        if (basePath.endsWith("/")) {
            basePath = basePath.substring(0, basePath.length() - 1);
        }
        return url.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .encodedPath(basePath + url.encodedPath())
                .build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(resolve(request.url())).build());
    }
}
