// Stand-in for the stats and route server that the app reports to, which can't be had here.
// GET /routes.txt answers the route list (lines "IP weight") from a file; POST /u/<script>.php takes
// the report's form fields code, pe, va and vc, records it and answers one JSON line with the
// settings kept for the app code (the code's first word); GET /hc is the heartbeat address that it
// hands out. Every request is recorded and printed. It speaks HTTPS only, with the certificate for
// 127.0.0.1 that the build makes in target/stats.p12. Start: java stubs/server/stats/StatsServer.java
// (from the project's folder, after a build), on 127.0.0.1 port 443.
package stats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StatsServer {
    /** Each request received, as "METHOD path" and, for a report, its decoded fields. */
    public static final List<String> requests = new CopyOnWriteArrayList<String>();

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        start(443, new File("stubs/server/routes.txt"), new File("stubs/server/settings.properties"));
    }

    public static HttpServer start(int port, final File routes, final File settings) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream keyFile = new FileInputStream("target/stats.p12");
        keys.load(keyFile, "stats-test".toCharArray());
        keyFile.close();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "stats-test".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String line = exchange.getRequestMethod() + " " + path;
                byte[] answer = null;
                if (path.equals("/routes.txt")) {
                    answer = read(new FileInputStream(routes));
                } else if (path.startsWith("/u/") && path.endsWith(".php") && exchange.getRequestMethod().equals("POST")) {
                    Map<String, String> form = form(new String(read(exchange.getRequestBody()), "UTF-8"));
                    line += " " + form;
                    answer = report(form, settings, exchange.getRequestHeaders().getFirst("Host")).getBytes("UTF-8");
                } else if (path.equals("/hc")) {
                    answer = "ok".getBytes("UTF-8");
                }
                requests.add(line);
                System.out.println("stats server: " + line);
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
                if (answer != null) {
                    OutputStream os = exchange.getResponseBody();
                    os.write(answer);
                    os.close();
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** The answer to a report: af, ul, av, hc, ra and, when set, warning, kept for the app code. */
    static String report(Map<String, String> form, File settings, String host) throws IOException {
        Properties p = new Properties();
        InputStream in = new FileInputStream(settings);
        p.load(in);
        in.close();
        String app = String.valueOf(form.get("code")).split(" ")[0] + ".";
        String hc = p.getProperty(app + "hc", "");
        StringBuilder json = new StringBuilder("{");
        json.append("\"af\":").append(quote(p.getProperty(app + "af", "0")));
        json.append(",\"ul\":").append(quote(p.getProperty(app + "ul", "0")));
        json.append(",\"av\":").append(quote(p.getProperty(app + "av", "0")));
        json.append(",\"hc\":").append(quote(hc.isEmpty() ? "" : "https://" + host + hc));
        json.append(",\"ra\":[");
        String ra = p.getProperty(app + "ra", "").trim();
        if (!ra.isEmpty()) {
            String[] apps = ra.split(",");
            for (int i = 0; i < apps.length; i++)
                json.append(i > 0 ? "," : "").append(quote(apps[i].trim()));
        }
        json.append("]");
        if (!p.getProperty(app + "warning", "").isEmpty())
            json.append(",\"warning\":").append(quote(p.getProperty(app + "warning")));
        return json.append("}\n").toString();
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; )
            out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}
