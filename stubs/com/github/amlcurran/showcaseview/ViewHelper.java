// Stand-in for the ShowcaseView fork the app uses (com.github.amlcurran.showcaseview): not served (Central has only 5.4.3, which lacks ViewHelper and MaterialShowcaseDrawer.TYPE).
package com.github.amlcurran.showcaseview;

/** The fork's highlight description: shape, corner radius, text and padding around a view (pixels). */
public class ViewHelper {
    private final MaterialShowcaseDrawer.TYPE type;
    private final int radius;
    private final String text;
    private final int padding;

    ViewHelper(MaterialShowcaseDrawer.TYPE type, int radius, String text, int padding) {
        this.type = type;
        this.radius = radius;
        this.text = text;
        this.padding = padding;
    }

    public MaterialShowcaseDrawer.TYPE getType() {
        return type;
    }

    public int getRadius() {
        return radius;
    }

    public String getText() {
        return text;
    }

    public int getPadding() {
        return padding;
    }

    public static class Builder {
        private MaterialShowcaseDrawer.TYPE type = MaterialShowcaseDrawer.TYPE.RECTANGLE;
        private int radius;
        private String text;
        private int padding;

        public Builder setType(MaterialShowcaseDrawer.TYPE type) {
            this.type = type;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public ViewHelper build() {
            return new ViewHelper(type, radius, text, padding);
        }
    }
}
