/*
 * Hides the tapped view with GONE, so it also stops taking layout space, unlike INVISIBLE, which
 * would keep its gap.
 */
package unnamed;

import android.view.View;

import com.velrolio.camera.SaferCamera;

/**
 * The camera's hint text goes away when tapped.
 */
public class ShowcaseTextClickListener implements View.OnClickListener {

    private final SaferCamera activity;

    public ShowcaseTextClickListener(SaferCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
    }
}
