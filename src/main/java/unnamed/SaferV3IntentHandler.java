/*
 * When its callback fires, reads the "saferv3" intent extra, moves the activity's pager to the
 * page it names and then starts that page's follow-up action. The callback's result object is not
 * used.
 */
package unnamed;

import com.velrolio.android.activities.SaferActivity;

public class SaferV3IntentHandler implements ObjectCallback {
    final SaferActivity activity;

    public SaferV3IntentHandler(SaferActivity saferActivity) {
        this.activity = saferActivity;
    }

    @Override
    public void onObjectResult(Object result) {
        // The extra is first mapped to an index: the guardian showcase gives 0, the places
        // showcase 1, the walk showcase 2, the walk screen 3 and any other value -1.
        int i = 0;
        if (this.activity.getIntent().hasExtra("saferv3")) {
            String intent = this.activity.getIntent().getStringExtra("saferv3");
            switch (intent) {
                case "guardianShowCase":
                    i = 0;
                    break;
                case "saferplacesShowCase":
                    i = 1;
                    break;
                case "saferwalkv2ShowCase":
                    i = 2;
                    break;
                case "saferwalkv2Screen":
                    i = 3;
                    break;
                default:
                    i = -1;
                    break;
            }
            switch (i) {
                case 0:
                    try {
                        // Index 0 jumps to page 0 without animation and schedules a guardian list
                        // refresh; exceptions are printed and swallowed.
                        this.activity.viewPager.setCurrentItem(0);
                        this.activity.pagerAdapter.getFirstFragment().scheduleRefresh();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 1:
                    try {
                        // Indexes 1 and 2 both scroll to page 1 with animation and differ only in
                        // the home fragment call made afterward.
                        this.activity.viewPager.setCurrentItem(1, true);
                        this.activity.pagerAdapter.getSecondFragment().delayedPostHandler();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 2:
                    try {
                        this.activity.viewPager.setCurrentItem(1, true);
                        this.activity.pagerAdapter.getSecondFragment().showSearchTutorialDelayed();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 3:
                    // Index 3 only changes the page and has no try block; -1 falls to the default
                    // and does nothing.
                    this.activity.viewPager.setCurrentItem(1, true);
                    return;
                default:
                    return;
            }
        }
    }
}
