/*
 * Stand-in for the reservation upload server (HybridClass.RM_UI_SERVER, as the auth server's
 * rminfo_url gives it). By the request's "category" header:
 * - reservation_date: the dates still free, from tomorrow for DAYS days less those taken, or
 *   "NO FILEs" when none is left;
 * - reservation_mobile: reads the gzipped XML of the multipart part "data", refuses a request
 *   missing a required field or asking for a date that is not free, stores a good one (taking its
 *   reservation_date, if any) and answers ok with the CRC32 of the request as crc_state.
 * Start by hand: java -cp target/test-classes servers.ReservationServer PORT
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ReservationServer extends StandInServer {

    public static final String PATH = "/rc/upload_reservation.aspx";
    public static final int DAYS = 3;
    private static final String[] REQUIRED = {"lastname", "firstname", "cellphone", "Model_Name"};

    private final Set<LocalDate> taken = ConcurrentHashMap.newKeySet();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public ReservationServer(int port) throws IOException {
        super(port);
        handle(PATH, exchange -> {
            String category = exchange.getRequestHeaders().getFirst("category");
            if ("reservation_date".equals(category)) {
                answer(exchange, freeDates());
            } else if ("reservation_mobile".equals(category)) {
                answer(exchange, upload(exchange));
            } else {
                answer(exchange, fail("E200", "unknown category"));
            }
        });
    }

    private String freeDates() {
        StringBuilder xml = new StringBuilder();
        LocalDate day = LocalDate.now().plusDays(1);
        for (int i = 0; i < DAYS; i++, day = day.plusDays(1)) {
            if (!taken.contains(day)) {
                xml.append("<AVAILABLE_DATE>").append(day).append("</AVAILABLE_DATE>");
            }
        }
        if (xml.length() == 0) {
            return "NO FILEs";
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESERVATION_INFO>" + xml + "</RESERVATION_INFO>";
    }

    private synchronized String upload(HttpExchange exchange) throws IOException {
        byte[] request;
        Document doc;
        try {
            byte[] part = multipartPart(exchange, "data");
            request = new GZIPInputStream(new ByteArrayInputStream(part)).readAllBytes();
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(request));
        } catch (Exception e) {
            return fail("E100", "unreadable request");
        }
        for (String field : REQUIRED) {
            if (text(doc, field).isEmpty()) {
                return fail("E101", "missing " + field);
            }
        }
        String date = text(doc, "reservation_date");
        if (!date.isEmpty()) {
            LocalDate day;
            try {
                day = LocalDate.parse(date);
            } catch (RuntimeException e) {
                return fail("E102", "bad reservation_date");
            }
            if (!freeDates().contains("<AVAILABLE_DATE>" + day + "<")) {
                return fail("E103", "date not available");
            }
            taken.add(day);
        }
        requests.add(new String(request, StandardCharsets.UTF_8));
        CRC32 crc = new CRC32();
        crc.update(request);
        return rsp("rsp_stat", "ok", "crc_state", String.format("%08X", crc.getValue()));
    }

    private static String text(Document doc, String element) {
        NodeList nodes = doc.getElementsByTagName(element);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** The bytes of the named part of a multipart/form-data body. */
    private static byte[] multipartPart(HttpExchange exchange, String name) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String body = new String(body(exchange), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headersEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new IOException("no part " + name);
    }

    public static void main(String[] args) throws IOException {
        new ReservationServer(Integer.parseInt(args[0])).start();
    }
}
