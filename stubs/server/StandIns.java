/*
 * Starts the stand-ins of the score server (port 8123) and the ad server
 * (port 8124) on this machine, then the main class named by the first
 * argument (the emulator) with the other arguments.
 */
package server;

import java.util.Arrays;

public class StandIns {

    public static void main(String[] args) throws Exception {
        ScoreServer.start(8123);
        AdServer.start(8124);
        Class.forName(args[0]).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }
}
