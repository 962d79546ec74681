/*
 * Path node of a shape tree that takes its pathData and fillType from XML attributes and reports
 * itself as selectable.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;

class PathElement extends ShapeData {

    public PathElement() {
    }

    public PathElement(PathElement copy) {
        super(copy);
    }

    /**
     * Indices 0 and 1 are positions in AttributeIds.PATH_ELEMENT_ATTRS. A null value leaves the
     * field as it was, for example a value copied from another element.
     */
    private void parseAttributes(TypedArray a) {
        String pathData = a.getString(0);
        if (pathData != null) {
            this.pathData = pathData;
        }
        String fillType = a.getString(1);
        if (fillType != null) {
            this.fillType = FillTypeParser.parse(fillType);
        }
    }

    public void inflate(Resources r, AttributeSet attrs, Resources.Theme theme, XmlPullParser parser)
    {
        if (!XmlUtils.hasAttribute(parser, "pathData")) {
            return;
        }
        TypedArray a = TypedArrayUtils.obtainAttributes(r, theme, attrs,
                AttributeIds.PATH_ELEMENT_ATTRS);
        parseAttributes(a);
        // The TypedArray is recycled once read, because the framework reuses these arrays.
        a.recycle();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
