package Objects;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.TimerHolder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Animated bonus sprite whose frames are advanced by its own Timer rather than by the game loop.
 */
public class Bonuses extends EFSprite {

    /**
     * @param bonusesTimer - timer for bonuses
     */
    private Timer bonusesTimer;
    /**
     * @param arrBonusesFr - array 'nextFrame' for bonuses
     * @param period       - the time between successive task executions.
     */
    private int[] arrBonusesFr;
    private int period;

    public Bonuses(String name, int width, int height) {
        super(name, width, height);
    }

    /**
     * @param arrBonusesFr from level manager
     */
    public void setter(int[] arrBonusesFr) {
        this.arrBonusesFr = arrBonusesFr;
        // One pass through the sequence takes about 800 ms: 8 frames give 100 ms each. An empty
        // array divides by zero, and more than 800 frames give period 0, which Timer.schedule
        // rejects.
        period = 800 / this.arrBonusesFr.length;
        setFrameSequence(this.arrBonusesFr);
        // Each call starts a new timer; an earlier one keeps running unless deleteTimer was called
        // first.
        createBonusesTimer();
    }

    /**
     * create timer for bonuses
     */
    private void createBonusesTimer() {
        bonusesTimer = new Timer();
        TimerHolder.getInstance().addTimer(bonusesTimer);
        // nextFrame runs on the timer thread, starting immediately.
        bonusesTimer.schedule(new TimerTask() {
            public void run() {
                nextFrame();
            }
        }, 0, period);    //delay, period
    }

    public void deleteTimer() {
        // Only valid after setter has created the timer.
        bonusesTimer.cancel();
    }
}
