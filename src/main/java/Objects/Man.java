/*
 * Moves a player sprite over a tile grid. Each directional move call sets a velocity, then
 * checkCollide tests it against stop tiles, borderStop limits it at the board edges, and movement
 * either walks or, on a slide tile, hands off to slide. slide shrinks the velocity on each call
 * and keeps the keys locked. A repeating timer advances animation frames while animate is set and
 * the game is not paused, and a separate timer plays the crash sequence once. setter and
 * setBoardSize must be called before any move, because collision reads their arrays and sizes.
 */
package Objects;

import Basic.Model;
import Utils.Util;

import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.TimerHolder;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Hand-made sprite class
 *
 */
public class Man extends EFSprite {

    public static final Random RND = new Random();
    private boolean bFinish;
    private boolean isLife;
    boolean isTimerCancel;
    private boolean isCrash;
    private boolean blnOnceThere;
    private boolean isLockedKey;
    /** When the man interacts with tile "ice" (Slide tile).*/
    private boolean isSlide;
    /**
     * Last direction code passed to a move method; the frame sequence is replaced only when the
     * code changes, so repeated calls in one direction keep the animation running instead of
     * restarting it.
     */
    private int intPressed;
    /**
     * The number of repeats of animation
     */
    int repeatCrashTimer;
    /** Velocity of the main object*/
    private int speed;
    /** Velocity of the main object as double is for the friction*/
    private double doubleVX;
    private double doubleVY;
    private int vx;
    private int vy;
    /** point of start position*/
    private int xManPos;
    /**
     * decHealth puts the sprite back at these start coordinates on respawn.
     */
    private int yManPos;
    private int accountCoins;
    private int accountLife;
    /** Width and height of the sprite*/
    private int width;
    private int height;
    /**
     * Stays zero until setBoardSize runs; borderStop measures the right and bottom limits from
     * these values.
     */
    private int boardWidth;
    private int boardHeight;
    /**
     * Pixel size of one grid cell, used to turn sprite coordinates into map rows and columns.
     */
    private int wCell;
    private int hCell;
    //-------------arrays of animation frame for various movements----------------
    private int[] arrManFrRight;
    private int[] arrManFrLeft;
    private int[] arrManFrUp;
    private int[] arrManFrDown;
    private int[] arrCrash;
    private int[][] arrMap;
    private int[][] arrDecor;
    private int[][] arrCoins;
    private int[] arrStopTile;
    private int[] arrFinishTile;
    private int[] arrSlideTile;
    private Timer manTimer;
    private Timer crashTimer;
    /**
     * Road friction of 1.0 keeps walking speed unchanged; ice friction of 0.98 shrinks it on every
     * slide step.
     */
    private final double frictionRoad;
    private final double frictionIce;
    public int period;
    public boolean animate;

    /**
     * Constructor
     */
    public Man(String imagePath, int w, int h, int _speed) {
        super(imagePath, w, h);
        frictionRoad = 1.0;
        frictionIce = 0.98;
        speed = _speed;
        // Frame period in milliseconds, for example speed 4 gives 50 ms; speed 0 throws
        // ArithmeticException, and a speed above 200 gives 0, which Timer.schedule rejects.
        period = 200 / speed;
        bFinish = false;
        blnOnceThere = true;
        isLife = true;
        isLockedKey = false;
        isSlide = false;
        isCrash = false;
        doubleVX = 1.0;
        doubleVY = 1.0;
        intPressed = 0;
        accountCoins = 0;
        accountLife = 0;
        width = getWidth();
        height = getHeight();
        animate = false;
        // Called last because the schedule uses period, which is computed above.
        createManTimer();
    }

    /**
     * Registers the timer with TimerHolder and runs the task on the timer's own thread from time
     * zero; frames advance only while animate is true and Model.isPaused is false.
     */
    public void createManTimer() {
        manTimer = new Timer();
        TimerHolder.getInstance().addTimer(manTimer);
        manTimer.schedule(new TimerTask() {

            public void run() {
                if (Model.isPaused) {
                    return;
                }
                if (animate) {
                    nextFrame();
                }
            }
        }, 0, period);
    }

    /**
     * Stops only the animation timer; the crash timer cancels itself.
     */
    public void deleteTimer() {
        manTimer.cancel();
    }

    public int getVX() {
        return vx;
    }

    public void setVX(int _vx) {
        vx = _vx;
    }

    public int getVY() {
        return vy;
    }

    public void setVY(int _vy) {
        vy = _vy;
    }

