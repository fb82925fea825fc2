/*
 * Shows a seconds counter as a clock sprite followed by a row of digit tiles in the top-left
 * corner. getSpLEDtime must run before getTlLEDdigit, because the digits are placed at the
 * sprite's width. After setCountDown(true) and launchCountDown, a java.util.Timer ticks once a
 * second. Each tick redraws passTime and then increments it, unless Model.isPaused is set.
 */
package Utils;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.TimerHolder;

import Basic.Model;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/* класс для виртуального светодиодного счетчика времени
 *
 */

public class LEDtime {

    private EFTiledLayer tlLEDdigit;
    private EFSprite tlLEDtime;
    private Timer timer;
    int passTime;
    private boolean isCountDown;
    private int[] arrFrmsForTime;
    private int tileLedWidth, tileLedHeight;
    private int cntCol, cntRow;
    private int xPos, yPos;

    public LEDtime(int cntCol, int cntRow, int tileLedWidth, int tileLedHeight, int startTime) {
        this.cntCol = cntCol;
        this.cntRow = cntRow;
        this.tileLedWidth = tileLedWidth;
        this.tileLedHeight = tileLedHeight;
        this.passTime = startTime;

        //начальные координаты расположения часов  
        xPos = 0;
        yPos = 0;

        isCountDown = false;

        timer = new Timer();
        TimerHolder.getInstance().addTimer(timer);
    }

    public EFTiledLayer getTlLEDdigit() throws IOException {
        if (tlLEDdigit == null) {
            tlLEDdigit = new EFTiledLayer(cntCol, cntRow, "/image/LED_digit.png", tileLedWidth, tileLedHeight);
            viewLEDtimer();
            tlLEDdigit.setPosition(tlLEDtime.getWidth(), yPos);

        }
        return tlLEDdigit;
    }

    public EFSprite getSpLEDtime() throws IOException {
        if (tlLEDtime == null) {
            tlLEDtime = new EFSprite("/image/LED_time.png");
            tlLEDtime.setPosition(xPos, yPos);
        }
        return tlLEDtime;
    }

    private void passedTimer() {

        // Zero delay and a 1000 ms period, so the first tick shows the start time at once. Ticks
        // during a pause are skipped, not delayed, so paused seconds are never counted.
        timer.schedule(new TimerTask() {

            public void run() {
                if (Model.isPaused) {
                    return;
                }
                viewLEDtimer();
                passTime++;
            }
        }, 0, 1000);
    }

    final void viewLEDtimer() {
        // Example: 105 gives frames {1, 10, 5, 0}, and 0 gives 10 in the first cell.
        arrFrmsForTime = Util.calcScore(passTime);
        Util.initTiledLayer(tlLEDdigit, arrFrmsForTime);
    }

    public int getPassTime() {
        return passTime;
    }

    public void removePassTimer() {
        timer.cancel();
    }

    public void launchCountDown() {
        // Clearing the flag stops repeated calls from scheduling a second task. After
        // removePassTimer has cancelled the timer, scheduling throws IllegalStateException.
        if (isCountDown) {
            passedTimer();
            isCountDown = false;
        }
    }

    public void setCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }
 

   
}
