/*
 * Shows a splash screen: the constructor loads one image from a resource path built by decode, and
 * paint fills the screen area with white, then draws that image at the top-left corner.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen for the game
 */
class SplashCanvas extends FullCanvas {
    /**
     * Used to store an image
     */
    Image image;

    /**
     * Creates a new splash screen class
     */
    SplashCanvas() {
        try {
            // An IOException is caught and ignored, so if loading fails, image is left null.
            image = Image.createImage(decode(""));
        } catch (IOException ioe) {
        }
    }

    
    public void paint(
            Graphics g) {
        g.setColor(0xFF, 0xFF, 0xFF);
        // The white fill is painted before the image, so any area the image does not cover stays
        // white.
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.bufferHeight);
        g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    private static String decode(String data) {
        char chars[] = data.toCharArray();
        int clen = chars.length;
        // Each character is XORed with one of five keys picked by its index modulo 5; index 7
        // gives 7 % 5 = 2, so key 0x1B is used.
        for (int i = 0; i < clen; i++) {
            int mod = i % 5;
            char c = chars[i];
            int key;
            switch(mod) {
                case 0: 
                    key = 0x67;
                    break;
                case 1: 
                    key = 0x61;
                    break;
                case 2: 
                    key = 0x1B;
                    break;
                case 3: 
                    key = 0x1C;
                    break;
                default: 
                    key = 0x72;
                    break;
            } 
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
    
}
