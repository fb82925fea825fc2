/*
 * Moves a vehicle sprite whose settings come from column indexArr of arrTransPos: row 1 is the
 * side, row 2 is the lane coordinate, and row 5 is the speed. A setter overload picks a random
 * frame sequence, posCreate places the sprite just off screen, and each movement call moves it
 * sideways and sets flagRemove once it has passed the far edge. posCreate must run before
 * movement, because it sets numberSide.
 */
package Objects;

import com.rennolix.efw.game.EFSprite;

import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

/*
 * Hand-made sprite class
 * Transport on right and left side
 */
public class Trans extends EFSprite {

    public static final Random RND = new Random();
    /**
     * Set by movement once the sprite is fully past the edge it drives toward.
     */
    public boolean flagRemove = false;
    private int speedTrans;
    private int numberSide;
    private int backgroundWidth;
    private int backgroundHeight;
    private int indexArr;
    private int numTransRight;
    private int numTransLeft;
    private int[][] arrTransFrRigth;
    private int[][] arrTransFrLeft;
    private int[][] arrTransPos;
    private int rndRight;
    private int rndLeft;
    //=====================directions===========================
    private int vx;
    private int vy;

    /**
     * Constructor
     */
    public Trans(String imagePath, int w, int h) {
        super(imagePath, w, h);
    }

    /**
     * Overload with separate right and left frame tables; a random row is drawn from each, and
     * frameSequence applies the one for the side.
     */
    public void setter(int _speedTrans, int[][] _arrTransPos,
            int _backgroundWidth, int _backgroundHeight, int _indexArr,
            int[][] _arrTransFrRigth, int[][] _arrTransFrLeft) {
        arrTransPos = _arrTransPos;
        backgroundWidth = _backgroundWidth;
        backgroundHeight = _backgroundHeight;
        indexArr = _indexArr;
        // Speed is read from row 5 of the column, not from the _speedTrans parameter.
        speedTrans = arrTransPos[5][indexArr];
        arrTransFrRigth = _arrTransFrRigth;
        arrTransFrLeft = _arrTransFrLeft;
        numTransRight = arrTransFrRigth.length;
        numTransLeft = arrTransFrLeft.length;

        rndRight = RND.nextInt(numTransRight);
        rndLeft = RND.nextInt(numTransLeft);
        // choose the frame sequence for the side
        frameSequence();
    }

    /**
     * Overload with a single frame table; side 1 reuses it mirrored with TRANS_MIRROR instead of
     * separate left frames.
     */
    public void setter(int _speedTrans, int[][] _arrTransPos,
            int _backgroundWidth, int _backgroundHeight, int _indexArr,
            int[][] _arrTransFrame) {
        arrTransPos = _arrTransPos;
        backgroundWidth = _backgroundWidth;
        backgroundHeight = _backgroundHeight;
        indexArr = _indexArr;
        speedTrans = arrTransPos[5][indexArr];
        arrTransFrRigth = _arrTransFrame;
        numTransRight = arrTransFrRigth.length;

        rndRight = RND.nextInt(numTransRight);
        setFrameSequence(_arrTransFrame[rndRight]);

        if (arrTransPos[1][indexArr] == 1) {
            setTransform(Sprite.TRANS_MIRROR);
        }
    }

    /**
     * Side 0 uses the right table and side 1 the left one; any other side leaves the current
     * sequence in place.
     */
    public void frameSequence() {
        int side = arrTransPos[1][indexArr];
        switch (side) {
            case 0:
                setFrameSequence(arrTransFrRigth[rndRight]);
                break;
            case 1:
                setFrameSequence(arrTransFrLeft[rndLeft]);
                break;
        }
    }

    public void posCreate() {
        // Indexed by side: 0 puts x at backgroundWidth, 1 puts x at minus the width, 2 puts y at
        // backgroundHeight, and 3 puts y at minus the height. A side outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        int[] arrCreateSide = {backgroundWidth, -getWidth(), backgroundHeight,
            -getHeight()};
        numberSide = arrTransPos[1][indexArr];
        // For sides 0 and 1, row 2 gives y; for the others it gives x.
        if (numberSide == 0 || numberSide == 1) {
            setPosition(arrCreateSide[numberSide], arrTransPos[2][indexArr]);
        } else {
            setPosition(arrTransPos[2][indexArr], arrCreateSide[numberSide]);
        }
    }

    /**
     * Moves
     */
    public void movement() {
        // Example: with speed 3, width 40 and background width 240, a side 0 vehicle starts at x
        // 240 and is flagged after 94 steps, when x first drops below -40. Sides 2 and 3 do not
        // move here.
        switch (numberSide) {
            case 0:
                vx = -speedTrans;
                vy = 0;
                move(vx, vy);
                if (getX() < -getWidth()) {
                    flagRemove = true;
                }
                break;
            case 1:
                // Right
                vx = speedTrans;
                vy = 0;
                move(vx, vy);
                if (getX() > backgroundWidth) {
                    flagRemove = true;
                }
                break;
        }
        // Runs on every call, whatever the side.
        nextFrame();
    }

    /**
     * Returns the velocity from the last movement call; it is zero before the first call.
     */
    public int getTransVX() {
        return vx;
    }

    public int getTransVY() {
        return vy;
    }
}
