package Basic;

import static org.junit.Assert.assertEquals;

import com.rennolix.efw.game.LevelHolder;
import com.rennolix.efw.ui.Emulator;
import com.rennolix.efw.ui.GameModeHandler;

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
        GameTest.startGame();
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor(() -> LevelHolder.getInstance().getCurrentLevel() == 1 && Model.isPlay);
        assertEquals(12, GameTest.field(GameTest.canvas(), "numberLevel"));
        GameTest.walkDownUntil(() -> "youwinscreen".equals(Emulator.screen()));
        Emulator.waitForScreen("youwinscreen");
    }
}
