/*
 * Constant state that deep-copies another animated vector state. The constructor clones the inner
 * VectorDrawableCompat through its own constant state and mutates it, so the two copies don't
 * share changes. It then gives the clone the new owner callback and the source's bounds. Each
 * animator is cloned and pointed at the node with the same name in the new drawable. newDrawable
 * always throws IllegalStateException, so this state is only ever filled in, never asked to create
 * drawables.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

class AnimatedVectorState extends Drawable.ConstantState {
    int changingConfigurations;
    VectorDrawableCompat drawable;
    ArrayList<Animator> animators;
    nk targetNames;

    public AnimatedVectorState(Context context, AnimatedVectorState copy, Drawable.Callback owner, Resources res) {
        // A null copy leaves every field at its default: no drawable, no animators and zero
        // changing configurations.
        if (copy != null) {
            this.changingConfigurations = copy.changingConfigurations;
            Drawable.ConstantState cs;
            if (copy.drawable != null) {
                cs = copy.drawable.getConstantState();
                if (res != null) {
                    // Uses the given resources when present, otherwise the no-argument form.
                    this.drawable = (VectorDrawableCompat)cs.newDrawable(res);
                } else {
                    this.drawable = (VectorDrawableCompat)cs.newDrawable();
                }

                // Mutating separates this drawable's state from others built from the same
                // constant state.
                this.drawable = (VectorDrawableCompat)this.drawable.mutate();
                this.drawable.setCallback(owner);
                this.drawable.setBounds(copy.drawable.getBounds());
                this.drawable.setAllowCaching(false);
            }

            if (copy.animators != null) {
                int numAnimators = copy.animators.size();
                this.animators = new ArrayList(numAnimators);
                this.targetNames = new nk(numAnimators);

                for(int i = 0; i < numAnimators; ++i) {
                    Animator anim = (Animator)copy.animators.get(i);
                    Animator clone = anim.clone();
                    // The target name is looked up with the original animator, since targetNames
                    // in the copy holds the originals.
                    String targetName = (String)copy.targetNames.get(anim);
                    // Reads this.drawable, so a source that has animators must also have a
                    // drawable for this line to work.
                    clone.setTarget(this.drawable.getTargetByName(targetName));
                    this.animators.add(clone);
                    this.targetNames.put(clone, targetName);
                }
            }

        }
    }

    public int getChangingConfigurations() {
        return this.changingConfigurations;
    }

    public Drawable newDrawable() {
        throw new IllegalStateException("No constant state support for SDK < 21.");
    }

    public Drawable newDrawable(Resources res) {
        throw new IllegalStateException("No constant state support for SDK < 21.");
    }
}
