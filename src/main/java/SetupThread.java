/*
 * Brings the owner's canvas to the front with no overlay, empties the first menu slot, then adds
 * an exit command with a decoded label and loads an overlay image from a decoded resource before
 * repainting.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

class SetupThread extends Thread {
    private final GameLoop owner;
    SetupThread(GameLoop owner) { this.owner = owner; }
    public void run() {
        this.owner.owner.setOverlay(null);
        GameCanvas.display.setCurrent(this.owner.owner);
        GameCanvas.menuItems[0] = null;
        this.owner.owner.exitCommand = new Command(xorDecode(""), Command.EXIT, 1);
        // A rejected command is ignored so setup continues.
        try { this.owner.owner.addCommand(this.owner.owner.exitCommand); } catch (IllegalStateException e) {}
        // If the image cannot be loaded, the overlay stays null from the first step.
        try { this.owner.owner.setOverlay(Image.createImage(xorDecode(""))); } catch (IOException e) {}
        this.owner.owner.repaint();
    }
    private static String xorDecode(String src) {
        char[] chars = src.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            switch (i % 5) {
                case 0: chars[i] ^= 75; break;
                case 1: chars[i] ^= 3; break;
                case 2: chars[i] ^= 9; break;
                case 3: chars[i] ^= 116; break;
                default: chars[i] ^= 124; break;
            }
        }
        return new String(chars);
    }
}
