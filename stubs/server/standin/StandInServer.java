/*
 * Stand-in for the program's PHP server, which can't be had here. It runs in the test JVM on
 * 127.0.0.1:80 (http) and :443 (https, with the self-signed certificate in server.p12 naming every
 * host), and stubs/hosts points every host the program calls at it. Its data lives in an embedded
 * H2 database seeded from seed.sql; each area's routes do the real work on it (see Routes*).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** One endpoint: gets the query and form parameters, returns the body it answers. */
    public interface Route {
        String handle(Map<String, String> params) throws Exception;
    }

    /** Files under a folder (images): gets the name below the folder, returns its bytes or null. */
    public interface FileRoute {
        byte[] handle(String name) throws Exception;
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Map<String, FileRoute> folders = new HashMap<>();
    private static Connection connection;
    /** Host + path of each endpoint reached over plain http since the last reset. */
    public static final Set<String> overHttp = ConcurrentHashMap.newKeySet();

    /** Starts the server once per JVM and trusts its certificate. */
    public static synchronized void start() throws Exception {
        if (connection != null) return;
        File keystore = new File(StandInServer.class.getResource("/server.p12").toURI());
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        Class.forName("org.h2.Driver");
        connection = DriverManager.getConnection("jdbc:h2:mem:standin;DB_CLOSE_DELAY=-1;MODE=MySQL");
        reset();
        register();

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private static void register() {
        // The keyword lookup: GET type=App&keyword=K -> {success:1, url:[{url}]}, success 0 if unknown
        route("app-backend.example/App/get_url.php", p -> {
            JSONArray urls = rows("SELECT url FROM app_url WHERE keyword=?", p.get("keyword"));
            return new JSONObject().put("success", urls.length() > 0 ? 1 : 0).put("url", urls).toString();
        });
        // Reverse geocoding: the seeded place nearest to latlng=LAT,LON
        route("maps.googleapis.com/maps/api/geocode/json", p -> {
            String[] latlng = p.getOrDefault("latlng", "").split(",");
            JSONArray places = latlng.length < 2 ? new JSONArray() : rows("SELECT address AS formatted_address FROM geo_place"
                    + " ORDER BY POWER(latitude - ?, 2) + POWER(longitude - ?, 2) LIMIT 1", Double.valueOf(latlng[0]), Double.valueOf(latlng[1]));
            return new JSONObject().put("status", places.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", places).toString();
        });
        // Each area's routes (stubs/server/standin/Routes*.java) are registered here.
        RoutesTaskTags.register();
        RoutesPayroll.register();
        RoutesService.register();
        RoutesAttendance.register();
        RoutesLeave.register();
        RoutesInspections.register();
        RoutesTickets.register();
        RoutesStart.register();
        RoutesTaskProjects.register();
    }

    /** Adds an endpoint under host + path, e.g. "tasks.example/App/project/get_tags.php". */
    public static void route(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    /** Adds a folder of files under host + path, e.g. "images.example/App/Progressimages/". */
    public static void folder(String hostAndPath, FileRoute files) {
        folders.put(hostAndPath, files);
    }

    /** Drops every table and runs seed.sql again: each test starts from the seed data. */
    public static synchronized void reset() throws Exception {
        overHttp.clear();
        try (Statement st = connection.createStatement()) {
            st.execute("DROP ALL OBJECTS");
            StringBuilder sql = new StringBuilder();
            try (InputStreamReader in = new InputStreamReader(StandInServer.class.getResourceAsStream("/seed.sql"), StandardCharsets.UTF_8)) {
                char[] buf = new char[8192];
                for (int n; (n = in.read(buf)) > 0; ) sql.append(buf, 0, n);
            }
            st.execute(sql.toString());
        }
    }

    /** Rows of a query as JSON objects keyed by column label (lower case), values as text. */
    public static synchronized JSONArray rows(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            JSONArray array = new JSONArray();
            while (rs.next()) {
                JSONObject row = new JSONObject();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String value = rs.getString(i);
                    row.put(md.getColumnLabel(i).toLowerCase(), value == null ? "" : value);
                }
                array.put(row);
            }
            return array;
        }
    }

    /** Runs an INSERT, UPDATE or DELETE and returns the count of rows it touched. */
    public static synchronized int update(String sql, Object... args) throws Exception {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** A list answer: success 1 with the rows under name, or success 0 when there are none. */
    static String list(String name, JSONArray rows) throws Exception {
        return new JSONObject().put("success", rows.length() > 0 ? 1 : 0).put(name, rows).toString();
    }

    /** The server's clock as the endpoints store it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static PreparedStatement prepare(String sql, Object... args) throws Exception {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    private static void serve(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            try (InputStream in = exchange.getRequestBody()) {
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            parse(body.toString("UTF-8"), params);
            Route route = routes.get(host + path);
            if (!(exchange instanceof HttpsExchange)) overHttp.add(host + path);
            int status = 200;
            String answer;
            for (Map.Entry<String, FileRoute> folder : folders.entrySet()) {
                byte[] file = route != null || !(host + path).startsWith(folder.getKey()) ? null
                        : folder.getValue().handle((host + path).substring(folder.getKey().length()));
                if (file != null) {
                    exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                    exchange.sendResponseHeaders(200, file.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file);
                    }
                    return;
                }
            }
            if (route == null) {
                status = 404;
                answer = "no such page: " + host + path;
            } else {
                try {
                    answer = route.handle(params);
                } catch (Exception e) {
                    e.printStackTrace();
                    status = 500;
                    answer = e.toString();
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    private static void parse(String encoded, Map<String, String> params) throws Exception {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
