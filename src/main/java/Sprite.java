import javax.microedition.lcdui.Image;

class Sprite {
    Image image;
    int x = 0, y = 0;
    int offset = 0;
    boolean visible = true;

    Sprite(Image img) {
        image = img;
    }

    void setVisible(boolean v) { 
    	visible = v; 
    }

    void setOffset(int off) {
    	offset = off;
    }
   
	boolean isVisible() {
		return visible;
	}
}
