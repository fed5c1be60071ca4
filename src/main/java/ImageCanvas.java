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
        // The image is scaled to 90 by 25 and shifted 5 pixels right, so its last 5 columns fall
        // outside the 90-pixel-wide canvas.
        g.drawImage(image, 5, 0, 90, 25, this);
    }
}
