// Stand-in for the ShowcaseView fork the app uses (com.github.amlcurran.showcaseview): not served (Central has only 5.4.3, which lacks ViewHelper and MaterialShowcaseDrawer.TYPE).
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Dims the screen except a hole around the target (a circle, or the ViewHelper's shape around
 * its view), shows the title and text on the side away from the target and an end button that
 * hides it. A single-shot showcase that was already hidden once is not shown again.
 */
public class ShowcaseView extends RelativeLayout implements View.OnClickListener {
    private static final String PREFS = "showcase_internal";
    private final Activity activity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout content;
    private final TextView titleView;
    private final TextView textView;
    private View endButton;
    private Target target = Target.NONE;
    private View helperView;
    private ViewHelper helper;
    private float showcaseRadius;
    private long shotId = -1;
    private int style;
    private boolean materialShowcase;
    private OnShowcaseEventListener listener = OnShowcaseEventListener.NONE;

    ShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = getResources().getDisplayMetrics().density;
        showcaseRadius = 48 * density;
        setWillNotDraw(false);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(24 * density);
        content.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(22);
        textView = new TextView(activity);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(16);
        content.addView(titleView);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button button = new Button(activity);
        button.setText(android.R.string.ok);
        setEndButton(button);
        titleView.setVisibility(GONE);
        textView.setVisibility(GONE);
    }

    private void setEndButton(View button) {
        if (endButton != null) {
            removeView(endButton);
        }
        endButton = button;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_RIGHT);
        int margin = Math.round(16 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        addView(endButton, params);
        endButton.setOnClickListener(this);
    }

    public void setTarget(Target target) {
        this.target = target;
        invalidate();
    }

    public void setContentTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? GONE : VISIBLE);
    }

    public void setContentText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    /** Stand-in accessor: the title shown. */
    public CharSequence getContentTitle() {
        return titleView.getText();
    }

    /** Stand-in accessor: the text shown. */
    public CharSequence getContentText() {
        return textView.getText();
    }

    /** Sets the end button's text (when the button is a TextView, as a Button is). */
    public void setButtonText(CharSequence text) {
        if (endButton instanceof TextView) {
            ((TextView) endButton).setText(text);
        }
    }

    public void setOnShowcaseEventListener(OnShowcaseEventListener listener) {
        this.listener = listener != null ? listener : OnShowcaseEventListener.NONE;
    }

    public void hideButton() {
        endButton.setVisibility(GONE);
    }

    public void showButton() {
        endButton.setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getParent() != null && getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View view) {
        hide();
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() == null) {
            decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        Point point = target.getPoint();
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        params.addRule(point.y < decor.getHeight() / 2 ? ALIGN_PARENT_BOTTOM : ALIGN_PARENT_TOP);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        setVisibility(VISIBLE);
        listener.onShowcaseViewShow(this);
    }

    public void hide() {
        listener.onShowcaseViewHide(this);
        if (shotId != -1) {
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("hasShot" + shotId, true).apply();
        }
        // Hides and detaches at once, so onShowcaseViewDidHide comes straight after
        // onShowcaseViewHide; the library fades the view out first and reports the hide when the
        // fade ends.
        setVisibility(GONE);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onShowcaseViewDidHide(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int[] origin = new int[2];
        getLocationInWindow(origin);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (helper != null && helperView != null) {
            int[] at = new int[2];
            helperView.getLocationInWindow(at);
            float left = at[0] - origin[0] - helper.getPadding();
            float top = at[1] - origin[1] - helper.getPadding();
            RectF hole = new RectF(left, top, left + helperView.getWidth() + 2 * helper.getPadding(),
                    top + helperView.getHeight() + 2 * helper.getPadding());
            if (helper.getType() == MaterialShowcaseDrawer.TYPE.CIRCLE) {
                path.addCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, Path.Direction.CW);
            } else {
                path.addRoundRect(hole, helper.getRadius(), helper.getRadius(), Path.Direction.CW);
            }
        } else if (target != Target.NONE) {
            Point point = target.getPoint();
            path.addCircle(point.x - origin[0], point.y - origin[1], showcaseRadius, Path.Direction.CW);
        }
        paint.setColor(materialShowcase ? 0xE0263238 : 0xB0000000);
        canvas.drawPath(path, paint);
        super.dispatchDraw(canvas);
    }

    public static class Builder {
        private final Activity activity;
        private final ShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new ShowcaseView(activity);
        }

        public Builder setTarget(Target target) {
            showcaseView.setTarget(target);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            showcaseView.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.setContentText(text);
            return this;
        }

        public Builder withMaterialShowcase() {
            showcaseView.materialShowcase = true;
            return this;
        }

        /** Fork: highlights the view with the helper's shape, padding and corner radius; its text is the content text. */
        public Builder setViewHelper(View view, ViewHelper helper) {
            showcaseView.helperView = view;
            showcaseView.helper = helper;
            if (showcaseView.textView.getVisibility() != VISIBLE && helper.getText() != null) {
                showcaseView.setContentText(helper.getText());
            }
            if (showcaseView.target == Target.NONE && view != null) {
                showcaseView.setTarget(new ViewTarget(view));
            }
            return this;
        }

        /** Fork: the radius of the circular highlight, in pixels. */
        public Builder setShowcaseRadius(float radius) {
            showcaseView.showcaseRadius = radius;
            return this;
        }

        /** The end button from a layout (its root is the button; a TextView root takes setButtonText). */
        public Builder replaceEndButton(int buttonResourceId) {
            showcaseView.setEndButton(LayoutInflater.from(activity).inflate(buttonResourceId, showcaseView, false));
            return this;
        }

        public Builder setStyle(int theme) {
            // The theme is only stored and never read, so it changes nothing on screen; the
            // library applies the theme's colours and text appearance to the showcase.
            showcaseView.style = theme;
            return this;
        }

        public Builder singleShot(long shotId) {
            showcaseView.shotId = shotId;
            return this;
        }

        public Builder setShowcaseEventListener(OnShowcaseEventListener listener) {
            showcaseView.setOnShowcaseEventListener(listener);
            return this;
        }

        /** Shows the showcase (unless it is a single shot already hidden once) and returns it. */
        public ShowcaseView build() {
            boolean shot = showcaseView.shotId != -1 && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getBoolean("hasShot" + showcaseView.shotId, false);
            if (!shot) {
                showcaseView.show();
            }
            return showcaseView;
        }
    }
}
