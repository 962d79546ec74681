/*
 * Shows a picture whose URI comes as the launching intent's data, and lets the user send it to one
 * of four apps through buttons that each have their own listener. shareTo builds an ACTION_SEND
 * intent carrying that same URI as its stream, limits it to a single package, and starts it only
 * when that package can handle it. The toolbar's up arrow acts like back.
 */
package com.velrolio.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.velrolio.AppLoader;

import unnamed.FacebookShareClickListener;
import unnamed.MessengerShareClickListener;
import unnamed.WhatsAppShareClickListener;
import unnamed.InstagramShareClickListener;
import unnamed.BaseActivity;

public class ShareSelfie extends BaseActivity
{
    @Override
    public void onCreate( final Bundle bundle)
    {
        super.onCreate( bundle );
        this.setContentView( R.layout.activity_sbf_share_selfie);
        AppLoader.init("ShareSelfie Screen");
        ( (ImageView) this.findViewById( R.id.share_selfie_pic )).setImageURI(this.getIntent().getData());
        final Toolbar toolbar = ( Toolbar) this.findViewById( R.id.toolbar );
        toolbar.setTitle("");
        this.setSupportActionBar( toolbar );
        // Non-null here because setSupportActionBar was just called with the toolbar.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        this.findViewById( R.id.share_selfie_facebook_button).setOnClickListener( new FacebookShareClickListener( this ) );
        this.findViewById( R.id.share_selfie_facebook_messenger_button).setOnClickListener( new MessengerShareClickListener( this ) );
        this.findViewById( R.id.share_selfie_whatsapp_button).setOnClickListener( new WhatsAppShareClickListener( this ) );
        this.findViewById( R.id.share_selfie_instagram_button).setOnClickListener( new InstagramShareClickListener( this ) );
    }

    /**
     * Sends the picture (the intent's data) to one app; without that app a toast says so.
     */
    public void shareTo(final String packageName)
    {
        final Intent intent = new Intent( Intent.ACTION_SEND );
        intent.setType( "image/*" );
        intent.putExtra( Intent.EXTRA_STREAM, this.getIntent().getData() );
        // Limiting the intent to one package skips the system chooser.
        intent.setPackage( packageName );
        // resolveActivity is null when the package is absent or has no matching activity; without
        // this check startActivity would throw ActivityNotFoundException.
        if ( intent.resolveActivity( this.getPackageManager() ) != null )
        {
            this.startActivity( intent );
        }
        else
        {
            Toast.makeText( this, R.string.share_app_not_installed, Toast.LENGTH_LONG ).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem menuItem)
    {
        switch ( menuItem.getItemId() )
        {
            // The up arrow goes back, the same as the back key.
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }
}
