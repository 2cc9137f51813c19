/*
 * Starts MyMIDlet headless once under MicroEmulator, then picks each menu entry through the game's
 * listener and checks which screen becomes current and that back returns to the menu.
 * NAME_ASCENDING keeps job1 to job6 in order, so job6, which exits the MIDlet, runs last. Screen
 * changes are polled rather than assumed immediate. GameRulesTest reuses startMidlet and
 * assertShown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The menu's jobs, walked in order on one MIDlet, as MicroEmulator starts it:
 * the last one ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuJobsTest {

    static MyMIDlet midlet;
    static SelectionList menu;

    /** Starts MyMIDlet headless and waits past the splash for the menu. */
    static MyMIDlet startMidlet() throws InterruptedException {
        // With the system class loader, MyMIDlet and these tests share one copy of every class, so
        // the statics read here are the ones the MIDlet uses.
        Headless.main(new String[] {"--appclassloader", "system", "MyMIDlet"});
        MyMIDlet started = (MyMIDlet) MIDletBridge.getCurrentMIDlet();
        // Polls up to 100 times, 50 ms apart, about 5 s in all, for the splash to give way to a
        // SelectionList. It returns even if that never happens.
        for (int i = 0; i < 100 && !(started.display.getCurrent() instanceof SelectionList); i++) {
            Thread.sleep(50);
        }
        return started;
    }

    /** Waits for a screen to become the current one. */
    static void assertShown(Displayable screen) throws InterruptedException {
        // If the roughly 5 s wait runs out, assertSame then fails, naming the screen that is
        // current instead.
        for (int i = 0; i < 100 && midlet.display.getCurrent() != screen; i++) {
            Thread.sleep(50);
        }
        assertSame(screen, midlet.display.getCurrent());
    }

    /** Selects a menu entry as the user does, through the menu's listener. */
    static void choose(int index) {
        menu.setSelectedIndex(index, true);
        // An implicit List sends SELECT_COMMAND with itself as the source, so this mirrors a real
        // selection.
        midlet.game.commandAction(List.SELECT_COMMAND, menu);
    }

    @BeforeClass
    public static void start() throws InterruptedException {
        midlet = startMidlet();
        menu = midlet.game.menuScreen;
    }

    @Test
    public void job1StartShowsMenuWithoutResume() throws InterruptedException {
        assertShown(menu);
        // Six entries mean the resume entry is absent before any game has started.
        assertEquals(6, menu.size());
    }

    @Test
    public void job2RecordsListsThreeRanksAndGoesBack() throws InterruptedException {
        choose(1);
        RecordsForm records = GameCanvas.recordsScreen;
        assertShown(records);
        for (int rank = 1; rank <= 3; rank++) {
            // Each rank takes two items, so rank r's label sits at index 2r-2: ranks 1, 2 and 3
            // sit at 0, 2 and 4.
            assertEquals(rank + " ", ((StringItem) records.get(2 * rank - 2)).getLabel());
        }
        records.commandAction(records.backCommand, records);
        assertShown(menu);
    }

    @Test
    public void job3SettingsSetsAndShowsSplitToFour() throws InterruptedException {
        choose(2);
        OptionsForm settings = midlet.game.settingsScreen;
        assertShown(settings);
        settings.optionGroup.setSelectedIndex(1, true);
        settings.commandAction(settings.okCommand, settings);
        assertTrue(GameCanvas.splitToFourChosen);
        assertShown(menu);

        choose(2);
        OptionsForm again = midlet.game.settingsScreen;
        // A fresh form is built on each choice, so index 1 here shows the setting itself was kept,
        // not old form state.
        assertNotSame(settings, again);
        assertShown(again);
        assertEquals(1, again.optionGroup.getSelectedIndex());
        again.optionGroup.setSelectedIndex(0, true);
        again.commandAction(again.okCommand, again);
        assertFalse(GameCanvas.splitToFourChosen);
        assertShown(menu);
    }

    @Test
    public void job4InfoOpensAndGoesBack() throws InterruptedException {
        choose(3);
        GameInfoForm info = midlet.game.infoScreen;
        assertShown(info);
        info.commandAction(info.backCommand, info);
        assertShown(menu);
    }

    @Test
    public void job5AboutOpensAndGoesBack() throws InterruptedException {
        choose(4);
        AboutForm about = midlet.game.aboutScreen;
        assertShown(about);
        about.commandAction(about.backCommand, about);
        assertShown(menu);
    }

    @Test
    public void job6MainScreenGoesBackToMenuOrEndsMidlet() throws InterruptedException {
        choose(5);
        assertShown(MyMIDlet.mainScreen);
        // The first visit checks back; the second, below, checks exit.
        midlet.commandAction(midlet.backCommand, MyMIDlet.mainScreen);
        assertShown(menu);

        choose(5);
        assertShown(MyMIDlet.mainScreen);
        midlet.commandAction(midlet.exitCommand, MyMIDlet.mainScreen);
        assertNull(midlet.game);
        // A null context shows MicroEmulator no longer holds the MIDlet after exit.
        assertNull(MIDletBridge.getMIDletContext(midlet));
        midlet.pauseApp();
    }
}