    /**
     * Stores the caller's arrays by reference, so later changes to them affect collision and
     * animation here.
     */
    public void setter(int[][] _arrMap, int[][] _arrDecor, int[][] _arrCoins,
            int[] _arrStopTile, int[] _arrFinishTile, int cellWidth,
            int cellHeight, int[] _arrManFrRight, int[] _arrManFrLeft,
            int[] _arrManFrUp, int[] _arrManFrDown, int[] _arrCrash,
            int[] _arrSlideTile) {
        arrMap = _arrMap;
        arrDecor = _arrDecor;
        arrCoins = _arrCoins;
        arrStopTile = _arrStopTile;
        arrFinishTile = _arrFinishTile;
        arrSlideTile = _arrSlideTile;
        arrCrash = _arrCrash;
        wCell = cellWidth;
        hCell = cellHeight;
        arrManFrRight = _arrManFrRight;
        arrManFrLeft = _arrManFrLeft;
        arrManFrUp = _arrManFrUp;
        arrManFrDown = _arrManFrDown;
    }

    public void setBoardSize(int w, int h) {
        boardWidth = w;
        boardHeight = h;
    }

    public void setPos(int _xManPos, int _yManPos) {
        xManPos = _xManPos;
        yManPos = _yManPos;
        setPosition(xManPos, yManPos);
    }

    public int getAccLife() {
        return accountLife;
    }

    public void setAccLife(int _accountLife) {
        accountLife = _accountLife;
    }

    /**
     * Tests a 14 by 10 box, offset 5 right and 15 down from the sprite corner, against stop tiles
     * with the pending velocity. A hit on the map or decor layer zeroes the velocity and moves
     * nothing in this call; otherwise borderStop continues.
     */
    public void checkCollide() {
        boolean blnColDecor = false;
        if (arrDecor != null) {
            blnColDecor = Util.tileCollide(getX() + 5, getY() + 15, 14, 10,
                    vx, vy, wCell, hCell, arrStopTile, arrDecor);
        }

        if (Util.tileCollide(getX() + 5, getY() + 15, 14, 10, vx, vy, wCell,
                hCell, arrStopTile, arrMap) || blnColDecor) {
            vx = 0;
            vy = 0;
        } else {
            borderStop(vx, vy);
        }
    }

    /**
     * The parameters shadow the fields, so the zeroing below changes only the locals; the limited
     * values reach the sprite through doubleVX and doubleVY. While sliding, nothing moves here.
     */
    private void borderStop(int vx, int vy) {
        // The right and bottom limits leave a margin of speed+3 and speed+2 pixels; if the
        // horizontal step fails, the vertical check is skipped.
        if ((getX() + vx >= 0) && (getX() + width + vx <= boardWidth - (speed
                + 3))) {
            if ((getY() + vy < 0) || (getY() + height + vy > boardHeight - (speed
                    + 2))) {
                vy = 0;
            }
        } else {
            vx = 0;
        }
        if (!isSlide) {
            doubleVX = vx;
            doubleVY = vy;
            movement();
        }
    }

    /**
     * Samples the cell under the sprite's feet (horizontal centre, 4 pixels above the bottom) and
     * checks it for slide tiles in the map and decor layers.
     */
    public void movement() {
        boolean blnColDecor = false;
        int row = Util.getCellColRow(getX() + width / 2, getY() + height - 4,
                wCell, hCell)[0];
        int col = Util.getCellColRow(getX() + width / 2, getY() + height - 4,
                wCell, hCell)[1];
        if (arrDecor != null) {
            blnColDecor = Util.checkHitWithTiles(row, col, arrSlideTile,
                    arrDecor);
        }
        if (Util.checkHitWithTiles(row, col, arrSlideTile, arrMap) || blnColDecor) {
            // the man is on the "ice": control keys are locked while he slides
            setIsKeyLock(true);
            isSlide = true;
            slide();
        } else {
            setIsKeyLock(false);
            isSlide = false;
            //set the friction
            doubleVX *= frictionRoad;
            doubleVY *= frictionRoad;

            // Casting truncates toward zero; with road friction 1.0, a velocity of 4 stays 4.
            vx = (int) doubleVX;
            vy = (int) doubleVY;
            move(vx, vy);
        }
    }

    /**
     * Each call multiplies the velocity by 0.98 and truncates it. Starting at 4, it gives 3.92
     * (3), then 3.84 (3), and so on; it reaches 0 after about 69 calls, when 4 times 0.98 to that
     * power drops below 1.
     */
    public void slide() {
        //set the friction
        doubleVX *= frictionIce;
        doubleVY *= frictionIce;

        vx = (int) doubleVX;
        vy = (int) doubleVY;
        // When the velocity truncates to zero, the lock and slide flag are cleared, but animate
        // stays false until the next move call.
        if (vx == 0 && vy == 0) {
            setIsKeyLock(false);
            isSlide = false;
        } else {
            // Stopping the frame timer makes the sprite glide in a fixed pose.
            animate = false;
            move(vx, vy);
        }
    }

