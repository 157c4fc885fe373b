/*
 * Stand-in for the remote-management auth server (HybridClass.RM_MAIN_SERVER). It checks the
 * device headers getReserveUrl sends and answers the reservation server's address as rminfo_url;
 * a request missing one gets a fail status with an error code and message.
 * Start by hand: java -cp target/test-classes servers.AuthServer PORT RESERVATION_URL
 */
package servers;

import java.io.IOException;

public class AuthServer extends StandInServer {

    public static final String PATH = "/openapi/device/auth/rm";
    private static final String[] DEVICE_HEADERS =
            {"AppKey", "Category", "DUID", "Firmcode", "MACAddr", "ModelID", "ModelName", "Version", "LocalSet"};

    public AuthServer(int port, String reservationUrl) throws IOException {
        super(port);
        handle(PATH, exchange -> {
            for (String header : DEVICE_HEADERS) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value == null || value.isEmpty()) {
                    answer(exchange, fail("E100", "missing header " + header));
                    return;
                }
            }
            answer(exchange, rsp("rsp_stat", "ok", "rminfo_url", reservationUrl));
        });
    }

    public static void main(String[] args) throws IOException {
        new AuthServer(Integer.parseInt(args[0]), args[1]).start();
    }
}
