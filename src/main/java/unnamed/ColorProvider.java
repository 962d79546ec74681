package unnamed;

/**
 * Supplies a color for a tab position; SlidingTabStrip asks it for the selected tab's color and,
 * while scrolling, for the next tab's color.
 */
public interface ColorProvider {

    int colorAt(int position);
}
