/*
 * Builds an info form whose title, back label and two label-and-text items come from scrambled
 * literals passed through decode. The form makes itself current on construction and keeps the
 * display and previous screen, so commandAction can restore the earlier screen when back is
 * chosen. decode is the only helper: a per-character XOR with a key that repeats every five
 * positions.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * The info screen for the game
 */
class GameInfoForm extends Form implements CommandListener {
    /**
     * Back button for form
     */
    Command backCommand;

    /**
     * The display the form is shown on
     */
    Display display;

    /**
     * The screen shown again when going back
     */
    Displayable previous;

    /**
     * Constructs new info form
     * 
     * @param d the display for the MIDlet
     * @param q the screen to return to
     */
    GameInfoForm(Display d, Displayable q) {
        // The super constructor's title String
        super(decode(""));

        display = d;
        previous = q;

        // The javax.microedition.lcdui.Command's label
        backCommand = new Command(decode(""),
                Command.BACK, 0);

        addCommand(backCommand);

        // first StringItem's label
        // and the StringItem's text
        append(new StringItem(decode(""), decode("")));

        // second StringItem's label
        // and the second StringItem's text
        append(new StringItem(decode(""), decode("")));

        setCommandListener(this);
        // The same display d is kept in the display field, so going back switches the very display
        // this call changed.
        d.setCurrent(this);
    }

    /**
     * Used to detect when the user selects the back command
     * 
     * @param c the command being acted
     * @param d the display item of the command
     */
    public void commandAction(Command c, Displayable d) {
        // Comparing references works because backCommand is the one Command instance added to this
        // form.
        if (c == backCommand) {
            display.setCurrent(previous);
        }
    }

    
    /**
     * The key is picked by the character's position modulo five, so characters 0, 5, 10 share a
     * key, as do 1, 6, 11, and so on; decoding twice returns the original text.
     */
    private static String decode(String data) {
        char chars[] = data.toCharArray();
        int clen = chars.length;
        for (int i = 0; i < clen; i++) {
            int mod = i % 5;
            char c = chars[i];
            int key;
            switch(mod) {
                case 0: 
                    key = 0x1E;
                    break;
                case 1: 
                    key = 0x69;
                    break;
                case 2: 
                    key = 0x7D;
                    break;
                case 3: 
                    key = 0x46;
                    break;
                default: 
                    key = 0x27;
                    break;
            } 
            // Every key is below 0x80, so the XOR flips only bits in the low seven and the cast
            // back to char loses nothing.
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
    
}
