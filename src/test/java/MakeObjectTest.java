/*
 * Checks the Java 3D shapes MakeObject builds from a short three-point orbit and from axis
 * lengths. createOrbit with fourth argument 0 is expected to give a point array that keeps the
 * points in order. With fourth argument 2 it is expected to give a single dashed line strip.
 * createAxis is expected to give a line array.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Test;

/** The shapes the viewer draws (needs a display). */
public class MakeObjectTest {

    private final MakeObject make = new MakeObject();
    /**
     * Three distinct points, so a swapped or dropped vertex shows up in the vertex count or in the
     * coordinate read back at index 1.
     */
    private final Point3f[] orbit = {new Point3f(1, 0, 0), new Point3f(0, 1, 0), new Point3f(-1, 0, 0)};
    private final Color3f red = new Color3f(1, 0, 0);

    @Test
    public void orbitAsPointsOrLineStrip() {
        // Fourth argument 0 gives one point per vertex, three in all, with no connecting lines.
        Shape3D points = make.createOrbit(orbit, 2f, red, 0, 0);
        assertTrue(points.getGeometry() instanceof PointArray);
        assertEquals(3, ((GeometryArray) points.getGeometry()).getVertexCount());
        Point3f p = new Point3f();
        ((GeometryArray) points.getGeometry()).getCoordinate(1, p);
        assertEquals(orbit[1], p);

        // Fourth argument 2 joins all three points into one strip, so there is one strip of three
        // vertices, drawn with a dash pattern in its line attributes.
        Shape3D dashed = make.createOrbit(orbit, 1f, red, 2, 0);
        LineStripArray strip = (LineStripArray) dashed.getGeometry();
        assertEquals(1, strip.getNumStrips());
        assertEquals(3, strip.getVertexCount());
        assertEquals(LineAttributes.PATTERN_DASH, dashed.getAppearance().getLineAttributes().getLinePattern());
    }

    @Test
    public void axisHasThreeLines() {
        Shape3D axis = make.createAxis(new float[] {1, 2, 3}, new float[] {0.4f, 0.4f, 0.4f});
        // Three axis lines with two endpoints each give 6 vertices.
        assertEquals(6, ((LineArray) axis.getGeometry()).getVertexCount());
    }
}
