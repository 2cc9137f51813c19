// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// only what the game calls, written on plain MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Extra drawing on a Graphics.
 */
public interface DirectGraphics {

    /**
     * Draws an image; the game passes no manipulation (0), which draws it as it is.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
