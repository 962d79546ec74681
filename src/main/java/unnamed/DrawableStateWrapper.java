/*
 * Wraps a Drawable.ConstantState and forwards theme and configuration queries to it. Each
 * newDrawable variant asks the wrapped state for a fresh drawable with the same arguments. It
 * stores that drawable in field a of a new dm, sets that dm's field e as the drawable's callback,
 * and returns the dm.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

class DrawableStateWrapper extends Drawable.ConstantState {
    private final Drawable.ConstantState delegate;

    public DrawableStateWrapper(final Drawable.ConstantState delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public Drawable newDrawable() {
        final dm wrapper = new dm();
        wrapper.a = this.delegate.newDrawable();
        wrapper.a.setCallback(wrapper.e);
        return wrapper;
    }

    @Override
    public Drawable newDrawable(final Resources res) {
        final dm wrapper = new dm();
        wrapper.a = this.delegate.newDrawable(res);
        wrapper.a.setCallback(wrapper.e);
        return wrapper;
    }

    @Override
    public Drawable newDrawable(Resources res, Resources.Theme theme) {
        final dm wrapper = new dm();
        wrapper.a = this.delegate.newDrawable(res, theme);
        wrapper.a.setCallback(wrapper.e);
        return wrapper;
    }
}
