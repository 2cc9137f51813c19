/*
 * Shows a two-option exclusive choice preset from GameCanvas.splitToFourChosen and makes itself
 * the current screen as soon as it is built. Its one back-type command writes the selection back
 * to that flag and returns to the screen that was showing before. InputCanvas.stateFlag is read in
 * both places: the constructor may raise it, and commandAction uses it to choose how the selected
 * index maps to the flag.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

class OptionsForm extends Form implements CommandListener {

    Command okCommand;
    Display display;
    Displayable previous;
    ChoiceGroup optionGroup;

    OptionsForm(Display display, Displayable previous) {

        super(decodeString(""));

        // The counter is read once here, so the later increment stores this snapshot plus one.
        int state = InputCanvas.stateFlag;

        this.display = display;

        this.previous = previous;

        okCommand = new Command(decodeString(""), Command.BACK, 0);

        addCommand(okCommand);

        String messageList[] = {
                decodeString(""),
                decodeString("")
        };

        optionGroup = new ChoiceGroup(decodeString(""), Choice.EXCLUSIVE, messageList, null);

        // Index 1 is selected when the flag is true and index 0 otherwise.
        optionGroup.setSelectedIndex(GameCanvas.splitToFourChosen ? 1 : 0, true);

        append(optionGroup);

        setCommandListener(this);

        // Building the form is enough to show it; callers need not call setCurrent themselves.
        display.setCurrent(this);

        // advances the shared state counter when the flag is set
        if (MyMIDlet.isMuted)

            InputCanvas.stateFlag = ++state;
    }

    /**
     * No check is made of which command fired, so any command on this form applies the selection
     * and leaves.
     */
    public void commandAction(Command command, Displayable displayable) {

        int state = InputCanvas.stateFlag;

        int selected = optionGroup.getSelectedIndex();

    // With only indices 0 and 1, both branches give the same result: 1 sets the flag true and 0
    // sets it false.
    if (state == 0)

        GameCanvas.splitToFourChosen = (selected != 0);

    else

            GameCanvas.splitToFourChosen = (selected&1)!=0;

            // This line sits outside the if/else, so it runs on every command.
            display.setCurrent(previous);
    }
    // XORs each character with a key that repeats every five positions
    private static String decodeString(String s) {

        char[] temp = s.toCharArray();

        for (int i = 0; i < temp.length; i++) {

            // Same five-position scheme as the help form, but with a different key for each
            // position.
            switch (i % 5) {

                case 0:
                    temp[i] ^= 27;
                    break;

                case 1:
                    temp[i] ^=10;
                    break;

                case 2:
                    temp[i] ^= '\\';
                    break;

                case 3:
                    temp[i] ^= '[';
                    break;

                default:
                    temp[i] ^= '2';
                    break;
            }
        }
        return new String(temp);
    }
}
