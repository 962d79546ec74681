/*
 * Opens the actor list screen in edit mode when the add-contact row is tapped, starting it for a
 * result with request code 198 through the adapter's context activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.velrolio.android.activities.SaferWalkActorList;

class AddContactClickListener implements View.OnClickListener {
    final ActorsAdapter adapter;

    AddContactClickListener(ActorsAdapter actorsAdapter) {
        this.adapter = actorsAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.context.startActivityForResult(new Intent(this.adapter.context, SaferWalkActorList.class).putExtra("editContact", true), 198);
    }
}
