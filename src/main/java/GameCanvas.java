/*
 * Runs the game screen. Key input reaching onAction moves the player sprite along the ground and
 * starts up to two MoveThread shots, and paint has the shared HudRenderer draw a 96-by-65 back
 * buffer before copying it to the screen. Effects arrive as numbered codes in dispatchCommand;
 * each start method sets one flag and a status message, and the matching stop method, or stopAll,
 * clears them. Most state is static and shared with GameLoop and the forms, so resetState must run
 * before a replacement canvas is built. pauseGame and resumeGame bracket the menu, stage changes
 * and application pauses.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

class GameCanvas extends InputCanvas
{
    /**
     * Ends every active effect first, while director and renderer are still set, because
     * stopFreeze calls into director and hideMessage reads renderer. Only then does it drop the
     * images, screens, sprite and loop and zero the score and message flags. These fields are
     * mostly static, so a canvas built afterwards refills them, but calling this after a new
     * canvas exists would null that canvas's shared resources.
     */
    void resetState()
    {
        stopAll();

        // Release resources and reset shared state
        itemImage1 = null;
        itemImage2 = null;
        itemImage3 = null;
        itemImage4 = null;
        shotImage = null;
        player = null;
        overlayImage = null;
        renderer = null;
        shots[0] = null;
        shots[1] = null;
        hitBoxes = null;
        display = null;
        exitCommand = null;
        menuScreen = null;
        infoScreen = null;
        recordStore = null;
        recordsScreen = null;
        transition = null;
        // The null check lets a reset run on a canvas whose constructor hit an IOException before
        // the loop was created.
        if (director != null)
        {
            director.reset();
        }
        director = null;
        message = null;
        score = 0;
        messageVisible = false;
        messageLocked = false;
        imageDirty = false;
    }

    /**
     * Drops the sprite images, hit boxes, shot references and stage builder, then calls System.gc
     * so the memory can be reclaimed. The shot threads are only dereferenced here, not stopped.
     */
    void releaseImages()
    {
        shotImage = null;
        itemImage1 = null;
        itemImage2 = null;
        itemImage3 = null;
        itemImage4 = null;
        shieldImage = null;
        playerImage = null;
        hitBoxes = null;
        shots[0] = null;
        shots[1] = null;
        transition = null;
        System.gc();
    }

    /**
     * Forgets both shot slots and calls clear on the renderer; restartLevel adds a fresh player
     * node after this call.
     */
    void releaseShots()
    {
        shots[0] = null;
        shots[1] = null;
        renderer.clear();
        System.gc();
    }

    static int speed = 60;

    Command exitCommand;

    /**
     * Seven menu labels that commandAction matches by reference: 0 resumes, 1 restarts or shows
     * help, 2 records, 3 options, 4 game info, 5 about and 6 the main screen. startStage replaces
     * entry 0, and openMenu builds a new list each time, so the list shown always holds the
     * current entries.
     */
    static String[] menuItems = {
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
        decodeText(""),
    };

    SelectionList menuScreen;

    // ==================== Display geometry constants ==========================

    static final int screenWidth = 96;   // canvas width
    /**
     * Line the player stands on: the sprite's y is groundY minus its height, so a 12-pixel-tall
     * image sits at y 68.
     */
    static final int groundY = 80;   // ground Y position
    /**
     * Height of the back buffer created in the constructor; paint copies the whole buffer to the
     * top-left corner.
     */
    static final int bufferHeight = 65;   // back buffer height
    // Step in pixels for held-key movement
    static final int scrollStep = 5;

    // ==================== Game state ==========================================

    static Image itemImage1;

    static Image itemImage2;
    static Image itemImage3;
    static Image itemImage4;

    static Image shotImage;
    static Image shieldImage;   // alternate player image used by startShield
    static Image playerImage;   // default player image

    // Overlay image set by setOverlay
    static Image overlayImage;

    // Rendering engine: maintains sprite node list and paints into Graphics
    static HudRenderer renderer;

    // The player's main sprite
    Sprite player;

    /**
     * Read from the default player image in the constructor; used for right-edge clamping,
     * side-shot offsets and hit-box positions.
     */
    static int spriteWidth;

    /**
     * Player image height, subtracted from groundY to place the sprite.
     */
    static int spriteHeight;

    // Main game loop, paused and resumed with the canvas
    static GameLoop director;
    /**
     * Two shot slots. onAction treats a slot as free when it is null or its thread is paused.
     */
    MoveThread[] shots;
    /**
     * Two points relative to the player, built from spriteWidth in the constructor and offset by
     * copyHitBoxes.
     */
    Point[] hitBoxes;

    /**
     * Set first in pauseGame and cleared last in resumeGame; while it is true, onAction returns at
     * once, so no movement or shot happens during a pause.
     */
    static boolean paused;
    int stage;

    /**
     * Built by startStage for the stage number passed in.
     */
    StageBuilder transition;

    /**
     * Shot modes: startSecondShot, startSideShots and startStickyShot each set one mode and clear
     * the other two, so at most one is active at a time.
     */
    boolean secondShot;
    boolean sideShots;
    /**
     * Set together with the shield image on the player by startShield, and cleared by stopShield.
     */
    boolean shielded;
    static boolean stickyShot;

    /**
     * Starts at 2; addLife and removeLife change it by one and apply no bounds here.
     */
    int lives;

    Image backBuffer;

    static int score;


    /**
     * Used to forward a restart from the menu to MyMIDlet.commandAction.
     */
    MyMIDlet midlet;
    static ScoreStore recordStore;
    static RecordsForm recordsScreen;


    GameInfoForm infoScreen;
    OptionsForm settingsScreen;

    AboutForm aboutScreen;
    /**
     * showMessage sets text and visibility, lockMessage stores text hidden but locked, and
     * clearMessage resets all three message fields.
     */
    static boolean messageVisible;
    static boolean messageLocked;
    static String message;
    static boolean imageDirty;  // set when a new overlay image is set

    /**
     * Copied from the static splitToFourChosen at construction, which resetState leaves alone, so
     * the choice carries over into a rebuilt canvas.
     */
    boolean splitToFour;


    static Display display;

    static boolean splitToFourChosen;


    /**
     * Builds the renderer and back buffer, loads the images, places the player on the ground and
     * creates the game loop. If an image fails to load, the IOException is swallowed, leaving the
     * later images, hitBoxes and director null.
     */
    GameCanvas(Display d, MyMIDlet midlet)
    {
        this.display = d;
        this.stage = 0;
        this.secondShot = false;
        this.sideShots = false;
        this.shielded = false;
        this.shots = new MoveThread[2];
        this.lives = 2;
        this.backBuffer = null;
        this.midlet = midlet;
        this.renderer = new HudRenderer();
        this.backBuffer = Image.createImage(screenWidth, bufferHeight);
        try
        {
            this.messageVisible = false;
            playerImage = Image.createImage(decodeText(""));
            this.player = new Sprite(playerImage);
            this.player.layer = 1;
            this.spriteHeight = this.playerImage.getHeight();
            this.spriteWidth = this.playerImage.getWidth();

            // Places the sprite's bottom on groundY; with a 12-pixel-tall image, y becomes 68.
            this.player.y = groundY - this.spriteHeight;
            this.renderer.addNode(this.player);

            itemImage1 = Image.createImage(decodeText(""));
            itemImage2 = Image.createImage(decodeText(""));
            itemImage3 = Image.createImage(decodeText(""));
            itemImage4 = Image.createImage(decodeText(""));
            shotImage = Image.createImage(decodeText(""));
            shieldImage = Image.createImage(decodeText(""));
            this.hitBoxes = new Point[2];
            // With spriteWidth 16, the two boxes are (8, 8) and (8, 24), one below the other.
            this.hitBoxes[0] = new Point(spriteWidth / 2, spriteWidth / 2);
            this.hitBoxes[1] = new Point(spriteWidth / 2, 3 * spriteWidth / 2);
            this.director = new GameLoop(this);
        }
        catch (IOException ex)
        {
        }

        // A STOP command with priority 1; commandAction treats it as the way to open the pause
        // menu.
        this.exitCommand
                = new Command(decodeText(""), Command.STOP, 1);

        // An IllegalStateException from the base canvas is caught so construction still finishes.
        try
        {
            super.addCommand(this.exitCommand);
            super.setCommandListener(this);
        }
        catch (IllegalStateException ie)
        {
        }
        this.score = 0;
        this.splitToFour = splitToFourChosen;
    }



    /**
     * Has the renderer draw the whole frame into the back buffer, passing this canvas for its
     * state, then copies the buffer in one drawImage so a partly drawn frame is not shown.
     */
    public void paint(Graphics gLayer)
    {
        if (backBuffer != null)
        {
            renderer.paintHud(backBuffer.getGraphics(), true, this);
        }

        // Blit the composited buffer to the screen.
        gLayer.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
    }


    /**
     * Applies whichever held flags InputCanvas set for this key press: it either moves the player
     * by scrollStep inside 0 to screenWidth or starts shots according to the current shot mode,
     * then repaints. When stateFlag is nonzero it only repaints. A NullPointerException, such as
     * one from a key event after resetState nulled player, is caught so it does not propagate.
     */
    protected void onAction(int gameAction)
    {

        // Read the shared state flag once per call
        int localState = InputCanvas.stateFlag;
        try
        {
            if (localState == 0) if (paused)
                {
                    return;
                }

            if (localState == 0) if (super.leftHeld) // MOVE LEFT
                {
                    // Left edge: a full step is taken only if the player stays at or right of 0;
                    // otherwise the player snaps to 0, so x 3 becomes 0 rather than -2.
                    if (player.x - scrollStep >= 0)
                    {
                        player.x -= scrollStep;
                    }
                    else if (player.x > 0)
                    {
                        player.x = 0;
                    }
                }

            // RIGHT: hold to move right
            if (localState == 0) if (super.rightHeld)
                {
                    // Right edge: with spriteWidth 16, x 78 would reach 99, past 96, so x is
                    // clamped to 80, flush with the edge.
                    if (player.x + scrollStep + spriteWidth <= screenWidth)
                    {
                        player.x += scrollStep; // move forward
                    }
                    else if (screenWidth - player.x - spriteWidth > 0)
                    {
                        player.x = screenWidth - spriteWidth;
                        // clamp to rightmost edge
                    }
                }
            if (localState == 0) if (super.fireHeld) // FIRE
                {
                    boolean spawned = false;
                    // In second-shot mode the first free slot takes the shot. If both slots are
                    // busy nothing starts, because startSecondShot cleared the other modes and
                    // slot 0 is not free.
                    if (secondShot) // one shot in the first free slot
                    {
                        for (int idx = 0; idx < 2; ++idx)
                        {
                            if (shots[idx] == null || shots[idx].paused)
                            {
                                shots[idx] = new MoveThread(player.x); // spawn new shot
                                spawned = true;
                                break; // only one shot per fire
                            }
                        }
                    }

                    if (!spawned)
                    {
                        // Side shots need only one free slot but replace both, starting half a
                        // sprite width either side of x; with width 16 and x 40 they start at 32
                        // and 48.
                        if (sideShots) // two shots beside the player
                        {
                            if (shots[0] == null || shots[0].paused
                                    || shots[1] == null || shots[1].paused)
                            {
                                shots[0] = new MoveThread(player.x // left of player
                                        - spriteWidth / 2);
                                shots[1] = new MoveThread(player.x // right of player
                                        + spriteWidth / 2);
                            }
                        }
                        else if (stickyShot && shots[0] != null && shots[0].sprite.y == 16) // replace the shot at this height
                        {
                            // In sticky mode, a shot whose sprite is at y 16 is stopped and
                            // replaced by a new shot at the player. Both steps happen under this
                            // canvas's lock, and slot 0 is checked again inside it.
                            synchronized (this)
                            {
                                if (shots[0] != null)
                                {
                                    shots[0].stop();
                                }

                                shots[0] = new MoveThread(player.x);
                            }
                        }
                        else if (shots[0] == null || shots[0].paused) // first slot free
                        {
                            // Default mode: one shot at a time in slot 0, fired only when that
                            // slot is free.
                            shots[0] = new MoveThread(player.x);
                        }
                    }
                }

            repaint();
        }
        catch (NullPointerException npe)
        {
        }
    }

    // --- Timer / pause control ---



    void pauseGame()
    {
        // paused is set before the loop and shot threads are stopped, so onAction already ignores
        // key events that arrive meanwhile.
        paused = true;
        if (director != null)
        {
            director.launchStopper();
        }
        // Each existing shot's thread is cleared with clearThread; resumeGame restarts it with
        // ensureStarted.
        for (int i = 0; i < 2; i++)
        {
            if (shots[i] != null)
            {
                shots[i].clearThread();
            }
        }
    }



    /**
     * Restarts the loop's ticker and any existing shot threads before clearing paused, so input
     * resumes only once movement is running again; null slots are skipped, as in pauseGame.
     */
    void resumeGame()
    {
        if (director != null)
        {
            director.launchTicker();
        }
        for (int i = 0; i < 2; i++)
        {
            if (shots[i] != null)
            {
                shots[i].ensureStarted();
            }
        }
        paused = false;
    }

    // Stops the shots in flight

    void stopShots()
    {
        // Stops each shot in place; the slots keep their references.
        for (int i = 0; i < 2; i++)
        {
            if (shots[i] != null)
            {
                shots[i].stop();
            }
        }
    }

    // Sets the items moving again after the player has blinked

    void restartItems()
    {
        // Calls into director without a null check, so it needs the game loop built by the
        // constructor.
        director.startThread();
    }

    /**
     * Pauses the game, then shows a new SelectionList built from the current menuItems;
     * commandAction reads the selection back from this menuScreen.
     */
    protected void openMenu()
    {

        pauseGame();  // freeze game while menu is open
        menuScreen = new SelectionList(menuItems, this);
        display.setCurrent(this.menuScreen);
    }

    // ===== CommandListener =====


    public void commandAction(Command command, Displayable screen)
    {
        // The exit command opens the pause menu. A list selection is matched by reference against
        // menuItems and either releases the menu screens and resumes, forwards a restart, or
        // builds a form from display and menuScreen. A NullPointerException, such as one from a
        // selection after menuScreen was released, is swallowed.
        try
        {
            if (command == exitCommand) // pause menu shortcut
            {
                openMenu();
            }
            if (command == List.SELECT_COMMAND) // dispatch by label
            {
                final String sel = menuScreen.getString(menuScreen.getSelectedIndex());
                if (sel == menuItems[0]) // Resume
                {
                    // release the menu screens
                    infoScreen = null;
                    recordsScreen = null;
                    recordStore = null;
                    aboutScreen = null;
                    menuScreen = null;
                    settingsScreen = null;
                    display.setCurrent(this);
                    resumeGame();
                }
                // The restart goes through midlet.commandAction with restartCommand, so the same
                // resetState and rebuild path runs as for that command.
                if (sel == menuItems[1])
                {
                    if (menuItems[0] == null) // no first entry: restart the game
                    {
                        midlet.commandAction(midlet.restartCommand, this);
                    }
                    else
                    {
                        display.setCurrent(MyMIDlet.helpScreen);
                    }
                }
                if (sel == menuItems[2]) // Records
                {
                    // The store is created before the form; the RecordsForm constructor closes it
                    // and sets recordStore back to null after reading.
                    if (recordStore == null)
                    {
                        recordStore = new ScoreStore();
                    }
                    recordsScreen = new RecordsForm(
                            this.display, this.menuScreen);
                }
                if (sel == menuItems[3])
                {
                    settingsScreen = new OptionsForm(
                            this.display, this.menuScreen);
                }
                if (sel == menuItems[4])
                {
                    infoScreen = new GameInfoForm(
                            this.display, this.menuScreen);
                }
                if (sel == menuItems[5])
                {
                    aboutScreen = new AboutForm(
                            this.display, this.menuScreen);
                }
                if (sel == menuItems[6]) // return to info
                {
                    display.setCurrent(MyMIDlet.mainScreen);
                }
            }
        }
        catch (NullPointerException ne)
        {
        }

    }

    /**
     * Builds a new Point from each stored offset and passes the player's current x and y to move
     * on the copy, leaving hitBoxes itself unchanged for the next call. A byte index is enough for
     * the two boxes.
     */
    Point[] copyHitBoxes()
    {
        Point[] copy = new Point[hitBoxes.length];
        for (byte i = 0; i < hitBoxes.length; ++i)
        {
            copy[i] = new Point(hitBoxes[i]);
            copy[i].move(player.x, player.y);
        }
        return copy;
    }

    /**
     * Shows the old sprite, releases the shots and clears the renderer, ends all effects and sets
     * the loop's frame counter to 1. It then either shows a message on the loop at stage 3 or
     * creates a LoadingCanvas, and finally adds a new player sprite at ground level.
     */
    void restartLevel()
    {
        // Re-show the player if prior state left it hidden
        player.setVisible(true);
        repaint();
        releaseShots();
        stopAll();
        GameLoop.frameCount = 1;
        if (stage == 3)
        {
            director.showMessage(decodeText(""));
        }
        else
        {
            new LoadingCanvas(this);
        }
        player = new Sprite(playerImage);  // fresh player sprite
        player.layer = 1;
        player.y = groundY - spriteHeight;  // standard vertical position
        renderer.addNode(player);  // add to render list
    }

    /**
     * Sets the first menu label and builds the StageBuilder. It then removes the exit command and
     * pauses for 1.5 seconds on the calling thread, so the menu cannot be opened during the stage
     * change, before resuming and restoring the command. An interrupted sleep just ends the wait
     * early.
     */
    void startStage(int stage)
    {
        menuItems[0] = decodeText("");
        transition = new StageBuilder(stage); 
        super.removeCommand(exitCommand); 
        pauseGame(); 
        try
        {
            Thread.sleep(1500L);
        }
        catch (InterruptedException ie)
        {
        }

        resumeGame();
        try
        {
            super.addCommand(
                    exitCommand);
        }
        catch (IllegalStateException ie)
        {
        }
    }

    // Handles a numbered command from the game loop

    void dispatchCommand(int cmd)
    {

        // Codes 1 to 6 each start one effect; any other value is ignored.
        switch (cmd)
        {
            case 1:
                startSecondShot();
                break;
            case 2:
                startSideShots();
                break;
            case 3:
                startFreeze();
                break;
            case 4:
                startShield();
                break;
            case 5:
                grantLife();
                break;
            case 6:
                startStickyShot();
                break;
        }

    }



    void startSecondShot()
    {
        // The other two shot modes are cleared first, so only one shot mode is active.
        sideShots = false;
        stickyShot = false;
        secondShot = true;
        showMessage(decodeText(""));
    }



    /**
     * hideMessage clears the text only if it matches the renderer's current message, so ending one
     * effect leaves another effect's message on screen.
     */
    void stopSecondShot()
    {
        secondShot = false;
        hideMessage(decodeText(""));
    }



    void startSideShots()
    {
        stickyShot = false;
        secondShot = false;
        sideShots = true;
        showMessage(decodeText(""));
    }



    void stopSideShots()
    {
        sideShots = false;
        hideMessage(decodeText(""));
    }



    /**
     * Freezes the items through director and marks a message visible with null text.
     */
    void startFreeze()
    {
        director.freezeItems();
        showMessage(null);
    }



    /**
     * Clears the message unconditionally, even a locked one, and then unfreezes. director must be
     * set, which is why resetState runs stopAll before nulling it.
     */
    void stopFreeze()
    {
        clearMessage();
        director.unfreezeItems();
    }



    /**
     * Same as addLife, reached through dispatch code 5.
     */
    void grantLife()
    {
        addLife();
    }



    /**
     * Swaps the player's image for the shield image; stopShield restores playerImage.
     */
    void startShield()
    {
        shielded = true;
        player.image = shieldImage;
        showMessage(decodeText(""));
    }



    /**
     * Checks player and playerImage because stopAll also runs this method during resetState and
     * restartLevel.
     */
    void stopShield()
    {
        shielded = false;
        if (player != null && playerImage != null)
        {
            player.image = playerImage;
        }

        hideMessage(decodeText(""));
    }



    void startStickyShot()
    {
        secondShot = false;
        sideShots = false;
        stickyShot = true;
        showMessage(decodeText(""));
    }



    void stopStickyShot()
    {
        stickyShot = false;
        hideMessage(decodeText(""));
    }



    /**
     * Ends all five effects in turn. Each stop clears its own flag and message, and stopFreeze
     * also unfreezes the items, so director and renderer must still exist.
     */
    void stopAll()
    {
        stopSecondShot();
        stopSideShots();
        stopFreeze();
        stopShield();
        stopStickyShot();
    }


    void addLife()
    {
        ++lives;
    }

    void removeLife()
    {
        --lives;
    }

    /**
     * Replaces any current message and makes it visible, leaving messageLocked as it is.
     */
    void showMessage(String text)
    {
        message = text;
        messageVisible = true;
    }

    // Hide message only if it's the currently-displayed one

    void hideMessage(String text)
    {
        // Compares against the renderer's current text rather than the message field.
        if (text.equals(renderer.message))
        {
            messageVisible = false;
            message = null;
        }
    }

    // Alternate the items' speed between 1 and 2 each frame, or end that


    static void alternateItemSpeed()
    {
        director.startAlternating();
    }



    /**
     * Ends the alternation started by alternateItemSpeed, again through the static director.
     */
    static void steadyItemSpeed()
    {
        director.stopAlternating();
    }

    // Set a locked message

    void lockMessage(String text)
    {
        // Stores the text but keeps it hidden with messageLocked set; within this class, only
        // clearMessage resets messageLocked.
        message = text;
        messageVisible = false;
        messageLocked = true;
    }

    void clearMessage()
    {
        messageVisible = false; // clear message display
        messageLocked = false;  // disable locked flow
        message = null;  // release string reference
    }

    // Set the overlay image

    void setOverlay(Image overlay)
    {
        overlayImage = overlay;
        imageDirty = true;  // mark the overlay as changed
    }

    /**
     * Decodes an obfuscated string with a repeating five-value XOR key.
     * @param data encoded text
     * @return the decoded text
     */
    private static String decodeText(String data)
    {
        // XORs each character with one of five keys chosen by its index mod 5, so index 7 uses the
        // same key as index 2. The result keeps the input's length, and applying the method twice
        // returns the input because XOR undoes itself.
        char[] chars = data.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 108;
                    break;
                default:
                    key = 95;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
