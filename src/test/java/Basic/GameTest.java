/*
 * Plays through the game in the emulator by pressing keys: level select, a spare life that a
 * restart takes away again, a whole first level, a crash in level 2 and the game-over screen with
 * its best score. Helpers read the game's private fields by reflection, write settings straight
 * into the game's record store before a game starts, and hold the down key until a condition
 * holds; WinTest uses them too. The steps depend on each other, as each one waits for the state
 * the step before it left.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Objects.Man;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.ui.EMidlet;
import com.rennolix.efw.ui.Emulator;
import com.rennolix.efw.ui.Label;

import org.junit.Test;

public class GameTest {

    static Object field(Object target, String name) throws Exception {
        return Emulator.field(target, name);
    }

    /**
     * The canvas the game is played on, taken from the running MIDlet.
     */
    static Object canvas() {
        return EMidlet.getInstance().getUserCanvas();
    }

    /**
     * Fetched again on each call; the tests compare Man objects by identity to notice a restart or
     * a new level.
     */
    static Man man() throws Exception {
        return (Man) field(canvas(), "man");
    }

    /**
     * Opens the game's own record store, writes one key and closes it, so the value is there
     * before the game reads it.
     */
    static void save(String key, String value) {
        RecordHandler.getInstance().openRecordStore(EMidlet.getInstance().getGameRecName());
        RecordHandler.getInstance().saveRecord(new KeyValuePair(key, value));
        RecordHandler.getInstance().closeRecordStore();
    }

    /** Starts a game from the main menu and waits for the level-select screen. */
    static void startGame() throws Exception {
        Emulator.choose("play");
        // Ready when the user canvas exists, the level holder is at 0 and nothing is loading; the
        // 300 ms sleep gives the level-select screen time before keys are sent.
        Emulator.waitFor(() -> EMidlet.getInstance().getUserCanvas() != null && LevelHolder.getInstance().getCurrentLevel() == 0
                && !Emulator.loading());
        Thread.sleep(300);
    }

    /** Walks the man down until the condition holds. */
    static void walkDownUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(EMidlet.getInstance()).getDisplayAccess();
        display.keyPressed(Emulator.DOWN);
        // The key is released in finally so a timed-out wait does not leave it held for later
        // steps.
        try {
            Emulator.waitFor(condition);
        } finally {
            display.keyReleased(Emulator.DOWN);
        }
    }

    @Test
    public void levelSelectPlayCoinsCarsFinishAndGameOver() throws Exception {
        Emulator.startToMenu();
        // With lastlevel 2 saved two levels can be chosen, so one DOWN moves the cursor to index
        // 1; the saved best score of 99999 is looked for on the game-over screen.
        save("lastlevel", "2");
        save("BestScoreplay", "99999");
        startGame();
        Emulator.press(Emulator.DOWN);
        assertEquals(1, field(canvas(), "levelCursor"));

        // a game begun again at level 2 has no spare life from the heart picked before
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1 && Model.isPlay);
        walkDownUntil(() -> man().getAccLife() == 1);
        Man picked = man();
        Emulator.press(Emulator.PAUSE);
        Emulator.choose("pause", "restart");
        // A restart makes a new Man, told apart by identity, and it starts with no spare life.
        Emulator.waitFor(() -> man() != picked && Model.isPlay);
        assertEquals(0, man().getAccLife());
        Emulator.press(Emulator.PAUSE);
        Emulator.choose("pause", "menu");
        Emulator.waitForScreen("mainmenuscreen");
        startGame();
        // DOWN then UP brings the cursor back to index 0, the first level.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.UP);
        assertEquals(0, field(canvas(), "levelCursor"));
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1 && Model.isPlay);

        // level 1: every coin, then the finish
        Man first = man();
        // Holding DOWN carries the man through level 1 until the canvas's level number turns 2; by
        // then all three coins were taken and a level score above 0 was saved in the settings.
        walkDownUntil(() -> ((Integer) field(canvas(), "numberLevel")).intValue() == 2);
        assertEquals(3, first.getAccCoins());
        assertTrue(Integer.parseInt(EMidlet.getInstance().getSettings().get("scorelevel1")) > 0);

        // a key starts level 2: a heart, then a car costs the life
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> man() != first && Model.isPlay);
        // Stops on a crash or once y reaches 95; the lost life then shows as no spare life and the
        // man back at y 30.
        walkDownUntil(() -> man().getY() >= 95 || man().getIsCrash());
        Emulator.waitFor(() -> man().getAccLife() == 0 && man().getY() == 30);

        // the last life: game over, with the score
        walkDownUntil(() -> "gameoverscreen".equals(Emulator.screen()));
        Emulator.waitForScreen("gameoverscreen");
        String score = ((Label) Emulator.component("gameoverscreen", "score")).getText();
        // The saved best score must appear after the start of the label, and the phrase must
        // appear only once.
        assertTrue(score, score.indexOf("Best Score: 99999") > 0 && score.indexOf("Best Score") == score.lastIndexOf("Best Score"));
    }
}
