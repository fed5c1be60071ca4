/*
 * Builds Java 3D scene pieces: a colored sphere placed by translation, colored point clouds, an
 * orbit drawn as points or a line strip, a 2D text label, three colored axes and tick marks along
 * them. Each method builds its own appearance and geometry and returns a new node that the caller
 * attaches; no state is shared between calls.
 */
import java.awt.Font;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.geometry.Text2D;

import javax.media.j3d.Appearance;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.LineStripArray;
import javax.media.j3d.Material;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3f;

/************************************
 *** 以下，MakeObject util Class
 ************************************/
class MakeObject {

    /**
     * size is the sphere radius; the sphere is centered at pos by the translation of the returned
     * group.
     */
    public TransformGroup createSphere(float size, Vector3f pos, Color3f color) {
        Transform3D t3d = new Transform3D();
        t3d.setTranslation(pos);
        TransformGroup trans = new TransformGroup(t3d);

        Appearance ap = new Appearance();
        Material mat = new Material();
        mat.setDiffuseColor(color);
        // The emissive color adds the same color independent of lights, so the sphere stays
        // visible in an unlit scene.
        mat.setEmissiveColor(color);
        mat.setShininess(1.f);
        ap.setMaterial(mat);
        PolygonAttributes pa = new PolygonAttributes();
        pa.setPolygonMode(PolygonAttributes.POLYGON_FILL);
        ap.setPolygonAttributes(pa);

        Sphere sphere = new Sphere(size, Primitive.GENERATE_NORMALS, ap);
        trans.addChild(sphere);
        return trans;
    }

    /**
     * Every vertex gets the same color; psize is the point size in pixels with antialiasing off.
     */
    public Shape3D createPoints(Point3f[] pverts, float psize, Color3f color) {
        PointArray pgeom =  new PointArray(pverts.length,
                                           PointArray.COORDINATES |
                                           PointArray.COLOR_3);
        pgeom.setCoordinates(0, pverts);
        for(int i=0;i<pverts.length;i++){
            pgeom.setColor(i, color);
        }

        // 表面の外観を設定

        Appearance ap = new Appearance();
        ap.setPointAttributes(new PointAttributes(psize, false));

        return new Shape3D(pgeom, ap);
    }

