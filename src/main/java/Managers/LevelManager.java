/*
 * Holds the data tables of one level at a time and hands them out through getters. setLevel picks,
 * by level number, references to static tables in EasyLevels, Leve7_8, Level9_10, Level11 and
 * Level12, along with the man's start position. No table is copied, so every getter returns the
 * same array the level class owns. setLevel must be called before the getters are useful, and each
 * call only overwrites the fields its case assigns.
 */
package Managers;

public class LevelManager {

    /*arrays with objects and their positions*/

    //map for level
    private int[][] arrMap;
    //decoration objects
    private int[][] arrDecor;
    //positions for cars
    private int[][] arrCarPos;
    //positions for raft
    private int[][] arrRaftPos;
    //positions for tram
    private int[][] arrTramPos;
    //positions for lawnmower
    private int[][] arrLawnmowerPos;
    //frames for car 'facing to the right'
    private int[][] arrCarFrRight;
    //frames for raft
    private int[][] arrRaftFrame;
    //frames for tram 'facing to the right'
    private int[][] arrTramFrRight;
    //frames for tram 'facing to the left'
    private int[][] arrTramFrLeft;
    //positions for bonuses
    private int[][] arrBonusesPos;
    //positions for health
    private int[][] arrHealthPos;
    //coordinate 'x' of man
    private int xManPos;
    //coordinate 'y' of man
    private int yManPos;
    //number of level
    private int numberLevel;


