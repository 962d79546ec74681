package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the help-desk screens: the action bar's up arrow leaves the screen.
 */
public abstract class MobihelpActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
