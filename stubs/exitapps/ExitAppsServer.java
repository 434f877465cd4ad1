// Stand-in for the exit-apps server that Back_Activity asks for its list of apps. It listens on
// 127.0.0.1 only. Run: java stubs/exitapps/ExitAppsServer.java PORT DATA_FILE
package exitapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;

/**
 * Answers "/" (POST or GET) with the data file, a JSON array of {"app_name", "url", "app_img"},
 * and any other path with the file of that name beside the data file, so app_img urls can point
 * here; 404 when there is none. The data file is read on every request.
 */
public class ExitAppsServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Exit-apps server on http://127.0.0.1:" + args[0] + "/");
    }

    /** Starts the server on the port (0 for a free one); stop it with stop(0). */
    public static HttpServer start(int port, final File dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = path.equals("/") ? dataFile
                        : new File(dataFile.getAbsoluteFile().getParentFile(), new File(path).getName());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                String type = file == dataFile ? "application/json" : URLConnection.guessContentTypeFromName(file.getName());
                if (type != null) {
                    exchange.getResponseHeaders().set("Content-Type", type);
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }
}
