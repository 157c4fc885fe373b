package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import java.nio.charset.StandardCharsets;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import servers.AuthServer;
import servers.FirmwareProxyServer;
import servers.ReservationServer;
import servers.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends AppTestSupport {

    /**
     * The device fields sent with each job. MI and VS are what the firmware checks compare
     * against, and the proxy receives MI as modelid.
     */
    private static final String DEVICE =
            "{\"DI\":\"duid-1\",\"FC\":\"SWU-OU_T-KTM2-1200-000000\",\"MA\":\"00:11:22:33:44:55\","
            + "\"MI\":\"T-KTM2\",\"MN\":\"UN55KS8000\",\"VS\":\"1200.0\",\"LS\":\"ko_KR\"}";

    private ReservationServer reservation;
    private AuthServer auth;
    private FirmwareProxyServer proxy;

    @Before
    public void setUp() throws Exception {
        reservation = new ReservationServer(0);
        reservation.start();
        // The auth server is built only after the reservation server has started, because it must
        // be given the reservation address to answer.
        auth = new AuthServer(0, reservation.url(ReservationServer.PATH));
        auth.start();
        proxy = new FirmwareProxyServer(0);
        proxy.start();
        // Both addresses are set before the app starts and before any job runs.
        HybridClass.RM_MAIN_SERVER = auth.url(AuthServer.PATH);
        RmhServiceUtil.PROXY_SERVER = proxy.url(FirmwareProxyServer.PATH);
        start();
        // getReserveUrl sends the device fields to the auth server and must succeed before the
        // reservation jobs below can reach the reservation server.
        assertEquals("0", reply(call("getReserveUrl", DEVICE)).getString("STATUS"));
    }

    @After
    public void tearDown() {
        reservation.stop();
        auth.stop();
        proxy.stop();
    }

    /**
     * Builds a reservation request from the device fields plus customer and product fields. The
     * reservation element is added only when reservationXml is not null. lastname is a parameter
     * so one test can send it empty.
     */
    private static String request(String lastname, String reservationXml) throws Exception {
        JSONObject request = new JSONObject(DEVICE)
                .put("lastname", lastname).put("firstname", "Minsu").put("phone", "0212345678")
                .put("cellphone", "01012345678").put("problemlist", "<problem>no picture</problem>")
                .put("PD", "2016-05-01").put("SN", "0A1B2C3D").put("FW", "T-KTM2-1200");
        return reservationXml == null ? request.toString() : request.put("reservation", reservationXml).toString();
    }

    @Test
    public void reservationDatesAreFreeUntilTakenBySetReserveDate() throws Exception {
        JSONObject dates = reply(call("getReserveDate", "")).getJSONObject("DATA").getJSONObject("RESERVATION_INFO");
        JSONArray free = dates.getJSONArray("AVAILABLE_DATE");
        // At first the server offers ReservationServer.DAYS free dates.
        assertEquals(ReservationServer.DAYS, free.length());

        // Booking each offered date in turn must succeed with an 8-digit uppercase hex code.
        for (int i = 0; i < free.length(); i++) {
            String xml = "<reservation_date>" + free.getString(i) + "</reservation_date>";
            JSONObject reply = reply(call("setReserveDate", request("Kim", xml)));
            assertEquals("0", reply.getString("STATUS"));
            assertTrue(reply.getString("CODE").matches("[0-9A-F]{8}"));
        }

        // Once every date is taken, the job answers STATUS -1 and AVAILABLE_DATE comes back as an
        // empty string, not an array.
        JSONObject none = reply(call("getReserveDate", ""));
        assertEquals("-1", none.getString("STATUS"));
        assertEquals("", none.getJSONObject("DATA").getJSONObject("RESERVATION_INFO").getString("AVAILABLE_DATE"));
    }

    @Test
    public void setReserveDataIsStoredRefusedOrUnreachable() throws Exception {
        JSONObject ok = reply(call("setReserveData", request("Kim", null)));
        assertEquals("0", ok.getString("STATUS"));
        assertTrue(ok.getString("CODE").matches("[0-9A-F]{8}"));

        // The server refuses an empty lastname. Its message and code come back in MSG and CODE,
        // with STATUS -1.
        JSONObject refused = reply(call("setReserveData", request("", null)));
        assertEquals("-1", refused.getString("STATUS"));
        assertEquals("missing lastname", refused.getString("MSG"));
        assertEquals("E101", refused.getString("CODE"));

        // With the reservation server stopped, the job gets STATUS -999, which is kept apart from
        // a refusal's -1.
        reservation.stop();
        assertEquals("-999", reply(call("setReserveData", request("Kim", null))).getString("STATUS"));
    }

    @Test
    public void getSwUpgradeVersionAnswersNewerFirmware() throws Exception {
        // With VS 1200.0 the newer 1300.0 is answered with COUNT 1. Asking with VS 1300.0 gives
        // COUNT 0 and no NEW_VERSION.
        JSONObject newer = reply(call("getSwUpgradeVersion", new JSONObject(DEVICE).put("RL", "mobile_qr").toString()));
        assertEquals("1", newer.getString("COUNT"));
        assertEquals("1300.0", newer.getString("NEW_VERSION"));

        JSONObject current = reply(call("getSwUpgradeVersion",
                new JSONObject(DEVICE).put("RL", "mobile_qr").put("VS", "1300.0").toString()));
        assertEquals("0", current.getString("COUNT"));
        assertFalse(current.has("NEW_VERSION"));

        JSONObject user = reply(call("getSwUpgradeVersion",
                new JSONObject(DEVICE).put("RL", "mobile_user").put("VS", "1200").toString()));
        // For mobile_user the version comes back in the zero-padded form 001300, even though VS
        // was sent as 1200.
        assertEquals("001300", user.getString("NEW_VERSION"));
    }

    @Test
    public void pollingFromBootStoresNewVersionsAndSetsTheBadge() throws Exception {
        // Two stored products: a mobile_qr one still on 1200.0, and a mobile_user one already on
        // 001300. Only the first should gain a newer NV.
        JSONArray products = new JSONArray()
                .put(new JSONObject(DEVICE).put("RL", "mobile_qr").put("NV", "1200.0"))
                .put(new JSONObject(DEVICE).put("RL", "mobile_user").put("VS", "001300").put("NV", "001300"));
        bridge.rmhUtil.saveProductInfo(products);

        // The boot broadcast must schedule an alarm whose PendingIntent targets
        // ServiceBroadcastReceiver. waitFor(() -> true) lets pending work run before the alarm is
        // read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm polling = alarms.peekNextScheduledAlarm();
        assertEquals(RmhServiceReceiver.ServiceBroadcastReceiver.class.getName(),
                shadowOf(polling.operation).getSavedIntent().getComponent().getClassName());

        // Earlier broadcasts and started services are cleared so the checks below see only what
        // firing the alarm causes.
        shadowOf(app).clearBroadcastIntents();
        shadowOf(app).clearStartedServices();
        polling.operation.send();
        waitFor(() -> true);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RmhService.class.getName(), service.getComponent().getClassName());
        // Firing the alarm also leaves exactly one receiver registered for screen-on.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON)).size());
        // Robolectric records started services without running them, so the recorded intent is run
        // by hand here.
        Robolectric.buildService(RmhService.class, service).create().startCommand(0, 1);

        // The badge arrives only once polling is done, so the test waits for it. Its count of 1 is
        // the first product, whose NV becomes 1300.0, while the second keeps 001300.
        waitFor(() -> badge() != null);
        assertEquals(1, badge().getIntExtra("badge_count", -1));
        JSONArray stored = bridge.rmhUtil.getJSONArrayProduct();
        assertEquals("1300.0", stored.getJSONObject(0).getString("NV"));
        assertEquals("001300", stored.getJSONObject(1).getString("NV"));
    }

    @Test
    public void pollingGoesOnPastAnEmptyFirmwareList() throws Exception {
        // This proxy issues a token, answers an empty body for T-KTM2, and answers version 2150.1
        // for any other model.
        StandInServer emptyForKtm2 = new StandInServer(0) {
            {
                handle(FirmwareProxyServer.PATH, exchange -> answer(exchange, exchange.getRequestURI().getPath().endsWith("token")
                        ? rsp("rsp_stat", "ok", "token", "t")
                        : new String(body(exchange), StandardCharsets.UTF_8).contains("modelid=T-KTM2") ? ""
                        : rsp("rsp_stat", "ok", "fwlist_count", "1", "firmware_version", "2150.1")));
            }
        };
        emptyForKtm2.start();
        RmhServiceUtil.PROXY_SERVER = emptyForKtm2.url(FirmwareProxyServer.PATH);
        // The T-KTM2 product is stored first. The second product's NV becomes 2150.1 only if
        // polling goes on after the empty answer for the first.
        bridge.rmhUtil.saveProductInfo(new JSONArray()
                .put(new JSONObject(DEVICE).put("RL", "mobile_qr").put("NV", "1200.0"))
                .put(new JSONObject(DEVICE).put("MI", "T-NT14U").put("RL", "mobile_qr").put("NV", "1200.0")));
        shadowOf(app).clearBroadcastIntents();
        bridge.rmhUtil.pollingSwUpgrade();
        waitFor(() -> badge() != null);
        emptyForKtm2.stop();
        assertEquals("2150.1", bridge.rmhUtil.getJSONArrayProduct().getJSONObject(1).getString("NV"));
    }
}
