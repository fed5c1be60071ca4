/*
 * Tests how ReadDataFile.getin parses orbit text into DataBase records plus object boundaries, and
 * how DataPoint.Pos_Calc turns one object's records into scaled points and style fields. The read
 * helper serves the text through a custom URL, so the test can count how many streams getin opens
 * and closes. The db and spliter arrays are shared by the tests in an instance; read refills db
 * with fresh records each time, but spliter keeps whatever getin last wrote.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

import org.junit.Test;

/** Reading an orbit file and styling its orbits. */
public class OrbitDataTest {

    /**
     * Ten slots are enough for every sample text here; getin writes parsed records into db and
     * object start indices into spliter.
     */
    private DataBase[] db = new DataBase[10];
    private int[] spliter = new int[10];
    /**
     * Incremented by the stream served through the URL, so a test can check that getin fetched the
     * file once and released it.
     */
    private int opened, closed;

    /** Reads text through a URL that counts the streams it opens and the ones closed. */
    private int read(String text) throws Exception {
        final byte[] bytes = text.getBytes("US-ASCII");
        // A null context and an explicit handler let the made-up "test:" scheme resolve without
        // registering a protocol; every openConnection returns the same bytes.
        URL url = new URL(null, "test:orbit.dat", new URLStreamHandler() {
            protected URLConnection openConnection(URL u) {
                return new URLConnection(u) {
                    public void connect() {}
                    public InputStream getInputStream() {
                        opened++;
                        return new ByteArrayInputStream(bytes) {
                            // close only records the call, which is all the test needs from it.
                            public void close() { closed++; }
                        };
                    }
                };
            }
        });
        // Fresh records stop a previous read's options or coordinates from satisfying the
        // assertions.
        for (int i = 0; i < db.length; i++)
            db[i] = new DataBase();
        return new ReadDataFile().getin(url, db, spliter);
    }

    @Test
    public void readsObjectsBoundariesAndOptions() throws Exception {
        // Trace: "#1 2 1.5 red" opens object one, "0 0 1" and "1 0 0" become records 0 and 1, the
        // blank line is skipped, and "#2" opens object two with record 2. getin therefore returns
        // 2.
        assertEquals(2, read("#1 2 1.5 red\n0 0 1\n1 0 0\n\n#2\n2 2 2\n"));
        // Object k spans records spliter[k] up to spliter[k+1], so {0, 2, 3} means records 0–1 and
        // record 2. The header text without '#' is kept as the option of each object's first
        // record.
        assertArrayEquals(new int[] {0, 2, 3}, Arrays.copyOf(spliter, 3));
        assertEquals("1 2 1.5 red", db[0].option);
        assertEquals("2", db[2].option);
        assertArrayEquals(new double[] {1, 0, 0}, db[1].R, 0);
        assertArrayEquals(new double[] {2, 2, 2}, db[2].R, 0);
        // the file is fetched once, and closed
        assertEquals(1, opened);
        assertEquals(1, closed);
    }

    @Test
    public void missingFileIsPrintedAndGivesZero() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // A missing file makes getin return 0 and print a message naming the file. System.out
            // is swapped for a buffer to capture that message, and restored in finally so later
            // output is not lost.
            assertEquals(0, new ReadDataFile().getin(new File("no-such.dat").toURI().toURL(), db, spliter));
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("no-such.dat"));
    }

    @Test
    public void posCalcScalesAndReadsTheOption() throws Exception {
        read("#3 2 1.5 Red\n0 0 1\n1 0 0\n#9\n2 2 2\n");
        DataPoint dp = new DataPoint();
        // Pos_Calc(2.0, db, 0, 2) scales records 0 and 1 by 2, so (0,0,1) becomes (0,0,2). The
        // option "3 2 1.5 Red" gives group 3, pattern 2, size 1.5 and red, even with the capital
        // R.
        dp.Pos_Calc(2.0, db, spliter[0], spliter[1]);
        assertArrayEquals(new Point3f[] {new Point3f(0, 0, 2), new Point3f(2, 0, 0)}, dp.p3f);
        assertEquals(3, dp.group);
        assertEquals(2, dp.pattern);
        assertEquals(1.5f, dp.size, 0);
        assertEquals(new Color3f(1, 0, 0), dp.color);

        DataPoint shortOption = new DataPoint();
        // The option "9" has a single field and yields defaults in all four fields, group
        // included: group 0, pattern 1, size 1 and white.
        shortOption.Pos_Calc(1.0, db, spliter[1], spliter[2]);
        assertEquals(0, shortOption.group);
        assertEquals(1, shortOption.pattern);
        assertEquals(1f, shortOption.size, 0);
        assertEquals(new Color3f(1, 1, 1), shortOption.color);
    }

    @Test
    public void colourNamesIgnoreCaseAndUnknownGivesWhite() {
        DataPoint dp = new DataPoint();
        // Colour names match the java.awt.Color constants regardless of case, and a name with no
        // constant falls back to white.
        assertEquals(new Color3f(Color.DARK_GRAY), dp.StringToColor3f("dark_Gray"));
        assertEquals(new Color3f(1, 1, 1), dp.StringToColor3f("PURPLE"));
    }
}
