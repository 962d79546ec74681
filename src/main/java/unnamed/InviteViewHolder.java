/*
 * Holds one invite row of a RecyclerView: the name, spinner, status text and invite button, plus
 * the context and the list of shown items. Tapping the invite button starts an InviteTask that
 * animates this row, and toasts the row's item followed by " invited".
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class InviteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ArrayList items;
    public final TextView nameView;
    ProgressBar progressBar;
    final TextView statusText;
    public final Button inviteButton;
    Context context;

    /**
     * Constructor
     *
     * @param view This is the view that will holder viewHolder class
     */
    public InviteViewHolder(View view, Context context, ArrayList items) {
        super(view);
        this.context = context;
        this.items = items;
        this.nameView = (TextView) view.findViewById(R.id.tv_title);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressbar_status);
        this.statusText = (TextView) view.findViewById(R.id.tv_invite_status);
        this.inviteButton = (Button) view.findViewById(R.id.btn_invite);
        this.inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite:
                new InviteTask(this).execute();
                // The item is looked up by the holder's current adapter position, so items must be
                // the same list, in the same order, that the adapter binds.
                Toast.makeText(context, items.get(getPosition()) + " invited", Toast.LENGTH_SHORT).show();
                break;

        }
    }
}
