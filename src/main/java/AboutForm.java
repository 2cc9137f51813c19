/*
 * Shows a form with a title, a back command and two label-and-text items, all decoded from
 * XOR-scrambled literals. Building the form makes it current at once. Pressing back restores
 * whichever screen was passed in as previous.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class AboutForm extends Form implements CommandListener {

    Command backCommand;
    Display display;
    Displayable previous;

    AboutForm(Display display, Displayable previous) {

        super(decodeString(""));

        this.display = display;
        this.previous = previous;

        backCommand = new Command(decodeString(""), Command.BACK, 0);
        addCommand(backCommand);

        append(new StringItem(decodeString(""), decodeString("")));

        append(new StringItem(decodeString(""), decodeString("")));

        setCommandListener(this);

        // Because the constructor switches the display itself, callers only need to construct the
        // form, passing the screen to return to.
        display.setCurrent(this);
    }

    public void commandAction(Command command, Displayable displayable) {

    if (command == backCommand) {

        // Only the back command is handled, so any other command leaves the form showing.
        display.setCurrent(previous);

        }
    }
    // XORs each character with a key that repeats every five positions
    private static String decodeString(String s) {

        char[] temp = s.toCharArray();

        for (int i = 0; i < temp.length; i++) {

            // XOR is its own inverse, so running this routine on its own output gives the input
            // back.
            switch (i % 5) {

                case 0:
                    temp[i] ^= 27;
                    break;

                case 1:
                    temp[i] ^= 24;
                    break;

                case 2:
                    temp[i] ^= 42;
                    break;

                case 3:
                    temp[i] ^= 16;
                    break;

                default:
                    temp[i] ^= 96;
                    break;
            }
        }
        return new String(temp);
    }
}
