/*
 * Shows a tutorial overlay on the fragment's fab_remove view using ShowcaseView. The overlay has a
 * rectangular material highlight, the tutorial_msg9 text, a custom end-button layout and the
 * ShowcaseTheme style. Any exception thrown while it is being built or configured is caught and
 * logged.
 */
package unnamed;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.ViewHelper;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

class TutorialShowcaseRunnable implements Runnable {
    final GuardianListFragment fragment;

    TutorialShowcaseRunnable(GuardianListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The radius is the register FAB size plus a 16 dp margin. For example, a 112 px
            // dimension on a screen where 16 dp is 32 px gives 144 px.
            int radius = fragment.getResources().getDimensionPixelSize(R.dimen.register_fab_size) +
                    SaferUtils.dpToPx(fragment.getActivity(), 16);
            ViewHelper viewHelper = new ViewHelper.Builder()
                    .setType(MaterialShowcaseDrawer.TYPE.RECTANGLE)
                    .setRadius(radius)
                    .setText(fragment.getString(R.string.tutorial_msg9)).setPadding(fragment.getResources().getDimensionPixelSize(R.dimen.showcase_padding)).build();
            // The same fab_remove view is both the target and the ViewHelper anchor. The button
            // text is set on the ShowcaseView that build() returns.
            new ShowcaseView.Builder(fragment.getActivity())
                    .setTarget(new ViewTarget(fragment.rootView.findViewById(R.id.fab_remove)))
                    .withMaterialShowcase()
                    .setViewHelper(fragment.rootView.findViewById(R.id.fab_remove), viewHelper)
                    .replaceEndButton(R.layout.main_tutorial_knock)
                    .setStyle(R.style.ShowcaseTheme)
                    .build()
                    .setButtonText(fragment.getString(R.string.tutorial_remove_guardian)
                    );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
