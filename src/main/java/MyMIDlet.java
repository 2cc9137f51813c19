/*
 * Serves as the application entry point. startApp launches a SplashThread, the constructor builds
 * the info and help forms held in static fields, and commandAction handles the exit, back, restart
 * and menu commands from those forms and the game. A restart tears down the old GameCanvas with
 * resetState before building a new one, because the canvas keeps its resources in static fields
 * shared between instances.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MyMIDlet extends MIDlet implements CommandListener
{

    GameCanvas game;
    SplashCanvas splash = new SplashCanvas();
    public static boolean isMuted;
    Command exitCommand = new Command(
            decodeText(""), Command.SCREEN, 1);
    static Displayable mainScreen;
    Display display;
    static Displayable helpScreen;
    Command backCommand = new Command(
            decodeText(""), Command.BACK, 1);
    Command restartCommand = new Command(
            decodeText(""), Command.SCREEN, 1);
    Command menuCommand = new Command(
            decodeText(""), Command.BACK, 1);

    /**
     * Constructor initializes the display and the info screens
     */

    public MyMIDlet()
    {
        display = Display.getDisplay(this);
        mainScreen = new InfoForm(this);
        helpScreen = new HelpForm(this);
    }



    /**
     *Application destructor
     */

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {

        if (!unconditional)
        {
            display.setCurrent(null);
            game = null;
            notifyDestroyed();
        }
    }



    /**
     * Pauses the game loop and shot threads when a game exists, then reports the paused state.
     */
    protected void pauseApp()
    {
        if (game != null)
        {
            game.pauseGame();
        }
        notifyPaused();
    }



    protected void startApp() throws MIDletStateChangeException
    {

        new SplashThread(this).start();
    }



    /**
     * Calls destroyApp with false so its cleanup branch runs; the checked exception is ignored.
     */
    public void exitGame()
    {

        try
        {
            destroyApp(false);
        }
        catch (MIDletStateChangeException ex)
        {
        }
    }



    /**
     * While stateFlag is 0, every command is handled; otherwise only exit is, and it shows the
     * game menu. A NullPointerException, such as one from back before a game exists, is swallowed.
     */
    public void commandAction(Command command, Displayable screen)
    {
        // Read the shared state flag once
        int localState = InputCanvas.stateFlag;
        try
        {
            if (localState == 0)
            {
                if (command == exitCommand)
                    exitGame();
                if ((localState == 0) && (command == backCommand))
                    display.setCurrent(game.menuScreen);
                if ((localState == 0) && (command == restartCommand))
                {
                    // resetState runs before the new canvas is built, because the reverse order
                    // would null the new canvas's shared images, renderer and loop.
                    game.resetState();
                    game = null;
                    game = new GameCanvas(display, this);
                    game.restartLevel();
                }
                if ((localState == 0) && (command == menuCommand))
                    display.setCurrent(game.menuScreen);
            }
            else if (command == exitCommand)
                display.setCurrent(game.menuScreen);
        }
        catch (NullPointerException e)
        {
        }
    }

    // Decodes an obfuscated string with a repeating five-value XOR key
    private static String decodeText(String data)
    {
        // Uses the same cycling five-key XOR as GameCanvas, with this class's own keys.
        char[] chars = data.toCharArray();

        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 100;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 21;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
