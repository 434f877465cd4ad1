package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts form-encoded params to the exit-apps server and answers on the calling thread, so callers
 * run it off the UI thread. The server's base address is the system property "exit.apps.server",
 * this machine by default; the url is added to it.
 */
public class ApiClient {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765/";

    /** The flag is not used by this client. */
    public static void request(String url, String params, boolean flag, ResponseListener listener) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("exit.apps.server", DEFAULT_SERVER) + url).openConnection();
            // Writing a body makes the request a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(params.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                listener.onFailure(code, connection.getResponseMessage());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                listener.onSuccess(code, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            listener.onFailure(-1, e.toString());
        }
    }

    public interface ResponseListener {
        void onSuccess(int code, String body);

        void onFailure(int code, String message);
    }
}
