/*
 * RecyclerView holder for a title row that looks up its title text view once and sets its text
 * when bound.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velrolio.android.customviews.TextViewRegular;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    private TextViewRegular titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextViewRegular) itemView.findViewById(R.id.titleView);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
