// Stand-in for the app's weather API server (not part of this project): answers each WeatherApi
// request from a JSON file in a folder given at start, on 127.0.0.1. The file is named after the
// request's last path segment plus "_" and its regioncode when it has one, e.g. api/weather?regioncode=101010100
// -> weather_101010100.json, api/control -> control.json; no file -> 404. The HTTP work is MockWebServer's.
package weatherapi;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class WeatherServer {
    private final File folder;
    private final MockWebServer server = new MockWebServer();

    public WeatherServer(File folder) {
        this.folder = folder;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL to give ApiClient.baseUrl. */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = url.pathSegments();
        String code = url.queryParameter("regioncode");
        String name = segments.get(segments.size() - 1) + (code == null ? "" : "_" + code) + ".json";
        File file = new File(folder, name);
        if (!file.isFile()) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
