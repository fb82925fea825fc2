package Objects;

import Basic.GameTypes;
import Basic.MIDPCanvas;
import Basic.Model;

import Utils.Util;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.game.EFSprite;
import com.rennolix.efw.game.EFTiledLayer;
import com.rennolix.efw.game.TimerHolder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * One lane of moving objects: a timer creates the first, createTrans creates each later one once
 * the last has travelled repeatPx.
 */
public class Lanes {

    /**
     * @param vecTransMan - vector with cars, trams.. for changing depth
     * @param lanesTimer  - timer that creates the first moving object of the lane
     * @param lm          - instance LM
     * @param vecTrans    - vector with the lane's moving obstacles
     * @param trans       - last created moving obstacle
     * @param arrTransPos - 'positions of objects' from level manager
     * @param arrTransFrRight -  'array with frames' from level manager
     * @param arrTransFrLeft  -  'array with frames' from level manager
     * @param speedTrans  - speed of moving objects
     * @param side        - parameter for side of movement
     * @param movieObjectType   - type of the moving object
     * @param startMs     - delay before the first object is created
     * @param repeatPx    - distance after which the next object is created
     * @param bgrWidth    - background width
     * @param bgrHeight   - background height
     */

    public static Vector vecTransMan = new Vector();
    /**
     * vecTransMan is static and shared by every lane, together with anything added through
     * addElement.
     */
    private Timer lanesTimer;
    private EFLayerManager lm;
    private Vector vecTrans;
    private Trans trans;
    private int[][] arrTransPos;
    private int[][] arrTransFrRight;
    private int[][] arrTransFrLeft;
    private int speedTrans;
    private int side;
    private int movieObjectType;
    int arrIndex;
    private int repeatPx;
    private int startMs;
    private int bgrWidth;
    private int bgrHeight;

    /**
     * @param lm  - instance LM
     */
    public Lanes(MIDPCanvas mv, EFLayerManager lm, int arrIndex, int[][] arrTransPos, int[][] arrTransFrRight,
                 int[][] arrTransFrLeft, int startMs, int repeatPx, int bgrWidth, int bgrHeight) {

        this.lm = lm;
        this.arrIndex = arrIndex;
        this.arrTransPos = arrTransPos;
        this.arrTransFrRight = arrTransFrRight;
        this.arrTransFrLeft = arrTransFrLeft;
        this.startMs = startMs;
        this.repeatPx = repeatPx;
        this.bgrWidth = bgrWidth;
        this.bgrHeight = bgrHeight;
        speedTrans = 3;
        vecTrans = new Vector();
        // The timer starts here, so setMovieObjectType must be called before startMs elapses; the
        // default 0 equals GameTypes.CAR.
        createLanesTimer();
    }


    public void createLanesTimer() {
        lanesTimer = new Timer();
        TimerHolder.getInstance().addTimer(lanesTimer);
        // While paused the task returns and runs again 100 ms later; after creating one object it
        // cancels itself, so it creates exactly one.
        lanesTimer.schedule(new TimerTask() {
            public void run() {
                if (Model.isPaused) {
                    return;    // tried again after the period
                }
                choiceTrans(arrIndex);
                cancel();
            }
        }, startMs, 100);    //delay
    }


    public void setMovieObjectType(int type) {
        this.movieObjectType = type;
    }

    /**
     * creates the next object of the lane once the last one
     * has moved far enough from its starting side
     */
    public void createTrans() {
        // Nothing happens until the timer has created the first object.
        if (vecTrans.size() == 0) {
            return;
        }
        // Row 1 of the positions array holds the side for this lane's column; only 0 and 1 create
        // objects.
        side = arrTransPos[1][arrIndex];
        Trans obj = (Trans) vecTrans.elementAt(vecTrans.size() - 1);
        switch (side) {
            case 0:
                // Side 0: with bgrWidth 240 and repeatPx 100, the next object appears once the
                // last one's right edge is left of x 140.
                if ((obj.getX() + obj.getWidth()) < (bgrWidth - repeatPx)) {
                    choiceTrans(arrIndex);    //create next object
                }
                break;
            case 1:
                // Side 1: the next object appears once the last one's left edge passes x repeatPx.
                if (obj.getX() > repeatPx) {
                    choiceTrans(arrIndex);
                }
                break;
        }
    }

    public void deleteTimer() {
        lanesTimer.cancel();
    }

