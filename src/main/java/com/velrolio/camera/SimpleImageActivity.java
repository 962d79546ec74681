/*
 * Hosts one photo fragment that fills the whole screen, chosen by an int extra: 2 gives a pager
 * that receives all intent extras as arguments, and any other value, including a missing extra,
 * gives the grid. A fragment already held under the same tag is reused, so a recreated activity
 * keeps its fragment. A successful result for request 5011 reloads the pager with the PATH extra.
 */
package com.velrolio.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import unnamed.PhotoGridFragment;
import unnamed.PhotoPagerFragment;
import unnamed.BaseActivity;

public class SimpleImageActivity extends BaseActivity
{
    Fragment fragment;

    @Override
    protected void onActivityResult( final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult( requestCode, resultCode, intent );
        switch ( requestCode )
        {
            case 5011: {
                // Ignored unless the result is OK and the pager is shown; the grid never receives
                // it.
                if (resultCode == RESULT_OK && this.fragment instanceof PhotoPagerFragment) {
                    ((PhotoPagerFragment)this.fragment).reload(intent.getStringExtra("PATH"));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // The window feature and flags are set before super.onCreate, as a window feature must be
        // requested before content is added.
        this.requestWindowFeature( Window.FEATURE_NO_TITLE );
        this.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        super.onCreate( bundle );
        String tag = null;
        // A missing extra gives 0, which falls to the default grid case.
        final int fragmentIndex = this.getIntent().getIntExtra( "com.breeze.cameral.FRAGMENT_INDEX", 0 );
        switch ( fragmentIndex )
        {
            default: {
                tag = PhotoGridFragment.class.getSimpleName();
                // Reuses the fragment the manager already holds under this tag, for example after
                // recreation; a new one is made only when none exists.
                if ( ( this.fragment = this.getSupportFragmentManager().findFragmentByTag( tag ) ) == null ) {
                    this.fragment = new PhotoGridFragment();
                    break;
                }
                break;
            }
            case 2: {
                tag = PhotoPagerFragment.class.getSimpleName();
                if ( ( this.fragment = this.getSupportFragmentManager().findFragmentByTag( tag ) ) == null ) {
                    this.fragment = new PhotoPagerFragment();
                    // Arguments are set only on a new pager; a reused pager keeps the arguments it
                    // already had.
                    this.fragment.setArguments(this.getIntent().getExtras());
                    break;
                }
                break;
            }
        }
        this.getSupportFragmentManager().beginTransaction().replace( android.R.id.content, this.fragment, tag ).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
