/*
 * Stand-in for the firmware proxy (RmhServiceUtil.PROXY_SERVER). "token" issues one token per UID
 * header; "fwlist" refuses a token it did not issue to that UID, and for the Query body
 * (type=fw_info&modelid=..&version=..) answers the newest firmware of the model from
 * firmware.properties beside this file when it is newer than the version asked, else a count of 0.
 * Start by hand: java -cp target/test-classes servers.FirmwareProxyServer PORT
 */
package servers;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FirmwareProxyServer extends StandInServer {

    public static final String PATH = "/openapi/";
    public static final String FIRMWARE_LIST = "stubs/servers/firmware.properties";

    private final Properties newest = new Properties();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public FirmwareProxyServer(int port) throws IOException {
        super(port);
        try (Reader in = new FileReader(FIRMWARE_LIST, StandardCharsets.UTF_8)) {
            newest.load(in);
        }
        handle(PATH + "token", exchange -> {
            String uid = exchange.getRequestHeaders().getFirst("UID");
            if (uid == null) {
                answer(exchange, fail("E300", "missing UID"));
                return;
            }
            answer(exchange, rsp("rsp_stat", "ok", "token", tokens.computeIfAbsent(uid, u -> UUID.randomUUID().toString())));
        });
        handle(PATH + "fwlist", exchange -> {
            String uid = exchange.getRequestHeaders().getFirst("UID");
            String token = exchange.getRequestHeaders().getFirst("TOKEN");
            if (uid == null || token == null || !token.equals(tokens.get(uid))) {
                answer(exchange, fail("E301", "invalid token"));
                return;
            }
            Map<String, String> query = query(new String(body(exchange), StandardCharsets.UTF_8));
            String firmware = newest.getProperty(query.getOrDefault("modelid", ""));
            if (firmware != null && number(firmware) > number(query.getOrDefault("version", ""))) {
                answer(exchange, rsp("rsp_stat", "ok", "fwlist_count", "1", "firmware_version", firmware));
            } else {
                answer(exchange, rsp("rsp_stat", "ok", "fwlist_count", "0"));
            }
        });
    }

    /** The fields of a body "Query=name=value&name=value...", form-decoded. */
    private static Map<String, String> query(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.replaceFirst("^Query=", "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
            }
        }
        return fields;
    }

    /** The whole number before the first dot of a version, "001300" and "1300.2" both give 1300. */
    private static long number(String version) {
        String digits = version.split("\\.")[0];
        return digits.matches("[0-9]+") ? Long.parseLong(digits) : 0;
    }

    public static void main(String[] args) throws IOException {
        new FirmwareProxyServer(Integer.parseInt(args[0])).start();
    }
}
