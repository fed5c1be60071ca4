/*
 * Starts the complete viewer once, as OVapplet.main does, with its settings passed as system
 * properties named "parameter.<name>" and the shipped orbit files. It waits for the first rendered
 * frame, then drives the viewer with synthetic AWT events. Private scene-graph fields are read by
 * reflection to check the results. Every test shares the one static applet, and some of them leave
 * zoom or checkbox state behind. Transforms are polled because the behaviours update them on Java
 * 3D's own thread, not on the event thread. The applet is stopped and destroyed only after all
 * tests have run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.BitSet;

import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector3d;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The viewer started as OVapplet.main starts it, with the shipped orbit files (needs a display). */
public class ViewerTest {

    static OVapplet applet;

    @BeforeClass
    public static void start() throws Exception {
        // zoom 0.25 and rotx -60 are the values the view assertions expect after Reset.
        String[][] params = {{"planets", "data/planets.dat"}, {"asteroid", "data/asteroid.dat"},
            {"maxnumber", "100"}, {"maxline", "25000"}, {"planets_visible", "9"}, {"radio_visible", "1"},
            {"objects_visible", "9"}, {"zoom", "0.25"}, {"rotx", "-60"}, {"rotz", "0"}};
        for (String[] p : params)
            System.setProperty("parameter." + p[0], p[1]);
        OVapplet.main(new String[0]);
        // Polls every 100 ms for up to 60 seconds. The applet is taken as the first component of
        // whichever frame holds it.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames())
                if (f.getComponentCount() > 0 && f.getComponent(0) instanceof OVapplet)
                    applet = (OVapplet) f.getComponent(0);
            // the behaviours wake on events once the first frame is drawn
            if (applet != null && applet.universe != null
                    && applet.universe.getViewer().getView().getFrameNumber() > 0)
                return;
            Thread.sleep(100);
        }
        throw new AssertionError("the viewer did not start");
    }

    /**
     * Reads a private field of the shared applet, so tests can reach the scene-graph nodes.
     */
    static Object field(String name) throws Exception {
        Field f = OVapplet.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(applet);
    }

    /** The checkbox or button with this label, or with a null label the first component of that class. */
    static Component find(Container c, String label) {
        return find(c, label, Component.class);
    }

    /**
     * Depth-first search through nested containers. A non-null label matches only a Checkbox or
     * Button with that label, and the type argument is then ignored. A null label returns the
     * first component of the given type.
     */
    static Component find(Container c, String label, Class<?> type) {
        for (Component child : c.getComponents()) {
            if (child instanceof Checkbox && ((Checkbox) child).getLabel().equals(label)
                    || child instanceof Button && ((Button) child).getLabel().equals(label)
                    || label == null && type.isInstance(child))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, label, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static Transform3D transformOf(TransformGroup tg) {
        Transform3D t = new Transform3D();
        tg.getTransform(t);
        return t;
    }

    /** Polls until the group's transform differs from before: behaviours run on Java 3D's thread. */
    static boolean moves(TransformGroup tg, Transform3D before) throws Exception {
        // Up to 100 checks 50 ms apart, so a behaviour gets about five seconds to react before the
        // test fails.
        for (int i = 0; i < 100; i++) {
            if (!transformOf(tg).equals(before))
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    static void fire(Component c, AWTEvent e) throws Exception {
        // invokeAndWait delivers the event on the AWT event thread and returns once the listeners
        // have run; the Java 3D reaction may still come later.
        EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
    }

    static void keyRelease(int code) throws Exception {
        fire(applet.canvas, new KeyEvent(applet.canvas, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code,
                KeyEvent.CHAR_UNDEFINED));
    }

    static void press(String label) throws Exception {
        Component b = find(applet, label);
        fire(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    static void tick(String label, boolean state) throws Exception {
        Checkbox c = (Checkbox) find(applet, label);
        // dispatchEvent only notifies listeners and leaves the checkbox unchanged, so the state is
        // set first to match the event.
        c.setState(state);
        fire(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, state ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static void choose(String item) throws Exception {
        // The first Choice in the applet is taken to be the view selector.
        Choice c = (Choice) find(applet, null, Choice.class);
        c.select(item);
        fire(c, new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }

    static TransformGroup transRoot() throws Exception {
        return (TransformGroup) field("transRoot");
    }

    /**
     * The expected scene transform for a view: a rotation about X with a uniform scale.
     */
    static Transform3D view(double rotX, double scale) {
        Transform3D t = new Transform3D();
        t.rotX(rotX);
        t.setScale(scale);
        return t;
    }

    static void assertView(Transform3D expected) throws Exception {
        // On failure the message shows the actual transform.
        assertTrue(transformOf(transRoot()).toString(), expected.epsilonEquals(transformOf(transRoot()), 1e-6));
    }

    @Test
    public void startsWithTheShippedOrbits() throws Exception {
        // The shipped files give 9 planets and 6 objects. Index i in names is both the checkbox
        // label and child i of pswNode. Only the first five, Sun to Mar, start visible and ticked.
        assertEquals(9, OVapplet.planet_counter);
        assertEquals(6, OVapplet.obj_counter);
        BitSet mask = ((Switch) field("pswNode")).getChildMask();
        String[] names = {"Sun", "Mer", "Ven", "Ear", "Mar", "Jup", "Sat", "Ura", "Nep", "Plu"};
        for (int i = 0; i < 10; i++) {
            assertEquals(names[i], i < 5, ((Checkbox) find(applet, names[i])).getState());
            assertEquals(names[i], i < 5, mask.get(i));
        }
    }

    @Test
    public void arrowKeysMoveTheViewAndNumpadKeysTheScene() throws Exception {
        // Arrow keys move the viewing platform, while numpad keys move transRoot, the scene
        // itself.
        TransformGroup view = applet.universe.getViewingPlatform().getViewPlatformTransform();
        Transform3D before = transformOf(view);
        keyRelease(KeyEvent.VK_UP);
        assertTrue(moves(view, before));

        before = transformOf(transRoot());
        keyRelease(KeyEvent.VK_NUMPAD4);
        assertTrue(moves(transRoot(), before));
    }

    @Test
    public void viewChoice() throws Exception {
        // "+Y" is a quarter turn about X. Both choices leave the scale at 0.25 whatever zoom
        // earlier tests applied, and Reset returns to the rotx of -60 degrees.
        choose("+Y");
        assertView(view(Math.PI / 2, 0.25));
        choose("Reset");
        assertView(view(Math.toRadians(-60), 0.25));
    }

    @Test
    public void setThenReturn() throws Exception {
        // Set stores the current "+Z" view, whose rotation is zero; Return restores it after "-Y"
        // was chosen.
        choose("+Z");
        press(" Set ");
        choose("-Y");
        press("Return");
        assertView(view(0, 0.25));
    }

    @Test
    public void zoomFactorCompounds() throws Exception {
        // Scales are compared with the one taken after Zoom Out. One Zoom In gives start×1.1, a
        // second multiplies by 1.21, and the following Zoom Out divides by 1.1, leaving
        // start×1.21.
        press("Zoom Out");
        double start = transformOf(transRoot()).getScale();
        press("Zoom In");
        assertEquals(start * 1.1, transformOf(transRoot()).getScale(), 1e-9);
        press("Zoom In");
        assertEquals(start * 1.1 * 1.21, transformOf(transRoot()).getScale(), 1e-9);
        press("Zoom Out");
        assertEquals(start * 1.21, transformOf(transRoot()).getScale(), 1e-9);
    }

    @Test
    public void planetCheckboxShowsAndHidesItsOrbit() throws Exception {
        // Mer is child 1 of pswNode, so its checkbox toggles bit 1 of the mask.
        tick("Mer", false);
        assertFalse(((Switch) field("pswNode")).getChildMask().get(1));
        tick("Mer", true);
        assertTrue(((Switch) field("pswNode")).getChildMask().get(1));
    }

    @Test
    public void asteroidGroupsFullAndIndividual() throws Exception {
        Switch groups = (Switch) field("objswNode");
        BitSet all = new BitSet();
        all.set(0, 10);
        // Indiv. clears every group. Ticking "1" and then "2" leaves only bit 2 set (1 << 2 = 4)
        // and unticks "1", so one group shows at a time. Full then sets all ten bits and ticks
        // checkboxes 0 to 9.
        tick("Indiv.", true);
        assertEquals(new BitSet(), groups.getChildMask());
        tick("1", true);
        tick("2", true);
        assertEquals(BitSet.valueOf(new long[] {1 << 2}), groups.getChildMask());
        assertFalse(((Checkbox) find(applet, "1")).getState());
        tick("Full", true);
        assertEquals(all, groups.getChildMask());
        for (int i = 0; i < 10; i++)
            assertTrue(((Checkbox) find(applet, "" + i)).getState());
    }

    @Test
    public void axisCheckbox() throws Exception {
        // coorNode may not be read while live, so its retained side is read
        Field retained = SceneGraphObject.class.getDeclaredField("retained");
        retained.setAccessible(true);
        Object axis = retained.get(field("coorNode"));
        Field which = axis.getClass().getDeclaredField("whichChild");
        which.setAccessible(true);
        tick(" Axis ", true);
        assertEquals(Switch.CHILD_ALL, which.get(axis));
        tick(" Axis ", false);
        assertEquals(Switch.CHILD_NONE, which.get(axis));
    }

    /** Drags across the canvas with the button held, waits for the scene to move, and gives the transform before. */
    static Transform3D drag(int buttonMask) throws Exception {
        Transform3D before = transformOf(transRoot());
        // A press, three drags and a release, stepping 10 pixels diagonally from (100, 100).
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_DRAGGED,
            MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
        for (int i = 0; i < ids.length; i++) {
            fire(applet.canvas, new MouseEvent(applet.canvas, ids[i], System.currentTimeMillis(), buttonMask,
                    100 + 10 * i, 100 + 10 * i, 1, false));
            Thread.sleep(100); // a mouse behaviour handles only the last event of each wakeup
        }
        assertTrue(moves(transRoot(), before));
        return before;
    }

    @Test
    public void mouseDragsRotateMoveAndZoom() throws Exception {
        Matrix3d rotation = new Matrix3d(), rotated = new Matrix3d();
        Vector3d translation = new Vector3d(), moved = new Vector3d();
        // The left button rotates: the rotation changes and the translation stays put.
        drag(InputEvent.BUTTON1_DOWN_MASK).get(rotation, translation);
        transformOf(transRoot()).get(rotated, moved);
        assertFalse(rotated.epsilonEquals(rotation, 1e-9));
        assertTrue(moved.epsilonEquals(translation, 1e-9));

        // The right button changes x and leaves z alone; the middle button below does the reverse,
        // changing z and leaving x.
        drag(InputEvent.BUTTON3_DOWN_MASK).get(translation);
        transformOf(transRoot()).get(moved);
        assertTrue(moved.x != translation.x && moved.z == translation.z);

        drag(InputEvent.BUTTON2_DOWN_MASK).get(translation);
        transformOf(transRoot()).get(moved);
        assertTrue(moved.x == translation.x && moved.z != translation.z);
    }

    @Test
    public void logoIsShown() {
        ImageCanvas logo = (ImageCanvas) find(applet, null, ImageCanvas.class);
        // The logo canvas is expected to hold an image 90 pixels wide.
        assertEquals(90, logo.image.getWidth(null));
    }

    /** Runs after the other tests, since destroy releases the universe. */
    @AfterClass
    public static void stopAndDestroyReportMemory() {
        // stop and destroy print memory figures, so both streams go into one buffer, and both are
        // restored in finally. The pattern expects "stop", a Free/Total line, "destroy" and
        // another Free/Total, with (?s) letting .* run across lines.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        System.setErr(new PrintStream(buf, true));
        try {
            applet.stop();
            applet.destroy();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        assertTrue(buf.toString(), buf.toString().matches("(?s)stop\\s+Free/Total: \\d+/\\d+\\s+destroy\\s+Free/Total: .*"));
    }
}
