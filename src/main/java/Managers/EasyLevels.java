/*
 * Holds the level data of levels 1 to 6 as static tables, along with the map builder that the
 * other level classes of this package reuse. Each map is written as strings with one character per
 * tile, and map turns them into tile numbers when the class is initialised. Decor grids are built
 * the same way.
 */
package Managers;

/**
 * Levels 1 to 6. The maps are rows of tile numbers of /image/background.png
 * (15x15 tiles), written as characters:
 * ' ' nothing (decor only), '.' grass, '#' wall, '=' road, 'r' rails,
 * '_' planks, 'F' finish, '~' water, 'i' ice, 'o' manhole, 'd' bush (decor),
 * 'l' lily (decor).
 * Lanes ([row][lane]): row 0 on (>0), 1 side (0 from the right, 1 from the
 * left), 2 y, 3 first delay (ms), 4 gap (px), 5 speed.
 */
public class EasyLevels {

    /**
     * LEGEND and TILES are parallel: the character at index k maps to TILES[k], so '=' gives 5 and
     * 'F' gives 39. TILES must stay above the first map(...) field, because static fields are set
     * in text order and map would otherwise meet a null TILES.
     */
    private static final String LEGEND = " .#=r_F~iodl";
    private static final int[] TILES = {0, 4, 1, 5, 7, 6, 39, 178, 67, 49, 42, 258};

