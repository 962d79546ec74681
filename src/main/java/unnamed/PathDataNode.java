/*
 * Turns a list of SVG-style path commands into an android.graphics.Path. Each node pairs a command
 * letter with a flat array of numbers. toPath walks the nodes in order and hands each one to
 * applySegment, together with the previous letter and a six-float pen state. That state carries
 * the current point, the last control point and the subpath start from node to node. Arc commands
 * go through arcTo, which finds the ellipse centre and sweep, and then arcToCubics, which draws
 * the arc as cubic Bezier pieces.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

/**
 * A single path command and the parameters it works on.
 */
public class PathDataNode {
    // The parameters (coordinates) of this node's command
    float[] points;
    /**
     * Command letter; upper case means absolute coordinates and lower case means relative to the
     * current point, as the switch in applySegment treats them.
     */
    char type;

    private PathDataNode(char type, float[] points) {
        this.type = type;
        this.points = points;
    }

    /**
     * The letter is taken over as is, and the points pass through PathDataUtils.copyOfRange over
     * their full length.
     */
    PathDataNode(PathDataNode n) {
        this.type = n.type;
        points = PathDataUtils.copyOfRange(n.points, 0, n.points.length);
    }

    // Approximates an elliptical arc with cubic Bezier curves
    private static void arcToCubics(Path p,
                                    double cx, double cy,
                                    double a, double b,
                                    double e1x, double e1y,
                                    double theta, double start,
                                    double sweep) {
        // Each piece spans at most π/4, rounded up: a sweep of π/2 gives 2 pieces and π gives 4,
        // while a zero sweep gives 0 pieces and nothing is drawn.
        int numSegments = (int) Math.ceil(Math.abs(4.0 * sweep / Math.PI));

        final double cosTheta = Math.cos(theta);
        final double sinTheta = Math.sin(theta);
        final double cosStart = Math.cos(start);
        final double sinStart = Math.sin(start);

        final double anglePerSegment = sweep / numSegments;

        // eta1 is the parametric angle at the start of the current piece, and ep1x/ep1y are the
        // ellipse's derivative there, scaled into the first control point.
        double eta1 = start;
        double ep1y = sinStart * (-a * sinTheta) + cosStart * (b * cosTheta);
        double ep1x = -a * cosTheta * sinStart - b * sinTheta * cosStart;

        for (int i = 0; i < numSegments; i++) {
            final double eta2 = eta1 + anglePerSegment;

            final double sinEta2 = Math.sin(eta2);
            final double cosEta2 = Math.cos(eta2);

            // End of this piece: the ellipse point at eta2, rotated by theta and shifted by the
            // centre.
            final double e2x = a * cosTheta * cosEta2 + cx - b * sinTheta * sinEta2;
            final double e2y = b * cosTheta * sinEta2 + (a * sinTheta * cosEta2 + cy);

            final double ep2x = -a * cosTheta * sinEta2 - b * sinTheta * cosEta2;
            final double ep2y = cosEta2 * (b * cosTheta) + sinEta2 * (-a * sinTheta);

            final double tanDiff2 = Math.tan((eta2 - eta1) / 2.0);
            // alpha scales the tangents so the cubic follows the arc; for a π/4 piece,
            // tan(π/8)≈0.414 gives alpha≈(sqrt(3·0.1716+4)−1)·0.7071/3≈0.265.
            final double alpha = (Math.sqrt(tanDiff2 * (3.0 * tanDiff2) + 4.0) - 1.0) * Math.sin(eta2 - eta1) / 3.0;

            // Control points are the start plus alpha times its tangent and the end minus alpha
            // times its tangent; cubicTo draws from the path's last point, which is this piece's
            // start.
            p.cubicTo((float) (ep1x * alpha + e1x), (float) (e1y + ep1y * alpha),
                    (float) (e2x - alpha * ep2x),
                    (float) (e2y - alpha * ep2y),
                    (float) e2x, (float) e2y);

            ep1x = ep2x;
            eta1 = eta2;
            e1y = e2y;
            e1x = e2x;
            ep1y = ep2y;
        }
    }

