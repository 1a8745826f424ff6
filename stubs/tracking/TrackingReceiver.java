package tracking;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the tracking server: a small HTTP receiver on loopback that prints the query of
 * each event it gets and keeps it in events.
 */
public class TrackingReceiver {
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public TrackingReceiver() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            System.out.println("tracking receiver got: " + query);
            events.add(query);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The address to put in SendPoint.TrackUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/track";
    }

    /** The evt of each of the next n events, waiting up to 5 s for each (null for one not come). */
    public Set<String> evts(int n) throws InterruptedException {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < n; i++) {
            String query = events.poll(5, TimeUnit.SECONDS);
            names.add(query == null ? null : query.replaceAll(".*&evt=([^&]*).*", "$1"));
        }
        return names;
    }

    public void stop() {
        server.stop(0);
    }
}
