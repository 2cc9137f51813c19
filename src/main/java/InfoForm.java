/*
 * Builds the information screen: a titled form with one text item that carries the MIDlet's exit
 * and back commands and reports them to MyMIDlet.commandAction.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class InfoForm extends Form
{

    private final MyMIDlet midlet;


    /**
     * The commands are the MIDlet's own objects, so they match the identity checks in
     * MyMIDlet.commandAction.
     */
    InfoForm(MyMIDlet midlet)
    {
        super(decodeText(""));
        this.midlet = midlet;
        this.append(new StringItem("", decodeText("")));
        this.addCommand(midlet.exitCommand);
        this.addCommand(midlet.backCommand);
        this.setCommandListener(midlet);
    }

    // Decodes an obfuscated string with a repeating five-value XOR key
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
                    key = 115;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 51;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
