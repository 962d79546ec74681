/*
 * Fetches the URLs of help-desk solution articles off the main thread and passes them to
 * InterstitialActivity.handleSolutions. onCreateLoader builds an ArticlesLoader from the "tags"
 * string list in the loader arguments. Its onStartLoading forces a fresh load, loadInBackground
 * runs a blocking HTTP GET and parses the reply, and onLoadFinished delivers the list. Errors
 * never propagate: a non-2xx status, a network error or malformed JSON all reach the activity as a
 * null list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.ralrolor.mobihelp.activity.InterstitialActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * Loads the URLs of the solution articles that carry the tags in args["tags"] and hands them to
 * InterstitialActivity; a failed lookup hands over null.
 */
public class TagsLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<String>> {

    private final InterstitialActivity activity;

    public TagsLoaderCallbacks(InterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<List<String>> onCreateLoader(int id, Bundle args) {
        // args must be non-null here; the "tags" list is only read later, inside loadInBackground,
        // where a failure ends as a null result.
        return new ArticlesLoader(activity, args.getStringArrayList("tags"));
    }

    @Override
    public void onLoadFinished(Loader<List<String>> loader, List<String> urls) {
        // urls is null whenever the load failed, and handleSolutions receives it unchanged.
        InterstitialActivity.handleSolutions(activity, urls);
    }

    @Override
    public void onLoaderReset(Loader<List<String>> loader) {
    }

    /**
     * GET /mobihelp/api/solutions?tags=a,b -> {"status":"success","articles":[{"title","url"}]}.
     */
    static class ArticlesLoader extends AsyncTaskLoader<List<String>> {

        private final ArrayList<String> tags;

        ArticlesLoader(Context context, ArrayList<String> tags) {
            super(context);
            this.tags = tags;
        }

        @Override
        protected void onStartLoading() {
            // Calling forceLoad on every start skips any cached result, so each start sends a new
            // request.
            forceLoad();
        }

        @Override
        public List<String> loadInBackground() {
            try {
                Storage storage = new Storage(getContext());
                // The tags are comma-joined and then encoded as one query value, so ["walk",
                // "share"] is sent as walk%2Cshare.
                String path = "/mobihelp/api/solutions?tags=" + android.net.Uri.encode(TextUtils.join(",", tags));
                // execute() blocks, which is acceptable only because loadInBackground runs on the
                // loader's worker thread.
                Response response = ApiClient2.getPlainClient()
                        .newCall(ServiceHelper.buildRequest(storage, path, null)).execute();
                // On a non-2xx status the body is closed to release the connection before giving
                // up with null.
                if (!response.isSuccessful()) {
                    response.body().close();
                    return null;
                }
                // string() reads and closes the body. The "status" field is not checked, and a
                // missing "articles" array or an article without "url" throws JSONException.
                JSONObject json = new JSONObject(response.body().string());
                JSONArray articles = json.getJSONArray("articles");
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < articles.length(); i++) {
                    urls.add(articles.getJSONObject(i).getString("url"));
                }
                return urls;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
