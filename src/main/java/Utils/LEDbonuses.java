/*
 * Shows a bonus counter as one row of digit tiles in the bottom-left corner. getTlLEDdigit builds
 * the layer once, and each viewLEDbonuses call turns the current and final counts into frame
 * numbers with Util.calcScore and writes them into row 0.
 */
package Utils;

import com.rennolix.efw.game.EFTiledLayer;

import java.io.IOException;

/* класс для виртуального светодиодного счетчика бонусов
 *
 */

public class LEDbonuses {

    private EFTiledLayer tlLEDdigit;
    private int[] arrFrmsCurrBonuses;
    private int tileLedWidth, tileLedHeight;
    private int screenHeight;
    private int cntCol, cntRow;
    private int xPos, yPos;

    public LEDbonuses(int cntCol, int cntRow, int tileLedWidth, int tileLedHeight, int screenHeight) {
        this.cntCol = cntCol;
        this.cntRow = cntRow;
        this.tileLedWidth = tileLedWidth;
        this.tileLedHeight = tileLedHeight;
        this.screenHeight = screenHeight;
        xPos = 0;
        // Screen height minus one tile height, so a single tile row sits flush with the bottom
        // edge.
        yPos = this.screenHeight - this.tileLedHeight;
    }

    public EFTiledLayer getTlLEDdigit() throws IOException {
        if (tlLEDdigit == null) {
            tlLEDdigit = new EFTiledLayer(cntCol, cntRow, "/image/LED_digit.png", tileLedWidth, tileLedHeight);
            tlLEDdigit.setPosition(xPos, yPos);
        }
        return tlLEDdigit;
    }

    public void viewLEDbonuses(int currBonuses, int finalBonuses) {
        // Example: 5 of 12 gives frames {5, 11, 1, 2, 0, 0, 0}. getTlLEDdigit must run first, and
        // the layer needs seven columns for these cells.
        arrFrmsCurrBonuses = Util.calcScore(currBonuses, finalBonuses);
        Util.initTiledLayer(tlLEDdigit, arrFrmsCurrBonuses);
    }
}
