/*
 * Drawable.ConstantState wrapper that passes theme and configuration queries to another state.
 * Each newDrawable variant builds a new dw and stores the delegate's new drawable in its a field.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

class VectorConstantState extends Drawable.ConstantState {

    private final Drawable.ConstantState delegate;

    public VectorConstantState(final Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean canApplyTheme() {
        return delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return delegate.getChangingConfigurations();
    }

    @Override
    public Drawable newDrawable() {
        dw drawable = new dw();
        // The cast requires the delegate to produce a VectorDrawable; any other drawable throws
        // ClassCastException.
        drawable.a = (VectorDrawable) delegate.newDrawable();
        return drawable;
    }

    @Override
    public Drawable newDrawable(Resources res) {
        dw drawable = new dw();
        drawable.a = (VectorDrawable) delegate.newDrawable(res);
        return drawable;
    }

    @Override
    public Drawable newDrawable(Resources res, Resources.Theme theme) {
        dw drawable = new dw();
        drawable.a = (VectorDrawable) delegate.newDrawable(res, theme);
        return drawable;
    }
}
