/*
 * Tests game rules through GameCanvas, GameLoop and MathUtils: distance, item splitting and
 * scoring, shots, the shield, fault recovery, the player being touched, and saving a name. The
 * MIDlet is started once for the class and shared with MenuJobsTest through its static midlet
 * field. Each test then gets a fresh canvas, player and loop. Much state is static (images, score,
 * entries, director, flags), so tests set what they need and undo flags they change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the game rests on. The game's image names are hidden, so the
 * canvas finds no image: the set-up gives it images of its own and builds its
 * player, hit boxes and loop as GameCanvas's constructor would.
 */
public class GameRulesTest {

    GameCanvas game;
    GameLoop loop;

    @BeforeClass
    public static void start() throws InterruptedException {
        // The started MIDlet is stored in MenuJobsTest's field because its assertShown reads
        // midlet.display from there.
        MenuJobsTest.midlet = MenuJobsTest.startMidlet();
    }

    @Before
    public void setUpCanvas() {
        game = new GameCanvas(MenuJobsTest.midlet.display, MenuJobsTest.midlet);
        // These images are static and shared by every canvas, so each test sets them again before
        // building the player.
        GameCanvas.itemImage1 = Image.createImage(24, 24);
        GameCanvas.itemImage2 = Image.createImage(16, 16);
        GameCanvas.itemImage3 = Image.createImage(10, 10);
        GameCanvas.itemImage4 = Image.createImage(6, 6);
        GameCanvas.shotImage = Image.createImage(1, 4);
        GameCanvas.playerImage = Image.createImage(8, 8);
        GameCanvas.spriteWidth = 8;
        GameCanvas.spriteHeight = 8;
        game.player = new Sprite(GameCanvas.playerImage);
        // With an 8-pixel sprite, y = 80 - 8 = 72, so the player's bottom edge sits at 80.
        game.player.y = 80 - GameCanvas.spriteHeight;
        game.hitBoxes = new Point[] {new Point(4, 4), new Point(4, 12)};
        loop = new GameLoop(game);
        // director is static, so it is pointed at this test's fresh loop every time.
        GameCanvas.director = loop;
    }

    @After
    public void stopLoop() {
        loop.workerThread = null;
    }

    @Test
    public void distanceIsTheIntegerSquareRoot() {
        // (1,2) to (4,6) gives dx 3 and dy 4, so the square root of 25 is 5. (0,0) to (2,2) gives
        // the root of 8, about 2.83, which truncates to 2.
        assertEquals(5, MathUtils.distance(new Point(1, 2), new Point(4, 6)));
        assertEquals(0, MathUtils.distance(new Point(7, 7), new Point(7, 7)));
        assertEquals(2, MathUtils.distance(new Point(0, 0), new Point(2, 2)));
    }

    @Test
    public void removingALargestItemSplitsItIntoTwoMovingApart() {
        loop.addEntry(new MenuItem(40, 1, false));
        int score = GameCanvas.score;
        // The score is read before removal, so the check isolates the 333 a split adds. The
        // imageId 1 item in slot 0 empties, and its two halves take slots 1 and 2.
        loop.removeEntry(0);
        assertNull(GameLoop.entries[0]);
        assertEquals(2, GameLoop.entries[1].imageId);
        assertEquals(2, GameLoop.entries[2].imageId);
        assertTrue(GameLoop.entries[1].movingRight);
        assertFalse(GameLoop.entries[2].movingRight);
        assertEquals(score + 333, GameCanvas.score);
    }

    @Test
    public void itemsStopSplittingAtTheLastLevel() {
        loop.addEntry(new MenuItem(0, 1, true));
        loop.addEntry(new MenuItem(40, 3, true));
        loop.removeEntry(1);
        // entryCount counts slots used, not live items: after adds at slots 0 and 1, removing slot
        // 1 without a split leaves it at 2.
        assertEquals(2, loop.entryCount);

        game.splitToFour = true;
        loop.addEntry(new MenuItem(40, 3, true));
        loop.removeEntry(2);
        assertEquals(4, GameLoop.entries[3].imageId);
        loop.removeEntry(3);
        // With splitToFour, the imageId 3 item in slot 2 splits into imageId 4 pieces at slots 3
        // and 4, so the count becomes 5. Removing an imageId 4 piece adds nothing, so it stays 5.
        assertEquals(5, loop.entryCount);
    }

    @Test
    public void fireWithStickyShotAndNoShotSpawnsOne() {
        GameCanvas.paused = false;
        GameCanvas.stickyShot = true;
        game.fireHeld = true;
        game.onAction(0);
        // stickyShot is static, so it is turned off straight away; the spawned shot's thread is
        // cleared at the end for the same reason.
        GameCanvas.stickyShot = false;
        assertNotNull(game.shots[0]);
        game.shots[0].clearThread();
    }

    @Test
    public void itemHitByTheShieldAtBothHitBoxesLeavesTheLoopRunning() throws InterruptedException {
        MenuItem item = new MenuItem(-1, 3, true);
        item.sprite.y = 75;
        loop.addEntry(item);
        loop.addEntry(new MenuItem(80, 1, false));
        game.shielded = true;
        int score = GameCanvas.score;
        loop.startThread();
        Thread worker = loop.workerThread;
        // The 300 ms sleep lets the worker run frames. The same workerThread afterwards shows the
        // loop was not restarted.
        Thread.sleep(300);
        assertNull(GameLoop.entries[0]);
        assertSame(worker, loop.workerThread);
        assertTrue(GameCanvas.score < score + 333);
    }

    @Test(timeout = 3000)
    public void aFaultInAFrameStartsTheLoopAgain() {
        Sprite player = game.player;
        game.player = null;
        // Making the test thread the worker lets run act as the live loop, and the null player
        // makes a frame fail. A different workerThread afterwards shows a new loop was started.
        // The 3 s timeout turns a hang into a failure.
        loop.workerThread = Thread.currentThread();
        loop.run();
        game.player = player;
        assertNotSame(Thread.currentThread(), loop.workerThread);
    }

    @Test
    public void touchWithALifeLeftStopsShotsAndRunsTheLoopAgain() {
        game.shots[0] = new MoveThread(20);
        game.shots[0].sprite.y = 1000;
        loop.playerTouched();
        assertTrue(game.shots[0].paused);
        assertEquals(1, game.lives);
        assertTrue(loop.workerThread.isAlive());
        game.shots[0].clearThread();
    }

    @Test
    public void touchWithNoLifeLeftLocksTheEndMessage() throws InterruptedException {
        game.lives = 0;
        loop.playerTouched();
        assertTrue(GameCanvas.messageLocked);
        assertNull(GameLoop.entries);
        // Joining helperThread lets the end-of-game work finish before the next test rebuilds the
        // canvas.
        loop.helperThread.join();
    }

    @Test
    public void savingANameStoresTheScoreAndGoesBackToTheGame() throws Exception {
        GameCanvas.score = 4321;
        NameInputBox box = new NameInputBox("");
        // setString stands in for typing, and commandAction with saveCommand acts as pressing
        // save.
        box.setString("ANN");
        box.commandAction(box.saveCommand, box);
        MenuJobsTest.assertShown(game);

        ScoreStore saved = GameCanvas.recordStore;
        // key is set before the store is passed as its own RecordFilter, so the enumeration counts
        // only ANN's records. The record's first int is the saved score.
        saved.key = "ANN";
        RecordEnumeration found = saved.store.enumerateRecords(saved, null, false);
        assertEquals(1, found.numRecords());
        assertEquals(4321, new DataInputStream(new ByteArrayInputStream(found.nextRecord())).readInt());
    }
}
