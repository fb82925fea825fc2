/*
 * Holds level 11's data in the format of EasyLevels: two rail rows, three road rows and a two-row
 * river crossed by planks in columns 9 to 11. It adds one lane each of cars, rafts and trams and
 * one lawnmower.
 */
package Managers;

/**
 * Level 11 (the map legend is in EasyLevels).
 */
public class Level11 {

    public static final int[][] MAP_11 = EasyLevels.map(new String[] {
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
        "................",
        "................",
        "================",
        "================",
        "================",
        "................",
        "~~~~~~~~~___~~~~",
        "~~~~~~~~~___~~~~",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * This is the same array object as EasyLevels.DECOR_6, not a copy, so writing into either one
     * changes both.
     */
    public static final int[][] DECOR_11 = EasyLevels.DECOR_6;

    public static final int[][] CAR_RIGHT_LEFT11 = {{1}, {1}, {195}, {600}, {120}, {3}};
    public static final int[][] RAFT_RIGHT_LEFT11 = {{1}, {0}, {255}, {300}, {100}, {1}};
    public static final int[][] TRAM_RIGHT_LEFT11 = {{1}, {0}, {70}, {1500}, {300}, {4}};
    public static final int[][] TRAM_FRAME_RIGHT11 = {{0}};
    public static final int[][] TRAM_FRAME_LEFT11 = {{1}};
    /**
     * Read by the Level9_10 rows: from the right, bounds 200 right, 10 left, 165 bottom and 150
     * top, at speed 2.
     */
    public static final int[][] LAWNMOWER_11 = {{1}, {0}, {200}, {10}, {165}, {150}, {2}};

    public static final int[][] BONUSE_POS11 = {{165, 135}, {165, 240}, {165, 285}};
    public static final int[][] LIFE_POS11 = {{195, 105}};
}
