package unnamed;

import android.view.View;

import com.velrolio.android.Alert;

/**
 * Toolbar button of the alert map: goes through the screen's own back handling, which asks for
 * confirmation before the alert is ended.
 */
public class ToolbarBackListener implements View.OnClickListener {
    final Alert alert;

    public ToolbarBackListener(Alert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.onBackPressed();
    }
}
