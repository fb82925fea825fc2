/*
 * Buys the full game through the purchase success path, passes the activation and video screens
 * back to the menu, then starts level 12 from saved progress and walks down until the you-win
 * screen shows. A best score of 5 is saved first, so the run's total replaces it and the label
 * must end with that total.
 */
package Basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.ui.Emulator;
import com.rennolix.efw.ui.GameModeHandler;
import com.rennolix.efw.ui.Label;

import org.junit.Test;

public class WinTest {

    @Test
    public void finishingLevel12OpensYouWinScreen() throws Exception {
        Emulator.startToMenu();
        Emulator.purchaseSucceeds();
        Emulator.waitForScreen("activatedscreen");
        assertEquals(GameModeHandler.FULL, GameModeHandler.getInstance().getMode());
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("video");
        Emulator.press(Emulator.FIRE);
        Emulator.waitForScreen("mainmenuscreen");

        GameTest.save("lastlevel", "12");
        GameTest.save("BestScoreplay", "5");
        GameTest.startGame();
        // UP then FIRE starts level 12, as the numberLevel check confirms.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1 && Model.isPlay);
        assertEquals(12, GameTest.field(GameTest.canvas(), "numberLevel"));
        GameTest.walkDownUntil(() -> "youwinscreen".equals(Emulator.screen()));
        Emulator.waitForScreen("youwinscreen");
        // the new best score is kept
        String score = ((Label) Emulator.component("youwinscreen", "score")).getText();
        assertTrue(score, score.endsWith("Best Score: " + LevelHolder.getInstance().getCurrentTotalScore()));
    }
}
