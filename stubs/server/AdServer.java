/*
 * Stand-in for the ad server (an ad service is not rebuilt here). It answers
 * the ad request with one text ad and one image ad in the XML that AdParser
 * reads, and serves the image of the image ad.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

public class AdServer {

    public static HttpServer start(final int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final String base = "http://127.0.0.1:" + port;
        server.createContext("/adrequest.jsp", exchange -> ScoreServer.answer(exchange,
                "<ads><text_ad><alive_time>30</alive_time><text_ad_text>Play more crossing games</text_ad_text>"
                + "<text_ad_link>" + base + "/text</text_ad_link></text_ad>"
                + "<image_ad><alive_time>30</alive_time><image_ad_src>" + base + "/ad.png</image_ad_src>"
                + "<image_ad_link>" + base + "/image</image_ad_link></image_ad></ads>"));
        server.createContext("/ad.png", exchange -> {
            InputStream in = AdServer.class.getResourceAsStream("/res/rennolix.png");
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                image.write(b);
            }
            ScoreServer.send(exchange, image.toByteArray());
        });
        server.start();
        return server;
    }
}
