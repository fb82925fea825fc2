/*
 * Checks the game's rules away from the screens: tile collision, the digit frames of scores,
 * sliding on ice, that levels 1 to 12 can each be finished, lane spawning with and without pause,
 * and that loading a level does not depend on the one loaded before it. The MIDlet is started once
 * for the class so the game's classes and images are in place. Most tests then build game objects
 * directly and drive them by hand; the lane test waits on spawning through Emulator.waitFor. The
 * map helper makes 22 by 16 tile grids, 330 by 240 pixels at 15 pixels a tile, matching the board
 * size the tests pass.
 */
package Basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Objects.Lanes;
import Objects.Man;
import Objects.Trans;

import Utils.Util;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.game.EFLayerManager;
import com.rennolix.efw.ui.Emulator;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameRulesTest {

    /**
     * Tile lists handed to the game code; which tiles block or slide is decided by the list
     * passed, not by the map alone.
     */
    static final int[] WALLS = {1};
    static final int[] ICE = {67};

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start("game.jad");
    }

    /**
     * Builds a 22-row by 16-column grid with rows fromRow to toRow, both included, set to tile and
     * every other cell 0; map(1, 5, 5) fills only row 5, pixels 75 to 89.
     */
    static int[][] map(int tile, int fromRow, int toRow) {
        int[][] map = new int[22][16];
        for (int row = fromRow; row <= toRow; row++) {
            for (int col = 0; col < 16; col++) {
                map[row][col] = tile;
            }
        }
        return map;
    }

    @Test
    public void tileCollisionLooksAtTheCornersAfterTheMove() {
        int[][] map = map(1, 5, 5);
        // A 10-high box at y 45 reaches y 55 at most, inside row 3, so without a move nothing is
        // hit; a vertical move of 20 (the sixth argument) brings its lower edge to y 75, the first
        // pixel of row 5.
        assertFalse(Util.tileCollide(105, 45, 14, 10, 0, 0, 15, 15, WALLS, map));
        assertTrue(Util.tileCollide(105, 45, 14, 10, 0, 20, 15, 15, WALLS, map));
        // At y 70 the box already spans rows 4 and 5 before any move.
        assertTrue(Util.tileCollide(105, 70, 14, 10, 0, 0, 15, 15, WALLS, map));
        // The same move checked against ICE finds nothing, because row 5 holds tile 1: only tiles
        // in the passed list count.
        assertFalse(Util.tileCollide(105, 45, 14, 10, 0, 20, 15, 15, ICE, map));
    }

    @Test
    public void ledDigitFrames() {
        // Each digit becomes one frame index and a zero digit comes out as 10, padded with 0 to
        // four places: 105 gives 1, 10, 5, 0.
        assertArrayEquals(new int[] {10, 0, 0, 0}, Util.calcScore(0));
        assertArrayEquals(new int[] {1, 10, 5, 0}, Util.calcScore(105));
        // The two-number form puts 11 between the two numbers' digits and pads to seven places: 12
        // and 12 give 1, 2, 11, 1, 2, 0, 0.
        assertArrayEquals(new int[] {2, 11, 3, 0, 0, 0, 0}, Util.calcScore(2, 3));
        assertArrayEquals(new int[] {10, 11, 3, 0, 0, 0, 0}, Util.calcScore(0, 3));
        assertArrayEquals(new int[] {1, 2, 11, 1, 2, 0, 0}, Util.calcScore(12, 12));
        // bubleSort returns indices in ascending order of their values: 90 at index 1, then 140 at
        // index 2, then 200 at index 0.
        assertArrayEquals(new int[] {1, 2, 0}, Util.bubleSort(new int[] {200, 90, 140}));
    }

    @Test
    public void iceSlidesTheManWithTheKeysLocked() {
        Man man = new Man("/image/man.png", 24, 30, 3);
        man.deleteTimer();
        // Rows 4 to 6 are ice, pixels 60 to 104, so moving down from y 35 lands the man on it.
        int[][] map = map(67, 4, 6);
        man.setter(map, null, new int[0][], WALLS, new int[] {39}, 15, 15,
                new int[] {6, 7, 8}, new int[] {9, 10, 11}, new int[] {3, 4, 5}, new int[] {0, 1, 2},
                new int[] {12, 13, 14}, ICE);
        man.setBoardSize(240, 330);
        man.setPos(100, 35);
        man.moveDown(64);
        assertTrue(man.getIsSlide());
        assertTrue(man.getIsKeyLock());
        int y = man.getY();
        // The slide gets at most 200 hand-driven steps to end by itself; it must unlock the keys
        // and leave the man more than 30 pixels below where the move put him.
        for (int i = 0; i < 200 && man.getIsSlide(); i++) {
            man.movement();
        }
        assertFalse(man.getIsSlide());
        assertFalse(man.getIsKeyLock());
        assertTrue(man.getY() > y + 30);
    }

    /** Every coin and a finish tile can be walked to from the start (walls, water and manholes aside). */
    @Test
    public void everyLevelCanBeFinished() {
        for (int level = 1; level <= 12; level++) {
            Managers.LevelManager levels = new Managers.LevelManager();
            levels.setLevel(level);
            int[][] map = levels.getArrMap();
            int[][] decor = levels.getArrDecor();
            boolean[][] reached = new boolean[map.length][map[0].length];
            java.util.Vector open = new java.util.Vector();
            // The search starts at the tile under the point 12 right and 20 down of the man's
            // start: a man at x 100, y 30 starts at row 50 / 15 = 3, column 112 / 15 = 7.
            open.addElement(new int[] {(levels.getYManPos() + 20) / 15, (levels.getXManPos() + 12) / 15});
            boolean finish = false;
            // Breadth-first fill: the vector serves as a queue, taken from the front and added to
            // at the back.
            while (!open.isEmpty()) {
                int[] cell = (int[]) open.elementAt(0);
                open.removeElementAt(0);
                int row = cell[0];
                int col = cell[1];
                // Neighbours are queued without checks, so bounds, cells already reached, the
                // tiles listed in the string and decor cells of 42 are all rejected here when
                // taken; a null decor leaves only the map to decide.
                if (row < 0 || col < 0 || row >= map.length || col >= map[0].length || reached[row][col]
                        || "1,178,49,".indexOf(map[row][col] + ",") >= 0 || (decor != null && decor[row][col] == 42)) {
                    continue;
                }
                reached[row][col] = true;
                // Any reached cell holding tile 39 counts as a finish.
                finish |= map[row][col] == 39;
                open.addElement(new int[] {row + 1, col});
                open.addElement(new int[] {row - 1, col});
                open.addElement(new int[] {row, col + 1});
                open.addElement(new int[] {row, col - 1});
            }
            assertTrue("finish of level " + level, finish);
            int[][] coins = levels.getArrBonusesPos();
            for (int i = 0; i < coins.length; i++) {
                // Coin positions are x, y in pixels; adding 7 takes the middle of a 15-pixel tile,
                // so a coin at 105, 50 is looked up at row 3, column 7.
                assertTrue("coin " + i + " of level " + level, reached[(coins[i][1] + 7) / 15][(coins[i][0] + 7) / 15]);
            }
        }
    }

    @Test
    public void laneSpawnsACarAfterItsDelayAndTheNextAfterTheGap() throws Exception {
        // The car image is put into the shared image handler before the lane is built.
        ImageHandler.getInstance().load("/image/car.png");
        EFLayerManager layers = new EFLayerManager();
        int[][] lane = {{1}, {0}, {105}, {100}, {50}, {5}};
        Lanes lanes = new Lanes(null, layers, 0, lane, new int[][] {{0, 1}}, new int[][] {{0, 1}}, 100, 50, 240, 330);
        lanes.setMovieObjectType(GameTypes.CAR);
        // Right after construction no car exists; waitFor then polls every 50 ms for up to 15
        // seconds.
        assertEquals(0, lanes.getVecTrans().size());
        Emulator.waitFor(() -> lanes.getVecTrans().size() == 1);
        Trans car = (Trans) lanes.getVecTrans().elementAt(0);
        // The car enters at x 240, the board width passed to Lanes, and at y 105 from the lane
        // data.
        assertEquals(240, car.getX());
        assertEquals(105, car.getY());
        // Calling createTrans again at once adds nothing; after 25 steps of the first car it adds
        // a second, and 40 steps more flag the first car for removal.
        lanes.createTrans();
        assertEquals(1, lanes.getVecTrans().size());
        for (int i = 0; i < 25; i++) {
            car.movement();
        }
        lanes.createTrans();
        assertEquals(2, lanes.getVecTrans().size());
        for (int i = 0; i < 40; i++) {
            car.movement();
        }
        assertTrue(car.flagRemove);
        lanes.clearLM();

        // a lane whose delay ends while the game is paused starts once it goes on
        Model.isPaused = true;
        Lanes paused = new Lanes(null, layers, 0, lane, new int[][] {{0, 1}}, new int[][] {{0, 1}}, 100, 50, 240, 330);
        paused.setMovieObjectType(GameTypes.CAR);
        // For 400 ms while paused no car appears; once Model.isPaused is cleared one does.
        Thread.sleep(400);
        assertEquals(0, paused.getVecTrans().size());
        Model.isPaused = false;
        Emulator.waitFor(() -> paused.getVecTrans().size() == 1);
        paused.clearLM();
    }

    /** A level's lanes are its own, whichever level was loaded before it. */
    @Test
    public void levelLoadsTheSameAfterAnother() {
        for (int level = 1; level <= 12; level++) {
            Managers.LevelManager fresh = new Managers.LevelManager();
            fresh.setLevel(level);
            Managers.LevelManager after = new Managers.LevelManager();
            after.setLevel(11);
            after.setLevel(level);
            // assertSame demands the very same array objects, not just equal contents, whether
            // level 11 was loaded first or not.
            assertSame(fresh.getArrCarPos(), after.getArrCarPos());
            assertSame(fresh.getArrRaftPos(), after.getArrRaftPos());
            assertSame(fresh.getArrTramPos(), after.getArrTramPos());
            assertSame(fresh.getArrLawnmowerPos(), after.getArrLawnmowerPos());
        }
    }
}