    /**
     * pattern 0 draws the vertices as points; any other value joins them in order as one line
     * strip. aliasing 1 turns antialiasing on, any other value off.
     */
    public Shape3D createOrbit(Point3f[] pverts, float size, Color3f color, int pattern, int aliasing){
        Appearance ap = new Appearance();
        Color3f[] ocs = new Color3f[pverts.length];

        for(int i=0;i<pverts.length;i++){
            ocs[i] = color;
        }

        if(pattern == 0){
            // Draw Points
            ap.setCapability(Appearance.ALLOW_POINT_ATTRIBUTES_READ);
            PointAttributes pattr=new PointAttributes();
            pattr.setPointSize(size);
            if(aliasing==1){
                pattr.setPointAntialiasingEnable(true);
            }else {
                pattr.setPointAntialiasingEnable(false);
            }
            ap.setPointAttributes(pattr);

            PointArray pgeom =
                    new PointArray(pverts.length,
                                   PointArray.COORDINATES |
                                   PointArray.COLOR_3);

            pgeom.setCoordinates(0, pverts);
            pgeom.setColors(0, ocs);

            return new Shape3D(pgeom, ap);
        }else {

            // The read and write capabilities let these attributes be read or changed after the
            // shape is live.
            ap.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);

            LineAttributes lattr = new LineAttributes();
            lattr.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
            lattr.setCapability(LineAttributes.ALLOW_PATTERN_WRITE);
            lattr.setCapability(LineAttributes.ALLOW_ANTIALIASING_WRITE);

            lattr.setLineWidth(size);
            // Patterns 1, 2 and 3 pick solid, dashed and dotted; other nonzero values keep the
            // LineAttributes default, solid.
            if(pattern == 1){
                lattr.setLinePattern(LineAttributes.PATTERN_SOLID);
            }else if(pattern == 2){
                lattr.setLinePattern(LineAttributes.PATTERN_DASH);
            }else if(pattern == 3){
                lattr.setLinePattern(LineAttributes.PATTERN_DOT);
            }

            if(aliasing==1){
                lattr.setLineAntialiasingEnable(true);
            }else {
                lattr.setLineAntialiasingEnable(false);
            }
            ap.setLineAttributes(lattr);

            // A single strip spans all vertices; Java 3D rejects a strip of fewer than two
            // vertices, so an orbit needs at least two points.
            int[] stripverts = new int[1];
            stripverts[0] = pverts.length;

            LineStripArray lsgeom =  new LineStripArray(pverts.length,
                                                        PointArray.COORDINATES |
                                                        PointArray.COLOR_3,
                                                        stripverts);
            lsgeom.setCoordinates(0, pverts);
            lsgeom.setColors(0, ocs);
            return new Shape3D(lsgeom, ap);
        }
    }

    /**
     * size is the font point size passed to Text2D; the label is placed at vector.
     */
    public TransformGroup createName(String label, int size, Vector3f vector, Color3f color){
        Transform3D t3d = new Transform3D();
        t3d.setTranslation(vector);
        TransformGroup tg = new TransformGroup(t3d);
        Text2D text = new Text2D(label, color, "SansSerif", size, Font.PLAIN);
        tg.addChild(text);
        return tg;
    }

    /**
     * Each axis is one segment from -axis[i] to +axis[i] on X, Y or Z; e.g. axis {2,1,1} runs X
     * from (-2,0,0) to (2,0,0). X uses color[0] in both red and green, Y uses color[1] as green, Z
     * uses color[2] as blue.
     */
    public Shape3D createAxis(float[] axis, float[] color) {
        Point3f[] allaxis = new Point3f[6];
        allaxis[0] = new Point3f(-1.0f*axis[0], 0.0f, 0.0f);
        allaxis[1] = new Point3f(axis[0], 0.0f, 0.0f);
        allaxis[2] = new Point3f(0.0f, -1.0f*axis[1], 0.0f);
        allaxis[3] = new Point3f(0.0f, axis[1], 0.0f);
        allaxis[4] = new Point3f(0.0f, 0.0f, -1.0f*axis[2]);
        allaxis[5] = new Point3f(0.0f, 0.0f, axis[2]);

        Color3f[] allcolor = new Color3f[6];
        allcolor[0] = new Color3f(color[0], color[0], 0.0f);
        allcolor[1] = new Color3f(color[0], color[0], 0.0f);
        allcolor[2] = new Color3f(0.0f,color[1], 0.0f);
        allcolor[3] = new Color3f(0.0f,color[1], 0.0f);
        allcolor[4] = new Color3f(0.0f, 0.0f,color[2]);
        allcolor[5] = new Color3f(0.0f, 0.0f,color[2]);

        LineArray grid =  new LineArray(6,
                                        PointArray.COORDINATES |
                                        PointArray.COLOR_3);
        grid.setCoordinates(0, allaxis);
        grid.setColors(0, allcolor);
        // No appearance is given, so default line attributes apply.
        return new Shape3D(grid);
    }

    /**
     * Draws ticks along all three axes at startval, startval+interval, and so on up to endval,
     * each tick being two short segments of length size. color needs three entries, for X, Y and Z
     * ticks.
     */
    public Shape3D createAxisScale(float startval, float endval, float interval, float size, Color3f[] color){
        double checknum = startval;
        int num = 0, total = 0;

        // Counts the ticks from startval up to endval, skipping one that lands exactly on zero. A
        // zero or negative interval never ends the loop.
        while(checknum <= endval){
            if(checknum != 0.0){
                num++;
            }
            checknum += interval;
        }
        // Two segments of two vertices on each of three axes make 12 vertices per tick. Example:
        // startval -1, endval 1, interval 0.5 gives ticks at -1, -0.5, 0.5 and 1, so num 4 and
        // total 48.
        total = num * 3 * 4;
        Point3f[] asscale = new Point3f[total];
        Color3f[] ascolor = new Color3f[total];

        float val = startval;
        int index = 0;

        // Ticks are placed from startval onward, stepping over zero as the count does.
        for(int i = 0; i < num; i++){
            // Skips the tick at zero as the counting loop did; with the values above val jumps
            // from 0 to 0.5, then 1.
            if(val == 0.f) val += interval;
            asscale[index + 0] = new Point3f(val, 0.f, 0.f);
            asscale[index + 1] = new Point3f(val, size, 0.f);
            asscale[index + 2] = new Point3f(val, 0.f, 0.f);
            asscale[index + 3] = new Point3f(val, 0.f, size);
            // The X tick rises along +Y and along +Z from (val,0,0); the Y and Z ticks follow the
            // same pattern off their own axes.
            ascolor[index + 3] = ascolor[index + 2] = ascolor[index + 1] = ascolor[index] = color[0];

            asscale[index + 4] = new Point3f(0.f, val, 0.f);
            asscale[index + 5] = new Point3f(size, val, 0.f);
            asscale[index + 6] = new Point3f(0.f, val, 0.f);
            asscale[index + 7] = new Point3f(0.f, val, size);
            ascolor[index + 7] = ascolor[index + 6] = ascolor[index + 5] = ascolor[index + 4] = color[1];

            asscale[index + 8] = new Point3f(0.f, 0.f, val);
            asscale[index + 9] = new Point3f(size, 0.f, val);
            asscale[index + 10 ] = new Point3f(0.f, 0.f, val);
            asscale[index + 11] = new Point3f(0.f, size, val);
            ascolor[index + 11] = ascolor[index + 10] = ascolor[index + 9] = ascolor[index + 8] = color[2];
            index = index + 12;
            val += interval;
        }

        LineArray grid =  new LineArray(total,
                                        PointArray.COORDINATES |
                                        PointArray.COLOR_3);
        grid.setCoordinates(0, asscale);
        grid.setColors(0, ascolor);
        return new Shape3D(grid);
    }
}
