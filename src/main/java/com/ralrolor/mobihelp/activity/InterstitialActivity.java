/*
 * Turns stored solution tags into a solution view: with no tags stored it shows the solutions
 * dialog and finishes at once, otherwise it shows a transparent spinner and starts loader 0 with
 * the tags. The matching URL list reaches showSolutions through the static handleSolutions, which
 * opens the only article directly, shows the dialog filtered by the tags when several match, and
 * shows the plain dialog for none or null. Every path ends by finishing this activity.
 */
package com.ralrolor.mobihelp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrolor.mobihelp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.MobihelpActivity;
import unnamed.MobihelpUtils;
import unnamed.SolutionsDialog;
import unnamed.Storage;
import unnamed.TagsLoaderCallbacks;

public class InterstitialActivity extends MobihelpActivity {

    private Storage storage;
    /**
     * Filled from the stored JSON array in onCreate and reused both as loader arguments and as the
     * dialog's tag filter.
     */
    private ArrayList tags = new ArrayList();
    LoaderCallbacks loaderCallbacks = new TagsLoaderCallbacks(this);

    public static void handleSolutions(InterstitialActivity activity, List urls) {
        activity.showSolutions(urls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage storage = getStorage();
        JSONArray jsonArray = storage.getJsonArray("TAGS_FOR_FILTERED_SOLUTIONS");
        // With no tags there is nothing to filter by, so the unfiltered dialog is shown and the
        // loader never starts.
        if (jsonArray.length() == 0) {
            createFilterDialog().show();
            finish();
            return;
        } else {
            tags.clear();
            tags.addAll(MobihelpUtils.toStringList(jsonArray));
        }
        showProgressLayout();
        Bundle args = new Bundle();
        args.putStringArrayList("tags", tags);
        getSupportLoaderManager().initLoader(0, args, loaderCallbacks);
    }

    private void openArticle(String url) {
        Intent intent = new Intent(this, SolutionArticleActivity.class);
        intent.putExtra("articleId", url);
        startActivity(intent);
    }

    /**
     * A null list is handled like an empty one, except that no "no matching articles" toast is
     * shown.
     */
    private void showSolutions(List urls) {
        if (urls != null) {
            int count = urls.size();
            if (count == 0) {
                Toast.makeText(this, R.string.mobihelp_error_no_matching_solution_articles_found, Toast.LENGTH_LONG).show();
                createFilterDialog().show();
            } else if (count == 1) {
                openArticle((String) urls.get(0));
            } else if (count > 1) {
                createFilterDialog().withTags(tags).show();
            }
            finish();
        } else {
            createFilterDialog().show();
            finish();
        }
    }

    private void showProgressLayout() {
        // The transparent window and hidden action bar leave only a centred spinner visible while
        // the loader runs.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        RelativeLayout confirmationLayout = new RelativeLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
        progressParams.addRule(13, -1);
        confirmationLayout.addView(progressBar, progressParams);
        setContentView(confirmationLayout, layoutParams);
    }

    private Storage getStorage() {
        if (storage == null)
            storage = new Storage(this);
        return storage;
    }

    private SolutionsDialog createFilterDialog() {
        return new SolutionsDialog(this)
            .withOptions(getStorage().getSolutionsOptions());
    }
}
