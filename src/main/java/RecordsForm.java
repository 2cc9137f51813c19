/*
 * Shows the top three saved scores. The constructor opens a ScoreStore through
 * GameCanvas.recordStore if none is open, lists its entries as numbered rows, then closes the
 * store and clears that field. The two-argument constructor adds a back command that returns to
 * the screen the form was opened from, and shows the form at once.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;

class RecordsForm extends Form implements CommandListener
{

    Command backCommand;
    Displayable scoreMenu;
    Display display;


    /**
     * Expects readAllEntries to return at least three entries; the rows are labelled 1 to 3, each
     * followed by an empty item. A RecordStoreException on close is ignored, and recordStore is
     * set back to null so the next form opens the store again.
     */
    RecordsForm()
    {
        super(decodeText(""));

        // Read the shared state flag once
        int localState = InputCanvas.stateFlag;
        ScoreStore localScoreStore = GameCanvas.recordStore;
        if (localState == 0)
            if (localScoreStore == null)
            {
                GameCanvas.recordStore = new ScoreStore();
            }
        localScoreStore = GameCanvas.recordStore;

        String[] scores = localScoreStore.readAllEntries();
        for (int i = 0; localState != 0 || i < 3; ++i)
        {
            StringItem row = new StringItem((i + 1) + " ", scores[i]);
            this.append(row);
            this.append("");
        }
        try
        {
            localScoreStore.store.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
        }
        GameCanvas.recordStore = null;
    }

    // Construct records form with a back command wired to the previous screen.


    RecordsForm(Display display, Displayable previous)
    {

        // this() fills the rows before the back command is wired and the form is made current.
        this();
        // Wire the back-command listener to the menu
        this.display = display;
        this.scoreMenu = previous;
        this.backCommand = new Command(
                decodeText(""), Command.BACK, 0);
        this.addCommand(this.backCommand);
        this.setCommandListener(this);
        display.setCurrent(this);
    }



    public void commandAction(Command c, Displayable d)
    {

        // Returns to the screen passed in, which is the game's menu list when the form is opened
        // from GameCanvas.
        if (c == backCommand)
        {
            display.setCurrent(this.scoreMenu);
        }
    }

    /**
     * Decodes an obfuscated string with a repeating five-value XOR key.
     * @param data encoded text
     * @return the decoded text
     */
    private static String decodeText(String data)
    {
        // Uses the same cycling five-key XOR as GameCanvas, with this form's own keys.
        char[] chars = data.toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 98;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
