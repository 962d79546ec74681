/*
 * Supplies the editor's effect list to a RecyclerView. The row count comes from
 * EffectFactoryHelper's effect names, and each row shows the name, an icon picked by position from
 * iconIds, and a highlighted or plain background depending on selectedIndex. A tap reaches the
 * listener through EffectViewHolder, and setSelectedIndex redraws the rows when the selection
 * changes.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class EffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerView.OnItemTouchListener {
    private List selectedItems;
    /**
     * Starts at -1, which matches no position, so no row is highlighted until a selection is made.
     */
    private int selectedIndex;
    private Map bitmapCache;
    private Context context;
    private List data;
    private LayoutInflater inflater;
    private EffectRenderer filterHelper;
    private Bitmap bitmap;
    /**
     * Icons are matched to effect names by position, so getEffectNames must return no more than
     * these ten entries, or bindEffectView throws ArrayIndexOutOfBoundsException.
     */
    int[] iconIds = new int[]{R.drawable.effect_none, R.drawable.effect_autofix, R.drawable.effect_bright, R.drawable.effect_crossprocess, R.drawable.effect_grayscale, R.drawable.effect_saturate,
            R.drawable.effect_sepia, R.drawable.effect_temperature, R.drawable.effect_tint, R.drawable.effect_vignette};
    final OnEffectSelectedListener listener;

    public EffectsAdapter(Context context, Bitmap bitmap, OnEffectSelectedListener listener) {
        this.selectedItems = new ArrayList();
        this.selectedIndex = -1;
        this.bitmapCache = new HashMap();
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        Resources resources = context.getResources();
        final int thumbSize = (int) resources.getDimension(R.dimen.effect_thumb_size);
        this.bitmap = bitmap;
        this.filterHelper = new EffectRenderer(context, this.bitmap);
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerview, MotionEvent motionevent) {
        // Returning false never takes a touch away from the rows, so their own click listeners
        // handle it.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public int getItemCount() {
        // The row count is read from EffectFactoryHelper on each call, not from a stored list.
        return EffectFactoryHelper.getEffectNames().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createEffectViewHolder(viewGroup, viewType);
    }

    public EffectViewHolder createEffectViewHolder(ViewGroup viewgroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.effect_list_item, viewgroup, false);
        return new EffectViewHolder(this,view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EffectViewHolder effectHolder = (EffectViewHolder) viewHolder;
        bindEffectView(effectHolder, position);
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public void bindEffectView(EffectViewHolder holder, int position) {
        String effectName = (String) EffectFactoryHelper.getEffectNames().get(position);
        Bitmap cachedBitmap = (Bitmap) this.bitmapCache.get(effectName);
        holder.icon.setImageDrawable(ContextCompat.getDrawable(context, iconIds[position]));
        holder.nameText.setText((CharSequence) EffectFactoryHelper.getEffectNames().get(position));
        // Only the row whose position equals selectedIndex gets white text on bg_wheel. For
        // example, after setSelectedIndex(2) row 2 is highlighted, and every other row gets
        // DarkSeagreen text on bg_wheel2.
        if (selectedIndex == position) {
            holder.nameText.setTextColor(Color.WHITE);
            holder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_wheel));
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(context,R.color.DarkSeagreen));
            holder.background.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_wheel2));
        }
    }

    public void setData(List data) {
        this.data = data;
    }

    public void setSelectedIndex(int index) {
        Log.i("devlog4", "in setSelectItem");
        // A repeated tap on the row already selected causes no redraw; a change calls
        // notifyDataSetChanged, rebinding the visible rows so the old highlight is cleared too.
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }
}
