/*
 * Shows remaining lives as a grid of tiles in the top-right corner. getTlLEDlife builds the layer
 * once, registers one animated tile and fills the grid. fillingArray redraws the grid for a new
 * count, and animateTiles steps every life cell through FRAME_SEQUENCE at once, because those
 * cells all share that one animated tile.
 */
package Utils;

import com.rennolix.efw.game.EFTiledLayer;

import java.io.IOException;

/* класс для виртуального светодиодного счетчика жизней
 *
 */
public class LEDlife {

    private EFTiledLayer tlLEDlife;
    private int[][] tiles;
    private int cntFrameInSequence;
    /**
     * Starts at 0 to match the frame the animated tile is created with, so the first animateTiles
     * call shows FRAME_SEQUENCE[1] when the sequence has more than one entry.
     */
    private int sequenceIndex = 0;
    //индекс анимированных тайлов
    private int animatedTileTlLEDlife;
    private int currLifeFrame;
    private int cntLife;
    private int[] FRAME_SEQUENCE;
    private int defaultLifeFrame;
    private int tileLedWidth, tileLedHeight;
    private int cntCol, cntRow;
    private int leftLife;
    private int screenWidth;

    public LEDlife(int cntCol, int cntRow, int tileLedWidth, int tileLedHeight,
            int cntLife, int defaultLifeFrame, int[] FRAME_SEQUENCE, int screenWidth) {

        leftLife = cntLife;
        this.cntCol = cntCol;
        this.cntRow = cntRow;
        this.tileLedWidth = tileLedWidth;
        this.tileLedHeight = tileLedHeight;
        this.defaultLifeFrame = defaultLifeFrame;
        this.FRAME_SEQUENCE = FRAME_SEQUENCE;
        this.screenWidth = screenWidth;

        cntFrameInSequence = FRAME_SEQUENCE.length;
        currLifeFrame = this.defaultLifeFrame;
        tiles = new int[cntRow][cntCol];

    }

    public EFTiledLayer getTlLEDlife() throws IOException {

        if (tlLEDlife == null) {

            tlLEDlife = new EFTiledLayer(cntCol, cntRow, "/image/LED_life.png", tileLedWidth, tileLedHeight);
            animatedTileTlLEDlife = tlLEDlife.createAnimatedTile(FRAME_SEQUENCE[0]);
            fillingArray(leftLife);
            tlLEDlife.setPosition(screenWidth - tlLEDlife.getWidth(), 0);
        }
        return tlLEDlife;
    }

    /**
     * Walks the cells from the last row and column backwards, so lives fill in from the
     * bottom-right. Example: 3 columns, 1 row and 2 lives give cells {default, -1, -1}. Here -1 is
     * the index of the single animated tile. The layer must already exist.
     */
    public void fillingArray(int cntLife) {

        // The loop counts this field down, while leftLife keeps the starting count.
        this.cntLife = cntLife;
        for (int i = cntRow - 1; i >= 0; i--) {
            for (int j = cntCol - 1; j >= 0; j--) {

                if (this.cntLife > 0) {
                    currLifeFrame = -1;
                    this.cntLife--;
                } else {
                    currLifeFrame = defaultLifeFrame;
                }
                tiles[i][j] = currLifeFrame;
                tlLEDlife.setCell(j, i, tiles[i][j]);
            }
        }
    }

    public void animateTiles() {

        sequenceIndex++;
        if (sequenceIndex > cntFrameInSequence - 1) {
            sequenceIndex = 0;
        }
        //метод setAnimatedTile обновляет номер тайла до последовательности FRAME_SEQUENCE[sequenceIndex]
        tlLEDlife.setAnimatedTile(animatedTileTlLEDlife, FRAME_SEQUENCE[sequenceIndex]);
    }
}
