import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loading screen shown before a stage starts.
 */
class LoadingCanvas extends FullCanvas implements Runnable {
    /**
     * The game canvas
     */
    private final GameCanvas game;

    /**
     * The current x and y offsets of the loading bars
     */
    int offsetX, offsetY;

    /**
     * The size of the loading bars
     */
    int barLength, barThickness;


    /**
     * Creates new loading curtain canvas
     * @param game the game canvas
     */
    LoadingCanvas(GameCanvas game) {
        this.game = game;

        // Set default bar size
        barThickness = 6;
        barLength = 19;

        // Show loading screen
        GameCanvas.display.setCurrent(this);

        // Run loading thread
        Thread t = new Thread(this);
        t.setPriority(Thread.MAX_PRIORITY);
        t.start();
    }

    
    public void paint(Graphics g) {
        // Bars are drawn in black
        g.setColor(0x00, 0x00, 0x00);

        // Now draw both of the bars
        g.fillRect(0 + offsetX,
                GameCanvas.bufferHeight - barThickness - offsetY,
                barLength, barThickness);

        g.fillRect(GameCanvas.screenWidth - offsetX - barLength,
                0 + offsetY, barLength,
                barThickness);

        // paint stage number
        g.setColor(0xFF, 0xFF, 0xFF);
        Font f = g.getFont();
        String tStage = decode("") +
                (game.stage + 1);

        g.drawString(tStage, 48 -
                f.stringWidth(tStage) / 2, 32 -
                f.getHeight() / 2, Graphics.TOP |
                Graphics.LEFT);
    }

    public void run() {

        offsetY = 0;
        while (InputCanvas.stateFlag == 0 && (offsetY < 32)) {

            offsetX = 0;
            while (InputCanvas.stateFlag == 0 && (offsetX < GameCanvas.screenWidth)) {
                repaint();
                try {
                    Thread.yield();
                    Thread.sleep(30);
                    Thread.yield();
                } catch (InterruptedException ignored) {
                }
                offsetX += barLength;
            }
            offsetY += barThickness;
        }

        // Load stage image
        try {
            GameCanvas.overlayImage =
                    Image.createImage(
                    decode("") +
                    (game.stage + 1) +
                    decode(""));
        } catch (IOException ioe) {
        }

        // Pause for a moment and position the player
        try {
            Thread.sleep(1500);
        } catch (InterruptedException ignored) {
        }

        game.player.x = 48 - GameCanvas.spriteWidth / 2;

        // Show the game and start the next stage
        GameCanvas.display.setCurrent(game);
        game.startStage(++game.stage);
    }

    private static String decode(String data) {
        char chars[] = data.toCharArray();
        int clen = chars.length;
        for (int i = 0; i < clen; i++) {
            int mod = i % 5;
            char c = chars[i];
            int key;
            switch(mod) {
                case 0: 
                    key = 0x4F;
                    break;
                case 1: 
                    key = 0x46;
                    break;
                case 2: 
                    key = 0x34;
                    break;
                case 3: 
                    key = 0x12;
                    break;
                default: 
                    key = 0x35;
                    break;
            } 
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
}
