// Stand-in for the ShowcaseView fork the app uses (com.github.amlcurran.showcaseview): not served (Central has only 5.4.3, which lacks ViewHelper and MaterialShowcaseDrawer.TYPE).
package com.github.amlcurran.showcaseview;

/** The fork's material highlight: TYPE is the shape a ViewHelper cuts around its view. */
public class MaterialShowcaseDrawer {
    public enum TYPE { RECTANGLE, CIRCLE }
}
