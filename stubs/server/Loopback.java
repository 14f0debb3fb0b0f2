/*
 * Part of the server stand-ins (ContentServer, DriveServer, ReportServer): the JDK HTTP server they share,
 * on 127.0.0.1 and a free port, answering on daemon threads so that a test's JVM never waits for it.
 */
package server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Loopback {

    private Loopback() { }

    /** Starts a server that hands every request to handler; its threads are named threadName. */
    static HttpServer serve(String threadName, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", handler);
        server.start();
        return server;
    }

    /** Stops the server and its threads. */
    static void stop(HttpServer server) {
        server.stop(0);
        ((ExecutorService) server.getExecutor()).shutdownNow();
    }
}
