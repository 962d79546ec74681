/*
 * Draws a tree of vector groups and shapes onto a Canvas, scaled from a viewport to a target width
 * and height. draw starts at the root with the identity matrix. drawGroup combines each group's
 * matrix with its parent's and recurses, and drawPath turns each shape into either a clip or a
 * filled and stroked path. The Path, PathMeasure, Matrix and Paint fields are reused by every
 * call, so they hold state left by the last shape drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Region;

class VectorRenderer {

    private static final Matrix identityMatrix = new Matrix();
    Paint strokePaint;
    Paint fillPaint;
    private PathMeasure pathMeasure;
    private final Matrix renderMatrix = new Matrix();
    float baseHeight = 0f;
    float baseWidth = 0f;
    /**
     * Viewport size in path units. drawPath divides the target width and height by these values,
     * so both must be above zero before drawing.
     */
    float viewportWidth = 0f;
    float viewportHeight = 0f;
    int alpha = 0xFF;
    String rootName = null;
    /**
     * The copy constructor passes this map into the group copy and maps rootName to the renderer
     * itself.
     */
    final NodeNameMap namedNodes = new NodeNameMap();
    final VectorGroup rootGroup;
    private final Path tempPath;
    private final Path renderPath;
    private int changingConfigurations;

    public VectorRenderer() {
        rootGroup = new VectorGroup();
        tempPath = new Path();
        renderPath = new Path();
    }

    /**
     * Copies another renderer's tree and settings, building the group tree with this renderer's
     * own name map. Paint and PathMeasure are not copied; they are created again on first use.
     */
    public VectorRenderer(VectorRenderer copy) {
        rootGroup = new VectorGroup(copy.rootGroup, namedNodes);
        tempPath = new Path(copy.tempPath);
        renderPath = new Path(copy.renderPath);
        baseHeight = copy.baseHeight;
        baseWidth = copy.baseWidth;
        viewportWidth = copy.viewportWidth;
        viewportHeight = copy.viewportHeight;
        changingConfigurations = copy.changingConfigurations;
        alpha = copy.alpha;
        rootName = copy.rootName;
        if(copy.rootName != null) {
            namedNodes.put(copy.rootName, this);
        }
    }

    private static float determinant(float m00, float m01, float m10, float m11) {
        return (m00*m11) - (m01*m10);
    }

    /**
     * Estimates how much a matrix scales lengths, ignoring translation. It maps the unit vectors
     * (0,1) and (1,0), takes the absolute determinant of the results as the area scale and divides
     * it by the longer mapped vector. For scale(2,3) the vectors become (0,3) and (2,0), the
     * determinant is -6, and 6 / 3 = 2, the smaller axis scale. A matrix that collapses both
     * vectors yields 0.
     */
    private float getMatrixScale(Matrix mat) {
        float[] unitVectors = new float[] {0, 1, 1 ,0};
        mat.mapVectors(unitVectors);
        float scaleX = (float) Math.hypot(unitVectors[0], unitVectors[1]);
        float scaleY = (float) Math.hypot(unitVectors[2], unitVectors[3]);
        float crossProduct = determinant(unitVectors[0], unitVectors[1], unitVectors[2], unitVectors[3]);
        float maxScale = Math.max(scaleX, scaleY);

        float matrixScale = 0;
        if(maxScale > 0) {
            matrixScale = Math.abs(crossProduct)/maxScale;
        }
        return matrixScale;
    }

    /**
     * Sets the group's currentMatrix to parent × base, so the group's own transform applies before
     * its ancestors'. It then walks the children in list order: subgroups recurse with that matrix
     * and shapes draw with it, so later children paint over earlier ones. Children of other types
     * are skipped.
     */
    private void drawGroup(VectorGroup group, Matrix parentMatrix, Canvas canvas, int w, int h, ColorFilter filter) {
        group.currentMatrix.set(parentMatrix);
        group.currentMatrix.preConcat(group.baseMatrix);

        for(int i = 0; i < group.children.size(); i++) {
            Object child = group.children.get(i);
            if(child instanceof VectorGroup) {
                drawGroup((VectorGroup)child, group.currentMatrix, canvas, w, h, filter);
            } else if(child instanceof ShapeData) {
                drawPath(group, (ShapeData)child, canvas, w, h, filter);
            }
        }
    }

    /**
     * Maps the shape through the group matrix and then scales viewport units to pixels: a 24×24
     * viewport drawn at 48×96 gives scaleX 2 and scaleY 4.
     */
    private void drawPath(VectorGroup vGroup, ShapeData vShape, Canvas canvas, int w, int h, ColorFilter filter) {
        final float scaleX = w/ viewportWidth;
        final float scaleY = h/ viewportHeight;
        final float minScale = Math.min(scaleX, scaleY);
        final Matrix groupStack = vGroup.currentMatrix;
        renderMatrix.set(groupStack);
        renderMatrix.postScale(scaleX, scaleY);

        final float matrixScale = getMatrixScale(groupStack);

        // A zero scale means the group matrix flattens the shape, so nothing is clipped or drawn.
        if(matrixScale != 0) {
            vShape.buildPath(tempPath);
            final Path path = tempPath;
            renderPath.reset();

            // Selectable shapes become a clip that replaces the canvas's current clip instead of
            // intersecting it, and they are not painted.
            if(vShape.isSelectable()) {
                renderPath.addPath(path, renderMatrix);
                canvas.clipPath(renderPath, Region.Op.REPLACE);
            } else {
                VectorFullPath vfPath = (VectorFullPath) vShape;
                // Trimming applies only when start or end differ from the full 0 to 1 range. The
                // offset shifts both ends and wraps them into 0..1: start 0.6, end 0.9 and offset
                // 0.3 give start 0.9 and end 0.2.
                if(vfPath.trimPathStart != 0.0f || vfPath.trimPathEnd != 1.0f) {
                    float start = (vfPath.trimPathStart + vfPath.trimPathOffset)%1;
                    float end = (vfPath.trimPathEnd + vfPath.trimPathOffset)%1;

                    if(pathMeasure == null) {
                        pathMeasure = new PathMeasure();
                    }
                    pathMeasure.setPath(tempPath, false);
                    float len = pathMeasure.getLength();

                    start = start * len;
                    end = end * len;
                    // path is the same object as tempPath; it is emptied here and then receives
                    // the trimmed segments.
                    path.reset();
                    // When the wrapped start lies past the end, the visible part crosses the
                    // path's origin, so it is built from the tail segment plus the head segment.
                    if(start > end) {
                        pathMeasure.getSegment(start, len, path ,true);
                        pathMeasure.getSegment(0, end, path, true);
                    } else {
                        pathMeasure.getSegment(start, end, path, true);
                    }
                    path.rLineTo(0, 0);
                }
                renderPath.addPath(path, renderMatrix);

                // A transparent color skips the pass entirely; otherwise the paint is created on
                // first need and reused for later shapes.
                if(vfPath.fillColor != Color.TRANSPARENT) {
                    if (fillPaint == null) {
                        fillPaint = new Paint();
                        fillPaint.setStyle(Paint.Style.FILL);
                        fillPaint.setAntiAlias(true);
                    }

                    final Paint fillPaint = this.fillPaint;
                    fillPaint.setColor(VectorColors.withAlpha(vfPath.fillColor, vfPath.fillAlpha));
                    fillPaint.setColorFilter(filter);
                    canvas.drawPath(renderPath, fillPaint);
                }

                if(vfPath.strokeColor != Color.TRANSPARENT) {
                    if(strokePaint == null) {
                        strokePaint = new Paint();
                        strokePaint.setStyle(Paint.Style.STROKE);
                        strokePaint.setAntiAlias(true);
                    }

                    final Paint strokePaint = this.strokePaint;
                    // The stroke paint is shared by all shapes, so a null join or cap keeps
                    // whatever the previously drawn shape set.
                    if(vfPath.strokeLineJoin != null) {
                        strokePaint.setStrokeJoin(vfPath.strokeLineJoin);
                    }

                    if(vfPath.strokeLineCap != null) {
                        strokePaint.setStrokeCap(vfPath.strokeLineCap);
                    }

                    strokePaint.setStrokeMiter(vfPath.strokeMiterLimit);
                    strokePaint.setColor(VectorColors.withAlpha(vfPath.strokeColor, vfPath.strokeAlpha));
                    strokePaint.setColorFilter(filter);
                    // Stroke width scales with the smaller viewport factor and the group's matrix
                    // scale: for the 48×96 example, min(2, 4) × 1 × 1.5 gives 3 px.
                    final float finalPathWidth = minScale* matrixScale* vfPath.strokeWidth;
                    strokePaint.setStrokeWidth(finalPathWidth);
                    canvas.drawPath(renderPath, strokePaint);
                }
            }
        }
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Takes a fraction from 0 to 1 and truncates it to 0..255: 0.5 becomes 127.
     */
    public void setAlpha(float alpha) {
        setAlphaInt((int) (255*alpha));
    }

    public void setAlphaInt(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Starts the recursive walk from the root group with the identity matrix, so only the group
     * transforms and the w/h viewport scaling place the shapes.
     */
    public void draw(Canvas canvas, int w, int h, ColorFilter filter) {
        drawGroup(rootGroup, identityMatrix, canvas, w, h, filter);
    }

    /**
     * Returns the stored alpha as a fraction: 127 gives about 0.498.
     */
    public float getAlphaFraction() {
        return getAlpha()/255.f;
    }
}
