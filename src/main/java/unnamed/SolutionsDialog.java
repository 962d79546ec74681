package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrolor.mobihelp.activity.SolutionArticleActivity;

import java.util.ArrayList;

/**
 * Opens the help desk's solutions list, all of it or only the articles with the given tags. It
 * opens as its own screen, so it outlives the InterstitialActivity that builds it.
 */
public class SolutionsDialog {

    private final Activity activity;
    private Bundle options = new Bundle();
    private ArrayList<String> tags;

    public SolutionsDialog(Activity activity) {
        this.activity = activity;
    }

    public SolutionsDialog withOptions(Bundle options) {
        this.options = options;
        return this;
    }

    public SolutionsDialog withTags(ArrayList<String> tags) {
        this.tags = tags;
        return this;
    }

    public void show() {
        String url = options.getString("solutions_url");
        if (tags != null && !tags.isEmpty()) {
            url += "?tags=" + android.net.Uri.encode(TextUtils.join(",", tags));
        }
        Intent intent = new Intent(activity, SolutionArticleActivity.class);
        intent.putExtra("articleId", url);
        activity.startActivity(intent);
    }
}
