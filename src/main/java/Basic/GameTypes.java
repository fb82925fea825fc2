/*
 * Integer codes for kinds of moving objects, which Lanes switches on to build obstacles.
 */
package Basic;

public class GameTypes {

    //object types
    public static final int CAR = 0;
    public static final int RAFT = 1;
    public static final int TRAM = 2;
    public static final int LAWNMOWER = 3;
}
