/*
 * Render node holding an image, a position, a layer value and a visibility flag that the blink
 * threads toggle.
 */
import javax.microedition.lcdui.Image;

class Sprite {
    Image image;
    int x = 0, y = 0;
    int layer = 0;
    boolean visible = true;

    Sprite(Image img) {
        image = img;
    }

    void setVisible(boolean v) { 
    	visible = v; 
    }

    void setLayer(int layer) {
    	this.layer = layer;
    }
   
	boolean isVisible() {
		return visible;
	}
}
