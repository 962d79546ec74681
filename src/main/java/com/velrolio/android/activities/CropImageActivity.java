package com.velrolio.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.velrolio.android.R;

import unnamed.CropImageFragment;
import unnamed.CropOverlayType;

/**
 * Crops the picture whose Uri comes in the "URI" extra. The hosted CropImageFragment returns the
 * crop as RESULT_OK with the saved picture's Uri in the "data" extra.
 */
public class CropImageActivity extends AppCompatActivity {

    private CropImageFragment cropFragment;

    public void setCropFragment(CropImageFragment cropFragment) {
        this.cropFragment = cropFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        if (savedInstanceState == null) {
            Uri uri = getIntent().getParcelableExtra("URI");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.crop_image_container, CropImageFragment.newInstance(CropOverlayType.RECT, uri))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop_image, menu);
        return true;
    }

    /**
     * The crop item is the fragment's; it crops the current selection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.getImage && cropFragment != null) {
            return cropFragment.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
}
