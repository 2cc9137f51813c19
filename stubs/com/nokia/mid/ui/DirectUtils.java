// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// only what the game calls, written on plain MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

    /**
     * Gives a DirectGraphics that draws on g.
     */
    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
                // Manipulation ignored here; Nokia's DirectGraphics applies flips and rotations.
                g.drawImage(img, x, y, anchor);
            }
        };
    }
}
