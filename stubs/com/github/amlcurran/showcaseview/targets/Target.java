// Stand-in for the ShowcaseView fork the app uses (com.github.amlcurran.showcaseview): not served (Central has only 5.4.3, which lacks ViewHelper and MaterialShowcaseDrawer.TYPE).
package com.github.amlcurran.showcaseview.targets;

import android.graphics.Point;

public interface Target {
    Target NONE = () -> new Point(1000000, 1000000);

    /** The target's centre in window coordinates. */
    Point getPoint();
}