    /**
     * Replaces the current tables with those of the given level by assigning references. A field
     * that a case does not assign keeps the value from the previous call, or null if no earlier
     * call set it. After setLevel(12) then setLevel(6), for example, the tram frame tables are
     * still level 12's.
     */
    public void setLevel(int numLevel) {
        // Stored before the switch, so an unsupported number is still recorded even though no
        // table changes.
        numberLevel = numLevel;
        switch (numLevel) {
            // Level 1 is the only case that leaves arrCarFrRight untouched.
            case 1:
                arrMap = EasyLevels.MAP_1;
                arrDecor = EasyLevels.DECOR_NULL;
                arrCarPos = EasyLevels.CAR_RIGHT_LEFT_NULL;
                arrRaftPos = EasyLevels.RAFT_RIGHT_LEFT_NULL;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrBonusesPos = EasyLevels.BONUSE_POS1;
                arrHealthPos = EasyLevels.LIFE_POS_NULL;
                xManPos = 100;
                yManPos = 30;
                break;
            // Shares MAP_1 and BONUSE_POS1 with level 1 and differs from it in its car positions,
            // car frames and health positions.
            case 2:
                arrMap = EasyLevels.MAP_1;
                arrDecor = EasyLevels.DECOR_NULL;
                arrCarPos = EasyLevels.CAR_RIGHT_LEFT2;
                arrCarFrRight = EasyLevels.CAR_FRAME_RIGHT2;
                arrRaftPos = EasyLevels.RAFT_RIGHT_LEFT_NULL;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrBonusesPos = EasyLevels.BONUSE_POS1;
                arrHealthPos = EasyLevels.LIFE_POS2;
                xManPos = 100;
                yManPos = 30;
                break;
            case 3:
                arrMap = EasyLevels.MAP_3;
                arrDecor = EasyLevels.DECOR_NULL;
                arrCarPos = EasyLevels.CAR_RIGHT_LEFT3;
                arrCarFrRight = EasyLevels.CAR_FRAME_RIGHT3;
                arrRaftPos = EasyLevels.RAFT_RIGHT_LEFT_NULL;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrHealthPos = EasyLevels.LIFE_POS3;
                arrBonusesPos = EasyLevels.BONUSE_POS3;
                xManPos = 100;
                yManPos = 30;
                break;
            case 4:
                arrMap = EasyLevels.MAP_4;
                arrDecor = EasyLevels.DECOR_NULL;
                arrCarPos = EasyLevels.CAR_RIGHT_LEFT4;
                arrCarFrRight = EasyLevels.CAR_FRAME_RIGHT4;
                arrRaftPos = EasyLevels.RAFT_RIGHT_LEFT_NULL;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrBonusesPos = EasyLevels.BONUSE_POS4;
                arrHealthPos = EasyLevels.LIFE_POS4;
                xManPos = 100;
                yManPos = 30;
                break;
            // Uses its own car positions with level 4's car frame table.
            case 5:
                arrMap = EasyLevels.MAP_5;
                arrDecor = EasyLevels.DECOR_NULL;
                arrCarPos = EasyLevels.CAR_RIGHT_LEFT5;
                arrCarFrRight = EasyLevels.CAR_FRAME_RIGHT4;
                arrRaftPos = EasyLevels.RAFT_RIGHT_LEFT_NULL;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrBonusesPos = EasyLevels.BONUSE_POS5;
                arrHealthPos = EasyLevels.LIFE_POS5;
                xManPos = 100;
                yManPos = 30;
                break;
            // This is the first case to assign arrRaftFrame and a DECOR_6 decoration table. Levels
            // 1 to 5 leave arrRaftFrame as an earlier call set it.
            case 6:
                arrMap = EasyLevels.MAP_6;
                arrDecor = EasyLevels.DECOR_6;
                arrCarPos = EasyLevels.CAR_RIGHT_LEFT6;
                arrRaftPos = EasyLevels.RAFT_RIGHT_LEFT6;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrCarFrRight = EasyLevels.CAR_FRAME_RIGHT4;
                arrRaftFrame = EasyLevels.RAFT_FRAME_6;
                arrBonusesPos = EasyLevels.BONUSE_POS6;
                arrHealthPos = EasyLevels.LIFE_POS6;
                xManPos = 100;
                yManPos = 30;
                break;
            // Most tables come from Leve7_8, while the tram and lawnmower tables and the raft
            // frames still come from EasyLevels.
            case 7:
                arrMap = Leve7_8.MAP_7;
                arrDecor = Leve7_8.DECOR_7;
                arrCarPos = Leve7_8.CAR_RIGHT_LEFT7;
                arrRaftPos = Leve7_8.RAFT_RIGHT_LEFT7;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrCarFrRight = Leve7_8.CAR_FRAME_RIGHT7;
                arrRaftFrame = EasyLevels.RAFT_FRAME_6;
                arrBonusesPos = Leve7_8.BONUSE_POS7;
                arrHealthPos = Leve7_8.LIFE_POS7;
                xManPos = 100;
                yManPos = 30;
                break;
            case 8:
                arrMap = Leve7_8.MAP_8;
                arrDecor = Leve7_8.DECOR_8;
                arrCarPos = Leve7_8.CAR_RIGHT_LEFT8;
                arrRaftPos = Leve7_8.RAFT_RIGHT_LEFT8;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrCarFrRight = Leve7_8.CAR_FRAME_RIGHT7;
                arrRaftFrame = EasyLevels.RAFT_FRAME_6;
                arrBonusesPos = Leve7_8.BONUSE_POS8;
                arrHealthPos = Leve7_8.LIFE_POS8;
                xManPos = 100;
                yManPos = 30;
                break;
            // Mixes Level9_10 tables with car frames from Leve7_8 and raft frames from EasyLevels.
            case 9:
                arrMap = Level9_10.MAP_9;
                arrDecor = Level9_10.DECOR_9;
                arrCarPos = Level9_10.CAR_RIGHT_LEFT9;
                arrRaftPos = Level9_10.RAFT_RIGHT_LEFT9;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrCarFrRight = Leve7_8.CAR_FRAME_RIGHT7;
                arrRaftFrame = EasyLevels.RAFT_FRAME_6;
                arrBonusesPos = Level9_10.BONUSE_POS9;
                arrHealthPos = Level9_10.LIFE_POS9;
                xManPos = 100;
                yManPos = 30;
                break;
            // This is the first case with its own lawnmower table and the first to start the man
            // at x 160. Levels 1 to 9 start at (100, 30).
            case 10:
                arrMap = Level9_10.MAP_10;
                arrDecor = Level9_10.DECOR_10;
                arrCarPos = Level9_10.CAR_RIGHT_LEFT10;
                arrRaftPos = Level9_10.RAFT_RIGHT_LEFT10;
                arrTramPos = EasyLevels.TRAM_RIGHT_LEFT_NULL;
                arrLawnmowerPos = Level9_10.LAWNMOWER_10;
                arrCarFrRight = Leve7_8.CAR_FRAME_RIGHT7;
                arrRaftFrame = Level9_10.RAFT_FRAME_10;
                arrBonusesPos = Level9_10.BONUSE_POS10;
                arrHealthPos = Level9_10.LIFE_POS10;
                xManPos = 160;
                yManPos = 30;
                break;
            // Only levels 11 and 12 assign tram positions from their own class and set both tram
            // frame tables.
            case 11:
                arrMap = Level11.MAP_11;
                arrDecor = Level11.DECOR_11;
                arrCarPos = Level11.CAR_RIGHT_LEFT11;
                arrRaftPos = Level11.RAFT_RIGHT_LEFT11;
                arrTramPos = Level11.TRAM_RIGHT_LEFT11;
                arrLawnmowerPos = Level11.LAWNMOWER_11;
                arrCarFrRight = Leve7_8.CAR_FRAME_RIGHT7;
                arrTramFrRight = Level11.TRAM_FRAME_RIGHT11;
                arrTramFrLeft = Level11.TRAM_FRAME_LEFT11;
                arrRaftFrame = Level9_10.RAFT_FRAME_10;
                arrBonusesPos = Level11.BONUSE_POS11;
                arrHealthPos = Level11.LIFE_POS11;
                xManPos = 160;
                yManPos = 90;
                break;
            // Goes back to EasyLevels.LAWNMOWER_NULL and starts the man at (165, 85).
            case 12:
                arrMap = Level12.MAP_12;
                arrDecor = Level12.DECOR_12;
                arrCarPos = Level12.CAR_RIGHT_LEFT12;
                arrRaftPos = Level12.RAFT_RIGHT_LEFT12;
                arrTramPos = Level12.TRAM_RIGHT_LEFT12;
                arrLawnmowerPos = EasyLevels.LAWNMOWER_NULL;
                arrCarFrRight = Leve7_8.CAR_FRAME_RIGHT7;
                arrTramFrRight = Level12.TRAM_FRAME_RIGHT12;
                arrTramFrLeft = Level12.TRAM_FRAME_LEFT12;
                arrRaftFrame = Level12.RAFT_FRAME_12;
                arrBonusesPos = Level12.BONUSE_POS12;
                arrHealthPos = Level12.LIFE_POS12;
                xManPos = 165;
                yManPos = 85;
                break;
            // Any number outside 1 to 12, including 0 or a negative, keeps every table and the man
            // position from the previous call. Before any valid call, these are null and 0.
            default:
                break;
        }
    }

