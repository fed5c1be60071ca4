/*
 * Turns a range of DataBase records into scaled float points and reads styling for the range from
 * the option text of its first record. Group, line pattern, size and a named color default to 0,
 * 1, 1 and white unless that option supplies them.
 */
import java.awt.Color;
import java.util.StringTokenizer;

import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/*=============================================*/
/* Data Point Class                            */
/*=============================================*/
class DataPoint {
    Point3f[] p3f;
    int number=0;
    int group=0;
    int pattern = 1;
    Color3f color = new Color3f(1.f, 1.f, 1.f);
    float size = 1.f;

    public void Pos_Calc(double scale, DataBase[] DB, int start, int end) {
        int k = start;
        // end is exclusive: start 2 and end 5 give three points from DB[2], DB[3] and DB[4], each
        // coordinate multiplied by scale.
        int total = end - start;
        p3f = new Point3f[total];
        for (int i = 0; i < total; i++) {
            p3f[i] = new Point3f((float) (DB[k].R[0] * scale), (float) (DB[k].R[1] * scale), (float) (DB[k].R[2] * scale));
            k++;
        }
        // Option tokens are read in order as group, pattern, size and color name; e.g. '1 2 0.5
        // red' sets group 1, pattern 2, size 0.5 and red. Options shorter than five characters
        // keep the defaults.
        if(DB[start].option.length() >= 5){
            String[] fields = new String[5];
            StringTokenizer st = new StringTokenizer(DB[start].option, " ");
            int num=0;
            while (st.hasMoreTokens()) {
                fields[num] = st.nextToken();
                num++;
            }
            group = Integer.valueOf(fields[0]);
            pattern = Integer.valueOf(fields[1]);
            size = Float.valueOf(fields[2]);
            color = StringToColor3f(fields[3]);
        }
    }

    /**
     * Matches AWT color constant names case-insensitively; any other name, such as 'purple', gives
     * white.
     */
    Color3f StringToColor3f(String colorName){
        String strcolor=colorName.toUpperCase();

        if(strcolor.equals("BLUE")){
            return new Color3f(Color.BLUE);
        }
        if(strcolor.equals("CYAN")){
            return new Color3f(Color.CYAN);
        }
        if(strcolor.equals("DARK_GRAY")){
            return new Color3f(Color.DARK_GRAY);
        }
        if(strcolor.equals("GRAY")){
            return new Color3f(Color.GRAY);
        }
        if(strcolor.equals("GREEN")){
            return new Color3f(Color.GREEN);
        }
        if(strcolor.equals("LIGHT_GRAY")){
            return new Color3f(Color.LIGHT_GRAY);
        }
        if(strcolor.equals("MAGENTA")){
            return new Color3f(Color.MAGENTA);
        }
        if(strcolor.equals("ORANGE")){
            return new Color3f(Color.ORANGE);
        }
        if(strcolor.equals("PINK")){
            return new Color3f(Color.PINK);
        }
        if(strcolor.equals("RED")){
            return new Color3f(Color.RED);
        }
        if(strcolor.equals("YELLOW")){
            return new Color3f(Color.YELLOW);
        }
        return new Color3f(Color.WHITE);
    }

}
