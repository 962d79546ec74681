/*
 * Closes the place-details dialog built by DetailsResponseHandler when its background layout is
 * tapped.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    private final DetailsResponseHandler parent;
    private final Dialog dialog;

    DialogDismissListener(DetailsResponseHandler parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
