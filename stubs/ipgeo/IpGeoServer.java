/*
 * Stand-in for the IP geolocation service behind http://ip-api.com/json, which these machines cannot
 * reach. A small HTTP server on 127.0.0.1 that answers GET /json by looking the asking client's
 * address up in a table of "CIDR CODE" lines (stubs/ip-ranges.txt by default). The app's URL stays
 * as written: the start and the tests point http.proxyHost/http.proxyPort at this server.
 */
package ipgeo;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class IpGeoServer {

    /** One line of the table: the first bits of network that an address must share, and its code. */
    private record Range(byte[] network, int bits, String code) {
    }

    private final List<Range> ranges = new ArrayList<>();
    private final HttpServer server;

    /** Reads the table and starts serving on a free port of 127.0.0.1. */
    public IpGeoServer(Path table) throws IOException {
        for (String line : Files.readAllLines(table)) {
            String[] parts = line.trim().split("\\s+");
            if (parts.length != 2 || parts[0].startsWith("#")) {
                continue;
            }
            String[] cidr = parts[0].split("/");
            byte[] network = InetAddress.getByName(cidr[0]).getAddress();
            ranges.add(new Range(network, cidr.length > 1 ? Integer.parseInt(cidr[1]) : network.length * 8, parts[1]));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/json", exchange -> {
            InetAddress client = exchange.getRemoteAddress().getAddress();
            String code = lookUp(client.getAddress());
            String query = client.getHostAddress();
            String body = code == null
                    ? "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":\"" + query + "\"}"
                    : "{\"status\":\"success\",\"countryCode\":\"" + code + "\",\"query\":\"" + query + "\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The country code of the first range that holds the address, or null. */
    private String lookUp(byte[] address) {
        for (Range range : ranges) {
            byte[] network = range.network();
            boolean match = network.length == address.length;
            for (int b = 0; match && b < range.bits(); b++) {
                int mask = 0x80 >> (b % 8);
                match = (network[b / 8] & mask) == (address[b / 8] & mask);
            }
            if (match) {
                return range.code();
            }
        }
        return null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
