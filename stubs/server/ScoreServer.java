/*
 * Stand-in for the game's score server (its real one cannot be had). It
 * answers the two requests of the game, both TEA-encoded with the project's
 * own TEA: submit_new.jsp?en= keeps a name and a score, topScore.jsp?high=
 * lists the best scores as "1. NAME SCORE@2. ..." followed by two characters
 * that the game drops.
 */
package server;

import com.rennolix.efw.util.StringEx;
import com.rennolix.efw.util.TEA;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {

    private final List<String[]> scores = new ArrayList<String[]>();

    public static HttpServer start(int port) throws IOException {
        final ScoreServer scoreServer = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/submit_new.jsp", exchange -> {
            // gameId:10:name:score:0:efwVersion:1:1:0
            String[] fields = decode(exchange, "en=");
            synchronized (scoreServer.scores) {
                scoreServer.scores.add(new String[] {fields[2], fields[3]});
            }
            answer(exchange, "Score " + fields[3] + " of " + fields[2] + " kept.");
        });
        server.createContext("/topScore.jsp", exchange -> {
            decode(exchange, "high=");
            answer(exchange, "Top scores: " + scoreServer.topList() + "\r\n");
        });
        server.start();
        return server;
    }

    private String topList() {
        List<String[]> sorted;
        synchronized (scores) {
            sorted = new ArrayList<String[]>(scores);
        }
        sorted.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < sorted.size() && i < 10; i++) {
            list.append(i == 0 ? "" : "@").append(i + 1).append(". ").append(sorted.get(i)[0]).append(' ').append(sorted.get(i)[1]);
        }
        return list.length() == 0 ? "1. -" : list.toString();
    }

    private static String[] decode(HttpExchange exchange, String parameter) {
        String query = exchange.getRequestURI().getQuery();
        String[] numbers = StringEx.split(query.substring(query.indexOf(parameter) + parameter.length()), ":");
        byte[] bytes = new byte[numbers.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Byte.parseByte(numbers[i]);
        }
        return StringEx.split(new String(new TEA("TEA_KEY_PLACEHOLDER".getBytes()).decrypt(bytes)), ":");
    }

    static void answer(HttpExchange exchange, String text) throws IOException {
        send(exchange, text.getBytes("UTF-8"));
    }

    static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
