import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The selection list for the game
 */
class SelectionList extends List {

    /**
     * Creates new selection list
     * @param s the entries of the list; null entries are skipped
     * @param c the listener for the list's commands
     */
    SelectionList(String[] s, CommandListener c) {
        super(decode(""), List.IMPLICIT);

        for (int i = 0; InputCanvas.stateFlag == 0 && (i < s.length); i++)
            if (s[i] != null) {
                this.append(s[i], null);
            }
            
        this.setCommandListener(c);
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
                    key = 0x3A;
                    break;
                case 1: 
                    key = 0x40;
                    break;
                case 2: 
                    key = 0x5B;
                    break;
                case 3: 
                    key = 0x29;
                    break;
                default: 
                    key = 0x0B;
                    break;
            } 
            chars[i] = (char)(c ^ key);
        }
        return new String(chars);
    }
    
}
