package Basic;

/**
 * Static flags shared by the whole game; lane timers skip their work while isPaused is set.
 */
public class Model {

    // shared game state flags
    public static boolean isPaused;
    public static boolean looping;
    public static boolean isPlay;
}
