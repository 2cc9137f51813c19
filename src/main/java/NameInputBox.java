import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * This is the class responsible for the input function
 * of the high scores
 */
class NameInputBox extends TextBox implements CommandListener {
    /**
     * Command that saves the entered name
     */
    Command saveCommand;


    /**
     * This is the constructor of the <code>NameInputBox</code> class
     * 
     * @param t the title for the text area
     */
    NameInputBox(String t) {
        super(t, "", 6,
                TextField.ANY);

        saveCommand = new Command(decode(""),
                Command.OK, 0);

        addCommand(saveCommand);

        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == saveCommand) {
            // prevent double save...
            removeCommand(saveCommand);

            // record name with best score
            GameCanvas.director.launchRunner();
            String myName = getString();

            GameCanvas.recordStore =
                    new ScoreStore();
            GameCanvas.recordStore.replaceEntry(
                    GameCanvas.score, myName);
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
                    key = 0x47;
                    break;
                case 1: 
                    key = 0x69;
                    break;
                case 2: 
                    key = 0x20;
                    break;
                case 3: 
                    key = 0x52;
                    break;
                default: 
                    key = 0x4D;
                    break;
            } 
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
    
}
