/*
 * Reads one line per finput call from a stream, parsing space-separated numbers into the
 * three-slot position R or saving the text after '#' into option. Callers loop on finput and
 * branch on its return code; counter counts only number lines.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

/*=============================================*/
/* DataBase Class                              */
/*=============================================*/
public class DataBase {

    int counter = 0;
    double[] R = {0.0, 0.0, 0.0};
    String option = new String();

    void show() {
        System.out.println("X " + R[0] + "  Y " + R[1] + "  Z " + R[2]);
    }

    void input(String[] data) {
        R[0] = Double.valueOf(data[0]).doubleValue();
        R[1] = Double.valueOf(data[1]).doubleValue();
        R[2] = Double.valueOf(data[2]).doubleValue();
    }

    /*
    0: nomal
    1: End Of File
    2: Blank line
    3: Option Line
    */

    int finput(DataInputStream buf, int objflag) throws IOException {
        String strg;
        String[] fields = new String[3];
        int num = 0;
        strg = buf.readLine();
        if (strg == null) {
            return 1;
        }
        if (strg.length() == 0) {
            return 2;
        }
        if (strg.substring(0, 1).equals("#")) {
            // For '#1 2 0.5 RED' split gives '' and '1 2 0.5 RED', so option gets the text after
            // the first '#'.
            fields = strg.split("#");
            option = fields[1];
            return 3;
        }

        StringTokenizer st = new StringTokenizer(strg, " ");
        while (st.hasMoreTokens()) {
            fields[num] = st.nextToken();
            num++;
        }
        // A nonzero objflag counts the line but leaves R unchanged.
        if (objflag == 0) {
            input(fields);
        }
        counter++;
        return 0;
    }
}
