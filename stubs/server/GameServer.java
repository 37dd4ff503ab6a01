package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the game server that libFKTZ.FrameLive talks to: serves the puzzles of a JSON data
 * file (an array of flat objects with a string "id", 0-based) over HTTP on this machine.
 *   GET /lastid        -> highest id + 1, plain text
 *   GET /games?from=N  -> JSON array of the puzzles with id >= N, by id, at most 10
 * Run: java -cp target/classes server.GameServer [stubs/server/games.json]   (port 18093)
 * The objects are served as the raw text of the file; only their "id" is read, so no JSON library is needed.
 */
public class GameServer {
    private static final Pattern ID = Pattern.compile("\"id\"\\s*:\\s*\"?(\\d+)");
    private static final Pattern FROM = Pattern.compile("(?:^|&)from=(\\d+)");
    private final TreeMap<Integer, String> games = new TreeMap<>();
    private final HttpServer http;

    private GameServer(int port, File dataFile) throws IOException {
        String s = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        // Each top-level {...} of the array (braces outside strings) is kept as it is, under its id.
        boolean inString = false;
        int depth = 0, start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
            } else if (c == '"') inString = true;
            else if (c == '{' && depth++ == 0) start = i;
            else if (c == '}' && --depth == 0) {
                String game = s.substring(start, i + 1);
                Matcher m = ID.matcher(game);
                if (!m.find()) throw new IOException("puzzle without id: " + game);
                games.put(Integer.parseInt(m.group(1)), game);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/lastid", ex -> send(ex, 200, "text/plain", String.valueOf(games.isEmpty() ? 0 : games.lastKey() + 1)));
        http.createContext("/games", ex -> {
            Matcher m = FROM.matcher(String.valueOf(ex.getRequestURI().getQuery()));
            if (!m.find()) {
                send(ex, 400, "text/plain", "games?from=N");
                return;
            }
            StringJoiner out = new StringJoiner(",", "[", "]");
            games.tailMap(Integer.parseInt(m.group(1))).values().stream().limit(10).forEach(out::add);
            send(ex, 200, "application/json", out.toString());
        });
        http.start();
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    public static GameServer start(int port, File dataFile) throws IOException {
        return new GameServer(port, dataFile);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        GameServer server = start(18093, new File(args.length > 0 ? args[0] : "stubs/server/games.json"));
        System.out.println("GameServer: " + server.games.size() + " puzzles on http://127.0.0.1:18093/");
    }
}