    /**
     * Each getter returns the stored reference to a static table. Writing into a returned array
     * therefore changes that level's data for every later load of it.
     */
    public int[][] getArrMap() {
        return arrMap;
    }

    public int[][] getArrDecor() {
        return arrDecor;
    }

    /**
     * Lanes reads row 1 of its lane's column in a positions table as the movement side, 0 or 1,
     * and passes the whole table with the column index to Trans.setter.
     */
    public int[][] getArrCarPos() {
        return arrCarPos;
    }

    public int[][] getArrRaftPos() {
        return arrRaftPos;
    }

    public int[][] getArrTramPos() {
        return arrTramPos;
    }

    /**
     * Lawnmower.setter reads one column of its table. Row 1 is the side, rows 2 to 5 are the
     * right, left, bottom and up checkpoints, and row 6 is the speed.
     */
    public int[][] getArrLawnmowerPos() {
        return arrLawnmowerPos;
    }

    /**
     * Null until a level other than 1 has been loaded.
     */
    public int[][] getArrCarFrRight() {
        return arrCarFrRight;
    }

    /**
     * Null until level 11 or 12 has been loaded. Later loads of other levels do not reset it.
     */
    public int[][] getArrTramFrRight() {
        return arrTramFrRight;
    }

    public int[][] getArrTramFrLeft() {
        return arrTramFrLeft;
    }

    /**
     * Null until level 6 or higher has been loaded.
     */
    public int[][] getArrRaftFrame() {
        return arrRaftFrame;
    }

    public int[][] getArrBonusesPos() {
        return arrBonusesPos;
    }

    public int[][] getArrHealthPos() {
        return arrHealthPos;
    }

    /**
     * The man's start x for the current level: 100, 160 or 165.
     */
    public int getXManPos() {
        return xManPos;
    }

    /**
     * The man's start y for the current level: 30, 90 or 85.
     */
    public int getYManPos() {
        return yManPos;
    }

    /**
     * The last number passed to setLevel, even an unsupported one, or 0 before any call.
     */
    public int getNumberLevel() {
        return numberLevel;
    }
}
