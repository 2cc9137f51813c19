/*
 * Builds a help screen whose title and single text item both pass through decodeString, then
 * attaches the restart and menu commands held by the MIDlet and sends their events to the MIDlet.
 */
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class HelpForm extends Form {

    private final MyMIDlet midlet;

    HelpForm(MyMIDlet midlet) {

        // The XOR works one character at a time, so the decoded title has the same length as its
        // input.
        super(decodeString(""));

        this.midlet = midlet;

        append(new StringItem("", decodeString("")));

        addCommand(midlet.restartCommand);

        addCommand(midlet.menuCommand);

        // The MIDlet, not this form, receives both commands, so MyMIDlet must implement
        // CommandListener.
        setCommandListener(midlet);
    }

    // XORs each character with a key that repeats every five positions
    private static String decodeString(String s) {

        char[] temp = s.toCharArray();

        for (int i = 0; i < temp.length; i++) {

            // The key is picked by position: index 7 gives 7 % 5 = 2 and uses the third key
            // character.
            switch (i % 5) {

                case 0:
                    temp[i] ^= 'N';
                    break;

                case 1:
                    temp[i] ^= 'A';
                    break;

                case 2:
                    temp[i] ^= 't';
                    break;

                case 3:
                    temp[i] ^= 'X';
                    break;

                default:
                    temp[i] ^= ')';
                    break;
            }
        }
        return new String(temp);
    }
}
