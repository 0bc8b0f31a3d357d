// Stand-in for the API server, the site's domains and ips and the IP service, on 127.0.0.1:443.
// Run: java -cp <android-all jar, for org.json> stubs/ApiServer.java
import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import javax.net.ssl.SSLContext;
import org.json.*;

public class ApiServer
{
    public static void main(String[] args) throws Exception
    {
        String keystore = "stubs/keystore.p12";
        if (!Files.exists(Path.of(keystore)))
        {
            // a self-signed key for every name in stubs/hosts, and the app's trust store
            String san = "SAN=ip:127.0.0.1";
            for (String line : Files.readAllLines(Path.of("stubs/hosts")))
                san += ",dns:" + line.split(" ")[1];
            new ProcessBuilder("keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=stub", "-validity", "3650", "-ext", san,
                    "-keystore", keystore, "-storepass", "stubpass").inheritIO().start().waitFor();
        }
        System.setProperty("javax.net.ssl.keyStore", keystore);
        System.setProperty("javax.net.ssl.keyStorePassword", "stubpass");

        JSONObject sites = new JSONObject(Files.readString(Path.of("stubs/sites.json")));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange ->
        {
            String path = exchange.getRequestURI().getPath();
            int code = 200;
            String body = "";
            try
            {
                if (path.equals("/app/api/getAppVersion"))
                {
                    JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes()));
                    JSONObject site = sites.optJSONObject(request.optString("webSiteType"));
                    body = site == null ? "{\"status\":\"404\"}" : new JSONObject(site.toString()).put("status", "200").toString();
                }
                else if (path.equals("/app/api/keepSession"))
                    body = "{\"status\":\"" + (exchange.getRequestHeaders().containsKey("Cookie") ? "200" : "401") + "\"}";
                else if (exchange.getRequestHeaders().getFirst("Host").equals("api.myip.com"))
                    body = new JSONObject().put("ip", exchange.getRemoteAddress().getAddress().getHostAddress()).toString();
                else if (path.equals("/"))
                    body = "stub";
                else
                {
                    code = 302;
                    exchange.getResponseHeaders().set("Location", "/");
                }
            }
            catch (JSONException e)
            {
                code = 400;
            }
            byte[] bytes = body.getBytes();
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
