import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.BitSet;

import javax.media.j3d.Switch;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;

import org.junit.BeforeClass;
import org.junit.Test;

/** The viewer started as OVapplet.main starts it, with the shipped orbit files (needs a display). */
public class ViewerTest {

    static OVapplet applet;

    @BeforeClass
    public static void start() throws Exception {
        String[][] params = {{"planets", "data/planets.dat"}, {"asteroid", "data/asteroid.dat"},
            {"maxnumber", "100"}, {"maxline", "25000"}, {"planets_visible", "9"}, {"radio_visible", "1"},
            {"objects_visible", "9"}, {"zoom", "0.25"}, {"rotx", "-60"}, {"rotz", "0"}};
        for (String[] p : params)
            System.setProperty("parameter." + p[0], p[1]);
        OVapplet.main(new String[0]);
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            for (Frame f : Frame.getFrames())
                if (f.getComponentCount() > 0 && f.getComponent(0) instanceof OVapplet)
                    applet = (OVapplet) f.getComponent(0);
            if (applet != null && applet.universe != null && field("transRoot") != null
                    && ((TransformGroup) field("transRoot")).isLive())
                return;
            Thread.sleep(100);
        }
        throw new AssertionError("the viewer did not start");
    }

    static Object field(String name) throws Exception {
        Field f = OVapplet.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(applet);
    }

    static Component find(Container c, String label) {
        for (Component child : c.getComponents()) {
            if (child instanceof Checkbox && ((Checkbox) child).getLabel().equals(label))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, label);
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
        for (int i = 0; i < 100; i++) {
            if (!transformOf(tg).equals(before))
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    static void keyRelease(int code) throws Exception {
        EventQueue.invokeAndWait(() -> applet.canvas.dispatchEvent(new KeyEvent(applet.canvas,
                KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    @Test
    public void startsWithTheShippedOrbits() throws Exception {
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
        TransformGroup view = applet.universe.getViewingPlatform().getViewPlatformTransform();
        Transform3D before = transformOf(view);
        keyRelease(KeyEvent.VK_UP);
        assertTrue(moves(view, before));

        TransformGroup transRoot = (TransformGroup) field("transRoot");
        before = transformOf(transRoot);
        keyRelease(KeyEvent.VK_NUMPAD4);
        assertTrue(moves(transRoot, before));
    }
}
