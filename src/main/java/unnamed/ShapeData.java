/*
 * Holds a named shape whose outline is stored as PathDataNode elements. The copy constructor
 * copies the elements through FillTypeParser.copy. buildPath always resets the given Path and
 * leaves it empty when elements is null.
 */
package unnamed;

import android.graphics.Path;

class ShapeData {
    String name;
    int kind;
    protected PathDataNode[] elements = null;

    public ShapeData() {
    }

    public ShapeData(ShapeData copy) {
        this.name = copy.name;
        this.kind = copy.kind;
        this.elements = FillTypeParser.copy(copy.elements);
    }

    public void buildPath(Path path) {
        path.reset();
        if (this.elements != null) {
            PathDataNode.toPath(this.elements, path);
        }
    }

    public boolean isSelectable() {
        return false;
    }

    public String getName() {
        return this.name;
    }
}
