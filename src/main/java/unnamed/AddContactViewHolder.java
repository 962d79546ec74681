/*
 * Holds the add-contact row's views, setting the label from a string resource when it is built and
 * exposing the button so the adapter can attach a click listener on bind.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddContactViewHolder extends RecyclerView.ViewHolder {
    final ActorsAdapter adapter;
    TextView addText;
    LinearLayout addButton;

    public AddContactViewHolder(ActorsAdapter actorsAdapter, View view) {
        super(view);
        this.adapter = actorsAdapter;
        this.addText = (TextView) view.findViewById(R.id.addText);
        this.addText.setText(actorsAdapter.context.getResources().getString(R.string.text_add_contact));
        this.addButton = (LinearLayout) view.findViewById(R.id.addButton);
    }
}
