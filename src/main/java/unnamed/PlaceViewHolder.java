/*
 * Caches a place row's name, address and delete-icon views in the row's tag.
 */
package unnamed;

import android.widget.ImageView;

import com.velrolio.android.customviews.TextViewRegular;

public class PlaceViewHolder {
    TextViewRegular nameView;
    TextViewRegular addressView;
    ImageView deleteIcon;
}