    public void setIsSlide(boolean _isSlide) {
        isSlide = _isSlide;
    }

    public boolean getIsSlide() {
        return isSlide;
    }

    //=================MAN MOVES LEFT======================
    public void moveLeft(int blnPress) {
        // moveLeft, and the three moves below, set one axis to speed, clear the other, turn
        // animation on, and route the step through checkCollide.
        if (intPressed != blnPress) {
            intPressed = blnPress;
            setFrameSequence(arrManFrLeft);
        }
        vx = -speed;
        vy = 0;
        animate = true;
        checkCollide();
    }

    //=================MAN MOVES RIGHT=====================
    public void moveRight(int blnPress) {
        if (intPressed != blnPress) {
            intPressed = blnPress;
            setFrameSequence(arrManFrRight);
        }
        vx = speed;
        vy = 0;
        animate = true;
        checkCollide();
    }

    //====================MAN MOVES UP=======================
    public void moveUp(int blnPress) {
        if (intPressed != blnPress) {
            intPressed = blnPress;
            setFrameSequence(arrManFrUp);
        }
        vy = -speed;
        vx = 0;
        animate = true;
        checkCollide();
    }

    //===================MAN MOVES DOWN========================
    public void moveDown(int blnPress) {
        if (intPressed != blnPress) {
            intPressed = blnPress;
            setFrameSequence(arrManFrDown);
        }
        vy = speed;
        vx = 0;
        animate = true;
        checkCollide();
    }

    //=====================CHECKING FINISH=================================
    public boolean finish() {
        // Uses the full sprite bounds, unlike the smaller box in checkCollide.
        boolean _bFinish = false;
        bFinish = Util.tileCollide(getX(), getY(), width, height, vx, vy, wCell,
                hCell, arrFinishTile, arrMap);
        // The coin count must equal the number of rows in arrCoins exactly; with 5 rows, 4 or 6
        // coins both fail, and bFinish is reset to false.
        if (bFinish && (accountCoins == arrCoins.length)) {
            _bFinish = true;
        } else {
            bFinish = false;
        }
        return _bFinish;
    }

    public void incCoins() {
        accountCoins++;
    }

    public void decCoins() {
        accountCoins--;
    }

    public void resetAccCoins() {
        // Only a positive count is reset; a negative one left by decCoins stays as it is.
        if (accountCoins > 0) {
            accountCoins = 0;
        }
    }

    public int getAccCoins() {
        return accountCoins;
    }

    public void incHealth() {
        accountLife++;
    }

    public void crashPlay() {
        // blnOnceThere makes repeated calls during one crash start only one timer; decHealth sets
        // it again.
        if (blnOnceThere) {
            blnOnceThere = false;
            repeatCrashTimer = arrCrash.length;
            isTimerCancel = false;
            setFrameSequence(arrCrash);
            createCrashTimer();
        }
    }

    /**
     * Counts down from arrCrash.length every 110 ms, starting at once. With a length of 4, three
     * runs advance a frame and the fourth cancels at about 330 ms. Unlike manTimer, it is not
     * added to TimerHolder and does not check Model.isPaused.
     */
    private void createCrashTimer() {
        crashTimer = new Timer();
        crashTimer.schedule(new TimerTask() {

            public void run() {
                repeatCrashTimer--;
                if (repeatCrashTimer == 0) {
                    // Read through isTimerCancel() to learn that the crash animation has ended.
                    isTimerCancel = true;
                    crashTimer.cancel();
                } else {
                    nextFrame();
                }
            }
        }, 0, 110);
    }

    public boolean isTimerCancel() {
        return isTimerCancel;
    }

    public boolean isLife() {
        return isLife;
    }

    public boolean getIsCrash() {
        return isCrash;
    }

    // while crashed the keyboard is locked
    public void setIsCrash(boolean _isCrash) {
        isCrash = _isCrash;
        setIsKeyLock(isCrash);
    }

    public void setIsKeyLock(boolean _isKeyPress) {
        isLockedKey = _isKeyPress;
    }

    public boolean getIsKeyLock() {
        return isLockedKey;
    }

    /**
     * With no lives left, only isLife is cleared and the sprite is not reset. Otherwise one life
     * is spent and the sprite returns to its start facing down, unlocked, and ready to crash
     * again.
     */
    public void decHealth() {
        if (accountLife == 0) {
            isLife = false;
        } else {
            accountLife--;
            isLife = true;
            setPosition(xManPos, yManPos);
            isCrash = false;
            setIsKeyLock(isCrash);
            setFrameSequence(arrManFrDown);
            blnOnceThere = true;
        }
    }
}
