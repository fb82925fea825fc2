package Objects;

import com.rennolix.efw.game.EFSprite;

public class Lawnmower extends EFSprite {

    /**
     * @param checkpointLeft      - left 'checkpoint'
     * @param checkpointBottom    - bottom 'checkpoint'
     * @param checkpointRight     - right 'checkpoint'
     * @param checkpointUp        - up  'checkpoint'
     * @param vxLawnmower         - vx for lawnmower
     * @param vyLawnmower         - vy for lawnmower
     * @param arrLawnmowerFrRight - array for 'facing to the right' lawnmower
     * @param arrLawnmowerFrLeft  - array for 'facing to the left' lawnmower
     */

    private int checkpointLeft;
    private int checkpointBottom;
    private int checkpointRight;
    private int checkpointUp;
    private int vxLawnmower;
    private int vyLawnmower;
    private int yOffsetLawnmower;
    /**
     * Each frame is repeated 6 times, so the image changes every sixth nextFrame call.
     */
    private int[] arrLawnmowerFrRight = {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5};
    private int[] arrLawnmowerFrLeft = {0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2};

    public Lawnmower(String name, int width, int height) {
        super(name, width, height);
        // Each turn shifts the lawnmower 10 px vertically.
        yOffsetLawnmower = 10;
        defineCollisionRectangle(2, 13, 31, 10);
    }

    /**
     * @param arrLawnmowerPos - array with position for lawnmower
     * @param indexCol        - column of this lawnmower in the positions array
     */
    public void setter(int[][] arrLawnmowerPos, int indexCol) {

        // Rows 2 to 5 of the column hold the right, left, bottom and up checkpoints, row 6 the
        // speed, row 1 the start side.
        checkpointRight = arrLawnmowerPos[2][indexCol];
        checkpointLeft = arrLawnmowerPos[3][indexCol];
        checkpointBottom = arrLawnmowerPos[4][indexCol];
        checkpointUp = arrLawnmowerPos[5][indexCol];
        vyLawnmower = 0;
        // Side 0 starts at the right checkpoint moving left, side 1 at the left checkpoint moving
        // right; any other value leaves vx 0 and the position unset.
        if (arrLawnmowerPos[1][indexCol] == 0) {
            setFrameSequence(arrLawnmowerFrRight);
            setPosition(checkpointRight, checkpointUp - 1);
            vxLawnmower = -arrLawnmowerPos[6][indexCol];
        }
        if (arrLawnmowerPos[1][indexCol] == 1) {
            setFrameSequence(arrLawnmowerFrLeft);
            setPosition(checkpointLeft, checkpointBottom - 1);
            vxLawnmower = arrLawnmowerPos[6][indexCol];
        }
    }

    /**
     * moves the lawnmower horizontally; past a side checkpoint it turns
     * around and shifts one row, reversing the vertical shift once it
     * leaves the area between the up and bottom checkpoints
     */
    public void movement() {
        move(vxLawnmower, vyLawnmower);
        // Past a side checkpoint it reverses and steps by yOffsetLawnmower; outside the up/bottom
        // band the step flips first. Starting at checkpointUp - 1, the offset becomes -10, so the
        // first step goes down.
        if (getX() > checkpointRight) {
            if (getY() < checkpointUp || getY() > checkpointBottom) {
                yOffsetLawnmower *= -1;
            }
            vxLawnmower *= -1;
            setFrameSequence(arrLawnmowerFrRight);
            setPosition(getX(), getY() - yOffsetLawnmower);
        }

        if (getX() < checkpointLeft) {
            if (getY() < checkpointUp || getY() > checkpointBottom) {
                yOffsetLawnmower *= -1;
            }
            vxLawnmower *= -1;
            setFrameSequence(arrLawnmowerFrLeft);
            setPosition(getX(), getY() - yOffsetLawnmower);
        }

        nextFrame();
    }
}
