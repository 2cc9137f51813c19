/*
 * Turns keypad presses into held left, right and fire flags for a subclass. keyPressed sets the
 * flags, calls onAction with the key's game action, then starts a FadeThread, and keyReleased
 * clears every flag. Menu keys call openMenu. A key press does nothing while stateFlag is nonzero.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Base canvas for the game: maps key presses to the held left, right and
 * fire flags, opens the menu and starts a thread after each key press.
 */
abstract class InputCanvas extends FullCanvas implements CommandListener
{
 
    protected boolean leftHeld;
    protected boolean rightHeld;
    Thread repeatThread;  // thread started after each key press
    protected boolean fireHeld;
    protected Command backCommand;
    /**
     * Shared gate read by this key handler, GameCanvas.onAction, MyMIDlet and RecordsForm; input
     * is handled only while it is 0.
     */
    public static int stateFlag;
    /**
     * Keys 1, 4 and 7 move left; 3, 6 and 9 move right; 2, 5, 8, 0 and the up and down keys fire;
     * star, pound and select open the menu. Any other key sets no flag but still reaches onAction
     * and starts a new FadeThread.
     */
    protected void keyPressed(int pKeyCode)
    {
        // Read the shared state flag once
        int localState = InputCanvas.stateFlag;
        repeatThread = null;
        int gameAction = getGameAction(pKeyCode);
        if (localState == 0)
        {
            switch (pKeyCode)
            {
                case Canvas.KEY_NUM4:
                    holdLeft();
                    break;
                case Canvas.KEY_NUM1:
                    holdLeft();
                    break;
                case Canvas.KEY_NUM7:
                    holdLeft();
                    break;
                case Canvas.KEY_NUM3:
                    holdRight();
                    break;
                case Canvas.KEY_NUM6:
                    holdRight();
                    break;
                case Canvas.KEY_NUM9:
                    holdRight();
                    break;
                case Canvas.KEY_NUM2:
                    holdFire();
                    break;
                case Canvas.KEY_NUM5:
                    holdFire();
                    break;
                case Canvas.KEY_NUM8:
                    holdFire();
                    break;
                case -1: // Nokia up key
                    holdFire();
                    break;
                case -2: // Nokia down key
                    holdFire();
                    break;
                case Canvas.KEY_NUM0:
                    holdFire();
                    break;
                case Canvas.KEY_STAR:
                    pressMenu();
                    break;
                case Canvas.KEY_POUND:
                    pressMenu();
                    break;
                case -5: // Nokia select key
                    pressMenu();
                    break;
            }

            repeatThread = null;
            onAction(gameAction);
            repeatThread = new FadeThread(this);
            repeatThread.start();
        }
    }


    /**
     * Any release clears all three flags, whichever key was let go.
     */
    protected void keyReleased(int key)
    {
        rightHeld = false;
        leftHeld = false;
        fireHeld = false;
        repeatThread = null;
    }



    protected abstract void onAction(int gameAction);
    protected abstract void openMenu();



    /**
     * The flags are cleared after openMenu so nothing stays held when the game resumes.
     */
    void pressMenu()
    {

        openMenu();
        leftHeld = false;
        rightHeld = false;
        fireHeld = false;
    }


    void holdLeft()
    {
        leftHeld = true;
        rightHeld = false;
    }


    void holdRight()
    {
        rightHeld = true;
        leftHeld = false;
    }


    /**
     * Fire cancels movement, so a fire press never also moves the player in the same onAction
     * call.
     */
    void holdFire()
    {
        leftHeld = false;
        rightHeld = false;
        fireHeld = true;
    }


    public abstract void commandAction(Command c, Displayable d);
}
