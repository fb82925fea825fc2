/*
 * Holds the data of levels 9 and 10, built with EasyLevels.map and laid out column per lane like
 * EasyLevels. MAP_9 has walls with gaps, two road bands and a planked river. MAP_10 has one road
 * band and a river crossed in columns 9 to 11. Both decor fields reuse array objects of other
 * classes.
 */
package Managers;

/**
 * Levels 9 and 10 (the map legend is in EasyLevels). Lawnmowers
 * ([row][mower]): row 1 side (0 from the right, 1 from the left),
 * 2 right, 3 left, 4 bottom, 5 top, 6 speed.
 */
public class Level9_10 {

    /**
     * Walls leave row 4 open in columns 5 to 11, and row 13 open in columns 0 to 2, 7, 8 and 13 to
     * 15. Planks cross rows 10 and 11 in columns 6 to 8.
     */
    public static final int[][] MAP_9 = EasyLevels.map(new String[] {
        "................",
        "................",
        "................",
        "................",
        "#####.......####",
        "................",
        "================",
        "================",
        "================",
        "................",
        "~~~~~~___~~~~~~~",
        "~~~~~~___~~~~~~~",
        "................",
        "...####..####...",
        "................",
        "================",
        "================",
        "================",
        "................",
        "................",
        "......FFFFFFF...",
        "................"});

    public static final int[][] MAP_10 = EasyLevels.map(new String[] {
        "................",
        "................",
        "................",
        "................",
        "................",
        "================",
        "================",
        "================",
        "................",
        "................",
        "................",
        "................",
        "................",
        "................",
        "~~~~~~~~~___~~~~",
        "~~~~~~~~~___~~~~",
        "................",
        "................",
        "................",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * Both are shared array objects, not copies, so a write to one shows in the other class too.
     */
    public static final int[][] DECOR_9 = Leve7_8.DECOR_7;
    public static final int[][] DECOR_10 = EasyLevels.DECOR_6;

    public static final int[][] CAR_RIGHT_LEFT9 = {{1, 1}, {1, 0}, {90, 225}, {500, 900}, {100, 120}, {3, 3}};
    public static final int[][] CAR_RIGHT_LEFT10 = {{1}, {0}, {75}, {700}, {120}, {3}};
    public static final int[][] RAFT_RIGHT_LEFT9 = {{1}, {0}, {150}, {300}, {90}, {2}};
    public static final int[][] RAFT_RIGHT_LEFT10 = {{1}, {1}, {210}, {300}, {100}, {2}};
    /**
     * The second row of EasyLevels.RAFT_FRAME_6.
     */
    public static final int[][] RAFT_FRAME_10 = {{3, 4, 5}};
    /**
     * From the left, between x 10 and 200 and y 150 and 180, at speed 2. It differs from
     * LAWNMOWER_11 only in side and bottom.
     */
    public static final int[][] LAWNMOWER_10 = {{1}, {1}, {200}, {10}, {180}, {150}, {2}};

    public static final int[][] BONUSE_POS9 = {{105, 45}, {105, 180}, {105, 270}};
    public static final int[][] BONUSE_POS10 = {{165, 60}, {165, 180}, {165, 255}};

    public static final int[][] LIFE_POS9 = {{135, 135}};
    public static final int[][] LIFE_POS10 = {{180, 135}};
}