    /**
     * Sizes the grid from rows.length and the length of rows[0]. A character absent from LEGEND
     * gives index -1 and an ArrayIndexOutOfBoundsException. A row longer than the first also
     * throws, while a shorter row leaves its last cells at 0, the tile of a space. It is
     * package-private so that the other level classes can call it.
     */
    static int[][] map(String[] rows) {
        int[][] map = new int[rows.length][rows[0].length()];
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length(); j++) {
                map[i][j] = TILES[LEGEND.indexOf(rows[i].charAt(j))];
            }
        }
        return map;
    }

    /**
     * Each of these six is null, so any code that takes one gets no table and must handle null.
     */
    public static final int[][] DECOR_NULL = null;
    public static final int[][] CAR_RIGHT_LEFT_NULL = null;
    public static final int[][] RAFT_RIGHT_LEFT_NULL = null;
    public static final int[][] TRAM_RIGHT_LEFT_NULL = null;
    public static final int[][] LAWNMOWER_NULL = null;
    public static final int[][] LIFE_POS_NULL = null;

    /**
     * 22 rows of 16 tiles: road in rows 7 to 9 and 12 to 14, and the finish in row 20, columns 6
     * to 12.
     */
    public static final int[][] MAP_1 = map(new String[] {
        "................",
        "................",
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
        "================",
        "================",
        "================",
        "................",
        "................",
        "................",
        "................",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * Walls leave row 5 open in columns 6 to 12, and row 11 open in columns 0, 1 and 7 to 11.
     */
    public static final int[][] MAP_3 = map(new String[] {
        "................",
        "................",
        "................",
        "................",
        "................",
        "######.......###",
        "................",
        "================",
        "================",
        "================",
        "................",
        "..#####.....####",
        "................",
        "================",
        "================",
        "================",
        "................",
        "................",
        "................",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * Ice fills columns 4 to 12 of rows 10 and 11, between road bands at rows 7 to 9 and 16 to 18.
     */
    public static final int[][] MAP_4 = map(new String[] {
        "................",
        "................",
        "................",
        "................",
        "................",
        "................",
        "................",
        "================",
        "================",
        "================",
        "....iiiiiiiii...",
        "....iiiiiiiii...",
        "................",
        "................",
        "................",
        "................",
        "================",
        "================",
        "================",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * Manholes sit two to a row in rows 4, 11 and 17, near both edges.
     */
    public static final int[][] MAP_5 = map(new String[] {
        "................",
        "................",
        "................",
        "................",
        "..o.........o...",
        "................",
        "................",
        "================",
        "================",
        "================",
        "................",
        "...o.........o..",
        "................",
        "================",
        "================",
        "================",
        "................",
        "..o..........o..",
        "................",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * Planks cross the water of rows 13 and 14 in columns 6 to 8.
     */
    public static final int[][] MAP_6 = map(new String[] {
        "................",
        "................",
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
        "~~~~~~___~~~~~~~",
        "~~~~~~___~~~~~~~",
        "................",
        "................",
        "................",
        "................",
        "................",
        "......FFFFFFF...",
        "................"});

    /**
     * Same 22 by 16 size as MAP_6. Spaces give tile 0, 'd' gives 42 and 'l' gives 258. DECOR_10
     * and DECOR_11 share this array.
     */
    public static final int[][] DECOR_6 = map(new String[] {
        "                ",
        "d              d",
        "                ",
        "                ",
        "d              d",
        "                ",
        "                ",
        "                ",
        "                ",
        "                ",
        "d              d",
        "                ",
        "                ",
        "  l          l  ",
        "                ",
        "                ",
        "d              d",
        "                ",
        "                ",
        "                ",
        "                ",
        "                "});

    /**
     * Read by column, one column per lane. In CAR_RIGHT_LEFT2, lane 0 is on, comes from the right
     * at y 105, first appears after 500 ms, and then comes every 120 px at speed 2. In
     * CAR_RIGHT_LEFT6 the second column has row 0 at 0, so that lane is off.
     */
    public static final int[][] CAR_RIGHT_LEFT2 = {{1, 1}, {0, 1}, {105, 180}, {500, 1500}, {120, 150}, {2, 2}};
    public static final int[][] CAR_RIGHT_LEFT3 = {{1, 1}, {1, 0}, {105, 195}, {800, 300}, {120, 120}, {2, 3}};
    public static final int[][] CAR_RIGHT_LEFT4 = {{1, 1}, {0, 1}, {105, 240}, {300, 900}, {110, 130}, {3, 2}};
    public static final int[][] CAR_RIGHT_LEFT5 = {{1, 1}, {1, 0}, {105, 195}, {600, 1200}, {100, 120}, {3, 3}};
    public static final int[][] CAR_RIGHT_LEFT6 = {{1, 0}, {0, 1}, {105, 0}, {400, 0}, {110, 0}, {3, 0}};

    public static final int[][] CAR_FRAME_RIGHT2 = {{0, 1}, {2, 3}};
    public static final int[][] CAR_FRAME_RIGHT3 = {{0, 1}, {2, 3}, {4, 5}};
    public static final int[][] CAR_FRAME_RIGHT4 = {{4, 5}, {6, 7}, {8, 9}};

    /**
     * One lane from the left at y 195, which is 13 tiles of 15 px, the first water row of MAP_6.
     */
    public static final int[][] RAFT_RIGHT_LEFT6 = {{1}, {1}, {195}, {200}, {100}, {1}};
    public static final int[][] RAFT_FRAME_6 = {{0, 1, 2}, {3, 4, 5}};

    public static final int[][] BONUSE_POS1 = {{105, 90}, {105, 165}, {105, 255}};
    public static final int[][] BONUSE_POS3 = {{105, 60}, {150, 165}, {105, 255}};
    public static final int[][] BONUSE_POS4 = {{105, 60}, {105, 195}, {105, 285}};
    public static final int[][] BONUSE_POS5 = {{105, 60}, {135, 165}, {105, 270}};
    public static final int[][] BONUSE_POS6 = {{105, 60}, {105, 165}, {105, 270}};

    public static final int[][] LIFE_POS2 = {{105, 60}};
    public static final int[][] LIFE_POS3 = {{150, 60}};
    public static final int[][] LIFE_POS4 = {{135, 60}};
    public static final int[][] LIFE_POS5 = {{150, 90}};
    public static final int[][] LIFE_POS6 = {{135, 60}};
}