    /**
     * Draws an elliptical arc from (x0,y0) to (x1,y1) with radii a and b, x-axis rotation theta in
     * degrees, and the large-arc and sweep flags. It maps both ends into the space where the
     * ellipse is a unit circle and finds the centre, start angle and sweep there. It then maps the
     * centre back before calling arcToCubics.
     */
    private static void arcTo(Path p,
                              float x0, float y0,
                              float x1, float y1,
                              float a, float b,
                              float theta, boolean isMoreThanHalf, boolean isPositiveArc) {
        double thetaD = Math.toRadians(theta);
        double cosTheta = Math.cos(thetaD);
        double sinTheta = Math.sin(thetaD);

        // Both end points in the ellipse's unit circle space
        double x0p = (x0 * cosTheta + y0 * sinTheta) / a;
        double y0p = (-x0 * sinTheta + y0 * cosTheta) / b;
        double x1p = (x1 * cosTheta + y1 * sinTheta) / a;
        double y1p = (-x1 * sinTheta + y1 * cosTheta) / b;

        double dx = x0p - x1p;
        double dy = y0p - y1p;
        double xm = (x0p + x1p) / 2.0;
        double ym = (y0p + y1p) / 2.0;

        // Squared chord length in unit-circle space; a value of 4 means the ends lie a full
        // diameter apart.
        double dsq = dx * dx + dy * dy;

        // Equal ends give no single circle, so nothing is drawn; the caller still moves its pen to
        // the end, which is the same point.
        if (dsq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return; // exclude side effects when the endpoints overlap
        }

        // Since disc is 1/dsq − 1/4, s·sqrt(dsq) = sqrt(1 − dsq/4) is the distance from the chord
        // midpoint to the centre. disc is negative only when dsq > 4, i.e. the chord is longer
        // than a unit diameter.
        double disc = 1.0 / dsq - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + dsq);
            // Grows both radii so the chord just fits, then tries again: dsq = 16 gives adjust ≈
            // 2.00001, which halves the mapped coordinates so the new dsq ≈ 3.99996 < 4.
            float adjust = (float) (Math.sqrt(dsq) / 1.99999);
            arcTo(p, x0, y0, x1, y1, a * adjust, b * adjust, theta,
                    isMoreThanHalf, isPositiveArc);
            return;
        }
        double s = Math.sqrt(disc);

        // (sdx, sdy) is the chord scaled to the midpoint-to-centre length; turning it a quarter
        // turn gives the offset from the midpoint to the centre.
        double sdx = dx * s;
        double sdy = dy * s;

        double cx, cy;
        // Of the two circles through both ends, one side of the chord is used when the large-arc
        // and sweep flags agree and the other side when they differ.
        if (isMoreThanHalf == isPositiveArc) {
            cx = xm - sdy;
            cy = sdx + ym;
        } else {
            cx = sdy + xm;
            cy = ym - sdx;
        }

        double eta0 = Math.atan2(y0p - cy, x0p - cx);

        // The raw sweep lies in (−2π, 2π); the next step makes its sign match the sweep flag, so a
        // raw −π/2 with a positive arc becomes 3π/2.
        double sweep = Math.atan2(y1p - cy, x1p - cx) - eta0;

        if (isPositiveArc != (sweep >= 0)) {
            if (sweep > 0) {
                sweep -= 2 * Math.PI;
            } else {
                sweep += 2 * Math.PI;
            }
        }

        // Maps the centre back to user space by undoing the radius scaling and then rotating by
        // theta; tcx keeps the old x for the second formula.
        cx *= a;
        cy *= b;
        double tcx = cx;
        cx = cx * cosTheta - cy * sinTheta;
        cy = tcx * sinTheta + cy * cosTheta;

        arcToCubics(p, cx, cy, a, b,
                x0, y0, thetaD, eta0, sweep);
    }

    /**
     * Applies one node to p. current is the pen state shared across nodes: it is read at the start
     * and written back at the end. o is the previous letter and only decides whether S/s and T/t
     * reflect the last control point. points may hold several coordinate groups, each drawn as a
     * repeat of the command.
     */
    private static void applySegment(Path p,
                                     float[] current,
                                     char o,
                                     char shouldOpen,
                                     float[] points) {
        float wrapX = current[0];  // current x point.
        float wrapY = current[1];  // current y point.
        float rotation = current[2];  // last control point x.
        float ly = current[3];  // last control point y.
        float mpSize = current[4];  // segment start x.
        float e1x = current[5];  // segment start y.
        // totalPath is how many numbers one repeat takes, e.g. 7 for an arc (rx, ry, rotation, two
        // flags, end x, end y); points must hold whole groups, since each repeat reads totalPath
        // entries from i.
        int totalPath;
        switch (shouldOpen) {
            case 'A':
            case 'a':
                totalPath = 7;
                break;
            case 'c':
            case 'C':
                totalPath = 6;
                break;
            case 'H':
            case 'h':
            case 'V':
            case 'v':
                totalPath = 1;
                break;
            case 'm':
            case 't':
            case 'M':
            case 'l':
            case 'T':
            case 'L':
                totalPath = 2;
                break;
            case 'Q':
            case 's':
            case 'q':
            case 'S':
                totalPath = 4;
                break;
            // Close-path resets both the current point and the last control point to the subpath
            // start held in mpSize and e1x; the loop below has no case for it.
            case 'Z':
            case 'z':
                p.close();
                // Path is closed here, but we need to move the pen to the
                // closed position. So we cache the segment's starting position,
                // and restore it here.
                p.moveTo(mpSize, e1x);
                ly = e1x;
                rotation = mpSize;
                wrapY = e1x;
                wrapX = mpSize;
                totalPath = 2;
                break;
            default:
                totalPath = 2;
        }

        for (int i = 0; i < points.length; i += totalPath) {
            switch (shouldOpen) {
                case 'A':
                    arcTo(p, wrapX, wrapY, points[i + 5],
                            points[i + 6], points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3] != 0,
                            points[i + 4] != 0);
                    wrapX = points[i + 5];
                    wrapY = points[i + 6];
                    rotation = wrapX;
                    ly = wrapY;
                    break;
                case 'a':
                    // The relative end is made absolute before calling arcTo, which only takes
                    // absolute coordinates; afterwards the last control point is set to the arc's
                    // end.
                    arcTo(p, wrapX, wrapY, points[i + 5] + wrapX,
                            points[i + 6] + wrapY, points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3] != 0,
                            points[i + 4] != 0);
                    wrapX += points[i + 5];
                    wrapY += points[i + 6];
                    rotation = wrapX;
                    ly = wrapY;
                    break;
                case 'c':
                    p.rCubicTo(points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3],
                            points[i + 4], points[i + 5]);
                    // The last control point is taken from the old current point before the pen
                    // moves, so this order matters; for example, pen (10,10) with control offset
                    // (2,3) gives control (12,13).
                    rotation = wrapX + points[i + 2];
                    ly = wrapY + points[i + 3];
                    wrapX += points[i + 4];
                    wrapY += points[i + 5];

                    break;
                case 'C':
                    p.cubicTo(points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3],
                            points[i + 4], points[i + 5]);
                    wrapX = points[i + 4];
                    wrapY = points[i + 5];
                    rotation = points[i + 2];
                    ly = points[i + 3];
                    break;
                case 'h':
                    p.rLineTo(points[i + 0], 0);
                    wrapX += points[i + 0];
                    break;
                case 'H':
                    p.lineTo(points[i + 0], wrapY);
                    wrapX = points[i + 0];
                    break;
                case 'l':
                    p.rLineTo(points[i + 0], points[i + 1]);
                    wrapX += points[i + 0];
                    wrapY += points[i + 1];
                    break;
                case 'L':
                    p.lineTo(points[i + 0], points[i + 1]);
                    wrapX = points[i + 0];
                    wrapY = points[i + 1];
                    break;
                case 'm':
                    wrapX += points[i + 0];
                    wrapY += points[i + 1];
                    if (i > 0) {
                        // According to the spec, if a moveto is followed by multiple
                        // pairs of coordinates, the subsequent pairs are treated as
                        // implicit lineto commands.
                        p.rLineTo(points[i + 0], points[i + 1]);
                    } else {
                        p.rMoveTo(points[i + 0], points[i + 1]);
                        // Only the first pair of a moveto records the subpath start that Z/z
                        // returns to.
                        mpSize = wrapX;
                        e1x = wrapY;
                    }
                    break;
                case 'M':
                    wrapX = points[i + 0];
                    wrapY = points[i + 1];
                    if (i > 0) {
                        // According to the spec, if a moveto is followed by multiple
                        // pairs of coordinates, the subsequent pairs are treated as
                        // implicit lineto commands.
                        p.lineTo(points[i + 0], points[i + 1]);
                    } else {
                        p.moveTo(points[i + 0], points[i + 1]);
                        mpSize = wrapX;
                        e1x = wrapY;
                    }
                    break;
                case 'q':
                    p.rQuadTo(points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3]);
                    rotation = wrapX + points[i + 0];
                    ly = wrapY + points[i + 1];
                    wrapX += points[i + 2];
                    wrapY += points[i + 3];
                    break;
                case 'Q':
                    p.quadTo(points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3]);
                    rotation = points[i + 0];
                    ly = points[i + 1];
                    wrapX = points[i + 2];
                    wrapY = points[i + 3];
                    break;
                case 't': {
                    // Reflect the point that we have seen for a "quadratic".
                    float q1x = wrapX;
                    float q1y = wrapY;

                    // q1x, q1y become the reflected control point relative to the pen, i.e. the
                    // current point minus the last control point. For example, pen (10,10) and
                    // last control (6,8) give (4,2), which is absolute (14,12). After a
                    // non-quadratic command they are (0,0), the pen itself.
                    if (o == 'q' || o == 't' ||
                            o == 'Q' || o == 'T') {
                        q1x -= rotation;
                        q1y -= ly;
                    } else {
                        q1x = 0;
                        q1y = 0;
                    }

                    p.rQuadTo(q1x, q1y,
                            points[i + 0],
                            points[i + 1]);

                    // q1x and q1y hold the control point relative to the current position.
                    rotation = wrapX + q1x;
                    ly = wrapY + q1y;
                    wrapX += points[i + 0];
                    wrapY += points[i + 1];
                    break;
                }
                case 'T': {
                    float q1x = wrapX;
                    float q1y = wrapY;

                    // Check if last command was
                    // a quadratic - q, t, Q or T
                    if (o == 'q' || o == 't' ||
                            o == 'Q' || o == 'T') {
                        // Absolute reflection is 2·pen − last control, so the same numbers give
                        // (14,12); otherwise q1x, q1y keep the pen position.
                        q1x = 2 * wrapX - rotation;
                        q1y = 2 * wrapY - ly;
                    }

                    p.quadTo(q1x, q1y,
                            points[i + 0], points[i + 1]);
                    // Reflect the previous control point across the current position
                    rotation = q1x;
                    ly = q1y;
                    wrapX = points[i + 0];
                    wrapY = points[i + 1];
                    break;
                }
                case 's': {
                    // Reflect the point that we have seen for a "cubic".
                    float c1x = 0;
                    float c1y = 0;
                    // Check if previous command was a cubic - c, s, C or S.
                    if (o == 'c' || o == 's' ||
                            o == 'C' || o == 'S') {
                        c1x = wrapX - rotation;
                        c1y = wrapY - ly;
                    }

                    p.rCubicTo(c1x, c1y,
                            points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3]);
                    rotation = wrapX + points[i + 0];
                    ly = wrapY + points[i + 1];
                    wrapX += points[i + 2];
                    wrapY += points[i + 3];
                    break;
                }
                case 'S':
                    float c1x = wrapX;
                    float c1y = wrapY;
                    // Check if previous command was a cubic - c, s, C or S.
                    if (o == 'c' || o == 's' ||
                            o == 'C' || o == 'S') {
                        c1x = 2 * wrapX - rotation;
                        c1y = 2 * wrapY - ly;
                    }

                    p.cubicTo(c1x, c1y,
                            points[i + 0], points[i + 1],
                            points[i + 2], points[i + 3]);
                    rotation = points[i + 0];
                    ly = points[i + 1];
                    wrapX = points[i + 2];
                    wrapY = points[i + 3];
                    break;
                case 'v':
                    p.rLineTo(0, points[i + 0]);
                    wrapY += points[i + 0];
                    break;
                case 'V':
                    p.lineTo(wrapX, points[i + 0]);
                    wrapY = points[i + 0];
                    break;
            }
            // After the first group, o is this node's own letter, so repeated S/s or T/t groups
            // within one node reflect the control point of the group just drawn.
            o = shouldOpen;
        }
        current[0] = wrapX;
        current[1] = wrapY;
        current[2] = rotation;
        current[3] = ly;
        current[4] = mpSize;
        current[5] = e1x;
    }

    /**
     * Converts an array of PathNode to Path, which will be used in PathSet
     *
     * @param source the array of PathNode
     * @param target the target Path
     */
    public static void toPath(PathDataNode[] source, Path target) {
        // The pen state starts at all zeros, so a leading relative command is relative to the
        // origin. previousCommand starts as 'm', which never enables S/T reflection for the first
        // node. target is appended to here, never reset.
        float[] current = new float[6];
        char previousCommand = 'm';
        for (int i = 0; i < source.length; i++) {
            applySegment(target, current, previousCommand, source[i].type, source[i].points);
            previousCommand = source[i].type;
        }
    }
}
