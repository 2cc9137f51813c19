// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves:
// only what the game calls, written on plain MIDP 2.0.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A canvas that takes the whole screen.
 */
public abstract class FullCanvas extends Canvas {

    /**
     * Commands stay allowed here; Nokia's FullCanvas throws on addCommand.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
