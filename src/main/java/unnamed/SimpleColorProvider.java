/*
 * Cycles through a color array: with three colors, position 4 gives colors[1]. setColors must run
 * before colorAt, and the array reference is stored as given.
 */
package unnamed;

class SimpleColorProvider implements ColorProvider {
    private int[] colors;

    public SimpleColorProvider() {
    }

    public final int colorAt(int position) {
        return this.colors[position % this.colors.length];
    }

    void setColors(int... colors) {
        this.colors = colors;
    }
}
