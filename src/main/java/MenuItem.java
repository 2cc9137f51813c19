import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Used to represent every bouncing item of the game.
 * This object essentially wraps a sprite with the
 * item's level, direction and power-up.
 */
class MenuItem {
    /**
     * The image for the menuitem this can be text
     * or a graphical logo
     */
    Sprite sprite;

    /**
     * The state of the menu item
     */
    int state;

    /**
     * The height of the menu item
     */
    int height;

    /**
     * Is the item moving right?
     */
    boolean movingRight;

    /**
     * Whether the item has yet to touch the floor for the first time
     */
    boolean firstFall;

    /**
     * Stores the id of the drawn image
     */
    int imageId;

    /**
     * Clear resources from the menu item
     */
    void release() {
        // Drop the sprite for garbage collection
        sprite = null;

        // Call garbage collector
        System.gc();
    }

    /**
     * Creates new menu item at given coordinates and uses
     * the supplied image ID
     * 
     * @param id id of the image the menuitem uses
     * @param x the x position of the menuitem
     * @param right is the item moving right?
     */
    MenuItem(int x, int id, boolean right) {
  
        movingRight = right;
        imageId = id;

        // Grab the corresponding image from array and make a sprite
        Image img = getImage(id);
        height = img.getHeight();
        sprite = new Sprite(img);

        // Position the sprite
        sprite.x = x;
        sprite.y = computeY(id, height);

        // Once this is done, add the menuitem to the renderer
        GameCanvas.renderer.addNode(sprite);
        firstFall = true;
    }

    /**
     * Creates new menu item at given coordinates and uses
     * the supplied image ID
     * 
     * @param x the x position of the menuitem
     * @param y the y position of the menuitem
     * @param id id of the image the menuitem uses
     * @param right is the item moving right?
     */
    MenuItem(int x, int y, int id, boolean right) {
        this(x, id, right);
        sprite.y = y;
    }

    /**
     * Creates new menu item at given coordinates and uses
     * the supplied image ID
     * 
     * @param x the x position of the menuitem
     * @param id id of the image the menuitem uses
     * @param right is the item moving right?
     * @param labelId id of the label drawn on the item, also used as its state
     */
    MenuItem(int x, int id, boolean right, int labelId) {
        // Assess direction of menuitem
        movingRight = right;

        // Take image ID
        imageId = id;

        String label = getLabel(labelId);

        // Grab the corresponding image from array and make a sprite
        Image img = getImage(imageId);
        height = img.getHeight();

        // Create a copy of source image
        // and grab a graphics so we can write on the image
        Image myimg = Image.createImage(img.getWidth(), img.getHeight());
        Graphics g = myimg.getGraphics();

        // Start by drawing existing menu item
        g.drawImage(getImage(imageId), 0, 0, Graphics.LEFT | Graphics.TOP);
        Font f = g.getFont();
        g.setColor(0xFF, 0xFF, 0xFF);

        // Draw text
        g.drawString(label, (myimg.getWidth() - f.stringWidth(label)) / 2, (
                height / 2 - f.getHeight() / 2), Graphics.TOP | Graphics.LEFT);

        // Position the sprite
        sprite = new Sprite(myimg);
        sprite.x = x;
        sprite.y = computeY(imageId, height);

        // Once this is done, add the menuitem to the renderer
        GameCanvas.renderer.addNode(sprite);
        firstFall = true;

        // Use the label id as the state
        setState(labelId);

        if (InputCanvas.stateFlag != 0) {
            // Toggle the mute flag
            MyMIDlet.isMuted ^= true;
        }
    }

    /**
     * Creates new menu item at given coordinates and uses
     * the supplied image ID
     * 
     * @param x the x position of the menuitem
     * @param y the y position of the menuitem
     * @param id id of the image the menuitem uses
     * @param right is the item moving right?
     * @param labelId id of the label drawn on the item, also used as its state
     */
    MenuItem(int x, int y, int id, boolean right, int labelId) {
        this(x, id, right, labelId);
        sprite.y = y;
    }

    /**
     * Checks if this item carries a power-up
     * 
     * @return bool
     */
    boolean isActive() {
        return state != 0;
    }

    void setState(int s) {
        state = s;
    }

    /**
     * Gets the state of this menuItem
     * 
     * @return state
     */
    int getState() {
        return state;
    }

    /**
     * Computes the y position of a menu item from its image id and height.
     */
    int computeY(int id, int height) {
        int yOffset = 0;
        switch (id) {
            case 1:
                yOffset = 21;
                break;
            case 2:
                yOffset = 19;
                break;
            case 3:
                yOffset = 17;
                break;
            case 4:
                yOffset = 15;
                break;
        }

        int yPos = GameCanvas.groundY - (((yOffset * 80 / 160) * (1 + ((yOffset * 80 / 160)))) / 2) - (height / 2);

        return yPos;
    }

    /**
     * Returns image by ID
     * 
     * @param id the id of the image to be loaded
     * @return the image for the id
     */
    Image getImage(int id) {
        switch (id) {
            case 1:
                return GameCanvas.itemImage1;
            case 2:
                return GameCanvas.itemImage2;
            case 3:
                return GameCanvas.itemImage3;
            case 4:
                return GameCanvas.itemImage4;
            default:
                return null;
        }
    }

    /**
     * Returns static button text by ID
     * 
     * @param id the id of the label
     * @return the label text
     */
    String getLabel(int id) {
        switch (id) {
            case 1:
                return decode("");

            case 2:
                return "";

            case 3:
                return "";

            case 4:
                return "";

            case 5:
                return "";

            case 6:
                return "";

            default:
                return null;
        }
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
                    key = 0x48;
                    break;
                case 1: 
                    key = 0x7D;
                    break;
                case 2: 
                    key = 0x19;
                    break;
                case 3: 
                    key = 0x4D;
                    break;
                default: 
                    key = 0x4B;
                    break;
            } 
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
    
}
