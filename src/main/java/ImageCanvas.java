import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/*=============================================*/
/* GUI                                         */
/*=============================================*/
/**
 * Display Image class
 */
class ImageCanvas extends Canvas {
    Image image;

    /**
     * The fixed 90 by 25 size matches preferredSize and the drawn image area.
     */
    public ImageCanvas(Image i) {
        image = i;
        resize(90, 25);
    }

    public Dimension preferredSize() {
        return new Dimension(90, 25);
    }

    public void paint(Graphics g) {
        // The image is scaled to fill the 90 by 25 canvas.
        g.drawImage(image, 0, 0, 90, 25, this);
    }
}