    /**
     * choice method to create some obstacles
     *
     * @param indexArr - column of the lane in the positions array
     */
    public void choiceTrans(int indexArr) {
        trans = null;
        // movieObjectType must be CAR, RAFT or TRAM; trans is used unchecked after the switch.
        switch (movieObjectType) {
            case GameTypes.CAR:

                // The car image holds 14 frames side by side, so frame width is image width / 14.
                trans = new Trans("/image/car.png",
                        ImageHandler.getInstance().getImage("/image/car.png").getWidth() / 14,
                        ImageHandler.getInstance().getImage("/image/car.png").getHeight());
                trans.defineCollisionRectangle(0, 8, 53, 28);
                trans.setter(speedTrans, arrTransPos, bgrWidth, bgrHeight, indexArr, arrTransFrRight);
                vecTransMan.addElement(trans);
                break;
            case GameTypes.RAFT:

                // The raft image holds 6 frames; rafts are not added to vecTransMan, so they are
                // left out of depth sorting.
                trans = new Trans("/image/raft.png",
                        ImageHandler.getInstance().getImage("/image/raft.png").getWidth() / 6,
                        ImageHandler.getInstance().getImage("/image/raft.png").getHeight());
                trans.setter(speedTrans, arrTransPos, bgrWidth, bgrHeight, indexArr, arrTransFrRight);
                break;
            case GameTypes.TRAM:

                // The tram image holds 2 frames, the tram alone gets both frame arrays.
                int frmWidth = ImageHandler.getInstance().getImage("/image/tram.png").getWidth() / 2;
                int frmHeight = ImageHandler.getInstance().getImage("/image/tram.png").getHeight();
                trans = new Trans("/image/tram.png", frmWidth, frmHeight);
                // The tram's top 50 px are excluded from collision.
                trans.defineCollisionRectangle(0, 50, frmWidth, frmHeight - 50);
                trans.setter(speedTrans, arrTransPos, bgrWidth, bgrHeight, indexArr, arrTransFrRight, arrTransFrLeft);
                vecTransMan.addElement(trans);
                break;
        }
        trans.posCreate();
        vecTrans.addElement(trans);
        // Appended to the layer manager; cars and trams are reordered later by setCorrectDepth.
        lm.append(trans);        //add to LM


    }

    public Vector getVecTrans() {
        return vecTrans;
    }

    /**
     * change depth between man and cars, trams.. by their bottom edge
     *
     * @param lm layer manager to reorder
     */
    public static void setCorrectDepth(EFLayerManager lm) {
        // Sort key is each entry's bottom edge, y + height; entries that are neither EFTiledLayer
        // nor EFSprite keep 0.
        int[] arrCoordsY = new int[vecTransMan.size()];
        int cnt = vecTransMan.size();
        for (int i = 0; i < cnt; i++) {
            if (vecTransMan.elementAt(i) instanceof EFTiledLayer) {
                arrCoordsY[i] = ((EFTiledLayer) vecTransMan.elementAt(i)).getY() +
                        ((EFTiledLayer) vecTransMan.elementAt(i)).getHeight();
            } else if (vecTransMan.elementAt(i) instanceof EFSprite) {
                arrCoordsY[i] = ((EFSprite) vecTransMan.elementAt(i)).getY() +
                        ((EFSprite) vecTransMan.elementAt(i)).getHeight();
            }
        }
        // The result is used as indices into vecTransMan, so bubleSort must return positions, not
        // sorted values.
        int[] arrRightDepths = Util.bubleSort(arrCoordsY);
        // Walks the sorted order from its end: the last entry goes to index 0 of lm and the first
        // to index cnt - 1.
        for (int i = cnt - 1; i >= 0; i--) {
            if (vecTransMan.elementAt(arrRightDepths[i]) instanceof EFTiledLayer) {
                EFTiledLayer obj = (EFTiledLayer) vecTransMan.elementAt(arrRightDepths[i]);
                lm.insert(obj, (cnt - 1) - i);
            } else if (vecTransMan.elementAt(arrRightDepths[i]) instanceof EFSprite) {
                EFSprite obj = (EFSprite) vecTransMan.elementAt(arrRightDepths[i]);
                lm.insert(obj, (cnt - 1) - i);
            }
        }
    }


    /**
     * Removes every layer of lm and empties the static vector for all lanes, not only this one.
     */
    public void clearLM() {
        lm.removeAllLayers();
        vecTransMan.removeAllElements();
        vecTrans.removeAllElements();
    }


    /**
     * Lets objects outside any lane, such as the man, take part in depth sorting.
     */
    public static void addElement(Object obj) {
        vecTransMan.addElement(obj);
    }

    public static void removeElement(Object obj) {
        vecTransMan.removeElement(obj);
    }

}
