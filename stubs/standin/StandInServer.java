package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the two outside servers the app talks to, on this machine's loopback only:
 * <ul>
 * <li>the app-list server: GET /exit_17/&lt;appID&gt; and GET /splash_17/&lt;appID&gt; answer
 * {"ac_link", "privacy_link", "data": [{application_name, application_link, icon}]} from the
 * data file stubs/standin/apps.json (its "exit_17" and "splash_17" lists);</li>
 * <li>the app-list server's image host: GET /images/&lt;icon&gt; answers the PNG
 * stubs/standin/images/&lt;icon&gt; for each "icon" the data file names, 404 for any other name.
 * The app asks for its icons at http://appstudio.example/images/, so a run points the JVM's
 * http.proxyHost and http.proxyPort at this server;</li>
 * <li>the auto-eraser API: POST /removebg, multipart/form-data with api_key, api_secret and
 * image_file, answers {"body_image": Base64 of a PNG of the image with its background made
 * transparent}; 401 when the key or secret is missing or wrong, 400 without a readable
 * image.</li>
 * </ul>
 * JDK only, so tests start it in-process and a person can run it from the project folder:
 * {@code java stubs/standin/StandInServer.java [port [apiKey [apiSecret]]]}.
 */
public class StandInServer {

    static final String DATA_FILE = "stubs/standin/apps.json";
    static final String IMAGES = "stubs/standin/images/";
    // Per-channel distance from the background colour still counted as background: the upload
    // is a JPEG, whose flat areas come back a little uneven.
    static final int TOLERANCE = 40;

    private final HttpServer server;
    private final String apiKey;
    private final String apiSecret;
    private final Map<String, String> data;
    private final Set<String> icons = new HashSet<>();

    private StandInServer(HttpServer server, String apiKey, String apiSecret, Map<String, String> data) {
        this.server = server;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.data = data;
        for (String list : new String[]{"exit_17", "splash_17"}) {
            Matcher icon = Pattern.compile("\"icon\"\\s*:\\s*\"([^\"/\\\\]+)\"").matcher(data.get(list));
            while (icon.find()) {
                icons.add(icon.group(1));
            }
        }
    }

    public static StandInServer start(int port, String apiKey, String apiSecret) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInServer standIn = new StandInServer(http, apiKey, apiSecret, members(json));
        http.createContext("/", exchange -> {
            try {
                standIn.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Port, key and secret come from the arguments, else from the system properties the pom
     * uses, else the pom's defaults. The server runs until the process is killed.
     */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", "8917"));
        String key = args.length > 1 ? args[1] : System.getProperty("api.key", "standin-key");
        String secret = args.length > 2 ? args[2] : System.getProperty("api.secret", "standin-secret");
        start(port, key, secret);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        // "/exit_17/1" splits into "", "exit_17", "1"
        if (method.equals("GET") && path.length == 3
                && (path[1].equals("exit_17") || path[1].equals("splash_17"))) {
            String body = "{\"ac_link\":" + data.get("ac_link")
                    + ",\"privacy_link\":" + data.get("privacy_link")
                    + ",\"data\":" + data.get(path[1]) + "}";
            send(exchange, 200, body);
        } else if (method.equals("GET") && path.length == 3 && path[1].equals("images") && icons.contains(path[2])) {
            byte[] png = Files.readAllBytes(Paths.get(IMAGES + path[2]));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        } else if (method.equals("POST") && exchange.getRequestURI().getPath().equals("/removebg")) {
            removeBg(exchange);
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private void removeBg(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = parts(exchange.getRequestHeaders().getFirst("Content-Type"),
                readAll(exchange.getRequestBody()));
        byte[] key = parts.get("api_key");
        byte[] secret = parts.get("api_secret");
        if (key == null || secret == null
                || !apiKey.equals(new String(key, StandardCharsets.UTF_8))
                || !apiSecret.equals(new String(secret, StandardCharsets.UTF_8))) {
            exchange.sendResponseHeaders(401, -1);
            return;
        }
        byte[] file = parts.get("image_file");
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) {
            exchange.sendResponseHeaders(400, -1);
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(removeBackground(image), "png", png);
        send(exchange, 200, "{\"body_image\":\"" + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // A fixed length: the app reads Content-Length to show its progress.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The parts of a multipart/form-data body by their field names. Each part sits between two
     * "--boundary" lines: its headers, a blank line, then its content up to the CRLF before the
     * next boundary.
     */
    static Map<String, byte[]> parts(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, blankLine, partStart);
            if (headersEnd >= 0 && headersEnd < next) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.ISO_8859_1);
                int n = headers.indexOf("name=\"");
                int contentEnd = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, contentEnd)));
                }
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * The image with its background made transparent. The background colour is the per-channel
     * median of the border pixels; the pixels within TOLERANCE of it that connect to the border
     * (through such pixels, side by side) become transparent, so the same colour inside the
     * subject stays.
     */
    static BufferedImage removeBackground(BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px = image.getRGB(0, 0, w, h, null, 0, w);
        int[] border = new int[2 * w + 2 * h];
        int count = 0;
        for (int x = 0; x < w; x++) {
            border[count++] = x;
            border[count++] = (h - 1) * w + x;
        }
        for (int y = 0; y < h; y++) {
            border[count++] = y * w;
            border[count++] = y * w + w - 1;
        }
        int background = medianColour(px, border);

        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        int top = 0;
        for (int i : border) {
            if (!seen[i] && near(px[i], background)) {
                seen[i] = true;
                stack[top++] = i;
            }
        }
        while (top > 0) {
            int i = stack[--top];
            px[i] = 0;
            int x = i % w;
            int[] neighbours = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
            for (int n : neighbours) {
                if (n >= 0 && n < w * h && !seen[n] && near(px[n], background)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        out.setRGB(0, 0, w, h, px, 0, w);
        return out;
    }

    private static int medianColour(int[] px, int[] indices) {
        int colour = 0xFF000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int[] channel = new int[indices.length];
            for (int k = 0; k < indices.length; k++) {
                channel[k] = (px[indices[k]] >> shift) & 0xFF;
            }
            Arrays.sort(channel);
            colour |= channel[channel.length / 2] << shift;
        }
        return colour;
    }

    private static boolean near(int colour, int background) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((colour >> shift) & 0xFF) - ((background >> shift) & 0xFF)) > TOLERANCE) {
                return false;
            }
        }
        return true;
    }

    /**
     * The raw JSON text of each member of the data file's top-level object, by name.
     */
    static Map<String, String> members(String json) {
        Map<String, String> members = new HashMap<>();
        int i = json.indexOf('{') + 1;
        while (true) {
            int keyStart = json.indexOf('"', i);
            if (keyStart < 0) {
                break;
            }
            int keyEnd = json.indexOf('"', keyStart + 1);
            int valueStart = json.indexOf(':', keyEnd) + 1;
            int valueEnd = valueEnd(json, valueStart);
            members.put(json.substring(keyStart + 1, keyEnd), json.substring(valueStart, valueEnd).trim());
            if (valueEnd >= json.length() || json.charAt(valueEnd) == '}') {
                break;
            }
            i = valueEnd + 1;
        }
        return members;
    }

    // The index of the comma or bracket that ends the value starting at i, skipping strings and
    // nested arrays and objects.
    private static int valueEnd(String s, int i) {
        int depth = 0;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') {
                        i++;
                    }
                }
            } else if (c == '{' || c == '[') {
                depth++;
            } else if ((c == '}' || c == ']') && depth-- == 0) {
                return i;
            } else if (c == ',' && depth == 0) {
                return i;
            }
        }
        return i;
    }
}
