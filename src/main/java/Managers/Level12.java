/*
 * Holds level 12's data, built by EasyLevels.map: rails at rows 8 and 9 and rows 18 and 19, road
 * at rows 11 to 13, and water with planks in columns 9 to 11 at rows 15 and 16.
 */
package Managers;

/**
 * Level 12, the last one (the map legend is in EasyLevels).
 */
public class Level12 {

    public static final int[][] MAP_12 = EasyLevels.map(new String[] {
        "................",
        "................",
        "................",
        "................",
        "................",
        "................",
        "................",
        "................",
        "rrrrrrrrrrrrrrrr",
        "rrrrrrrrrrrrrrrr",
        "................",
        "================",
        "================",
        "================",
        "................",
        "~~~~~~~~~___~~~~",
        "~~~~~~~~~___~~~~",
        "................",
        "rrrrrrrrrrrrrrrr",
        "rrrrrrrrrrrrrrrr",
        "......FFFFFFF...",
        "................"});

    /**
     * This shares the array object of Leve7_8.DECOR_8. Reading it here runs Leve7_8's static
     * initialisation if it has not run yet.
     */
    public static final int[][] DECOR_12 = Leve7_8.DECOR_8;

    public static final int[][] CAR_RIGHT_LEFT12 = {{1}, {0}, {165}, {3000}, {120}, {3}};
    public static final int[][] RAFT_RIGHT_LEFT12 = {{1}, {1}, {225}, {300}, {100}, {2}};
    /**
     * Two tram lanes: one from the right at y 70 and one from the left at y 220. They first appear
     * after 3000 and 5000 ms, both with gap 300 and speed 4.
     */
    public static final int[][] TRAM_RIGHT_LEFT12 = {{1, 1}, {0, 1}, {70, 220}, {3000, 5000}, {300, 300}, {4, 4}};
    public static final int[][] TRAM_FRAME_RIGHT12 = {{0}};
    public static final int[][] TRAM_FRAME_LEFT12 = {{1}};
    public static final int[][] RAFT_FRAME_12 = {{0, 1, 2}};

    public static final int[][] BONUSE_POS12 = {{165, 150}, {165, 210}, {165, 255}};
    public static final int[][] LIFE_POS12 = {{195, 105}};
}
