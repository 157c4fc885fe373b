package com.samsung.vd.helptetheringrec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Bridge called by the hybrid page: each method answers through callback(cbId, json), where the
 * JSON always carries STATUS ("0" success, "-1" server refusal or empty data, "-999" local error)
 * and MSG.
 */
public class HybridClass {
    String TAG = "HYBRID_INTERFACE";

    private Context mContext;

    private String RM_UI_SERVER = "https://reservation.example/rc/upload_reservation.aspx";

    /** DIALOG */
    public String dialog_title = "안내";
    public String btn_ok = "확인";
    private boolean isSecondDialogDismiss = true;

    /**
     * Asks the server for reservation dates on a background thread; arg is not read. Replies
     * through callback from that thread, not the UI thread.
     */
    public void getReserveDate(final String cbId, final String arg) {
        Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = getHttpClient();
                String strUrl = RM_UI_SERVER;
                JSONObject jsonObj = new JSONObject();

                boolean checkState = false;

                try {
                    URI url = new URI(strUrl);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(url);
                    httpPost.addHeader("DUID", "MODILE");
                    httpPost.addHeader("crc32", "MODILE");
                    httpPost.addHeader("category", "reservation_date");

                    HttpResponse response = httpClient.execute(httpPost);
                    String responseXml = EntityUtils.toString(response.getEntity(), "UTF-8");

                    // The literal reply "NO FILEs" is treated like an empty body, so both take the
                    // fallback branch below.
                    if( !TextUtils.isEmpty(responseXml) && !responseXml.equals("NO FILEs")) {
                        checkState = true;
                        jsonObj.put("STATUS", "0");
                        jsonObj.put("MSG", "SUCCESS");
                    } else {
                        // no dates available: answer with an empty reservation list
                        responseXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><RESERVATION_INFO><AVAILABLE_DATE></AVAILABLE_DATE></RESERVATION_INFO>";
                        // The fallback still counts as handled, so the page gets STATUS -1 with an
                        // empty DATA list rather than the -999 error reply.
                        checkState = true;
                        jsonObj.put("STATUS",  "-1");
                        jsonObj.put("MSG",  "N");
                    }

                    // XML.toJSONObject turns the reply into nested JSON; for example, the fallback
                    // document becomes {"RESERVATION_INFO":{"AVAILABLE_DATE":""}}.
                    JSONObject jObj = XML.toJSONObject(responseXml);
                    jsonObj.put("DATA", jObj);
                    Log.d(TAG, jsonObj.toString());

                    callback(cbId, jsonObj.toString());
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after every failure path above, since the catches only log; the page
                // then always gets one reply, STATUS -999 with MSG ERROR, on the same callback id.
                if (!checkState) {
                    try {
                        jsonObj.put("STATUS",  "-999");
                        jsonObj.put("MSG", "ERROR");
                        callback(cbId, jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }
    /**
     * Sends a reservation with its chosen slot; arg must be a JSON object holding every key read
     * below, or getString throws JSONException and the -999 reply is sent.
     */
    public void setReserveDate(final String cbId, final String arg) {
        Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = getHttpClient();
                String urlString = RM_UI_SERVER;
                boolean checkState = false;
                String fullXmlFilePath = Environment.getExternalStorageDirectory() + "/SamsungRMH/";
                File fSendDir = new File(fullXmlFilePath);
                // The file name uses the current time in milliseconds, so two sends in the same
                // millisecond share one file.
                File fSend = new File(fullXmlFilePath + "send_" + System.currentTimeMillis() + ".xml");
                try {
                    JSONObject jObject = new JSONObject(arg);

                    URI url = new URI(urlString);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(url);
                    httpPost.addHeader("DUID", "MODILE");
                    httpPost.addHeader("crc32", "MODILE");
                    httpPost.addHeader("category", "reservation_mobile");

                    // The reservation value is inserted as raw XML, unlike the name and phone
                    // fields, which are wrapped in CDATA.
                    String xItem = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<servicerequest>" +
                            "<reserveinfo>" +
                            "<lastname><![CDATA[" + jObject.getString("lastname") + "]]></lastname>" +
                            "<firstname><![CDATA[" + jObject.getString("firstname") + "]]></firstname>" +
                            "<phone><![CDATA[" + jObject.getString("phone") + "]]></phone>" +
                            "<cellphone><![CDATA[" + jObject.getString("cellphone") + "]]></cellphone>" +
                            jObject.getString("reservation") +
                            "<problemlist>" + jObject.getString("problemlist") + "</problemlist>" +
                            "</reserveinfo>" +
                            "<deviceinfo>" +
                            "<devicetype>MOBILE</devicetype>" +
                            "<Model_Name>" + jObject.getString("MN") + "</Model_Name>" +
                            "<Date_Of_Purchase>" + jObject.getString("PD") + "</Date_Of_Purchase>" +
                            "<SerialNumber>" + jObject.getString("SN") + "</SerialNumber>" +
                            "<Firmware_Version>" + jObject.getString("FW") + "</Firmware_Version>" +
                            "<DUID>" + jObject.getString("DI") + "</DUID>" +
                            "<MAC>" + jObject.getString("MA") + "</MAC>" +
                            "<LocalSet>" + jObject.getString("LS") + "</LocalSet>" +
                            "</deviceinfo>" +
                            "</servicerequest>";
                    Log.e("sendXML", xItem);

                    // the request body is sent as a gzipped file
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gzos = null;
                    try {
                        gzos = new GZIPOutputStream(bos);
                        // gzos must be closed before bos is used, since closing writes the gzip
                        // trailer; without it the file would hold a truncated stream.
                        gzos.write(xItem.getBytes("UTF-8"));
                    } finally {

                        if (gzos != null) {
                            try {
                                gzos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    // The directory and file are created only when missing; an existing file of
                    // the same name is overwritten by the stream below.
                    if (!fSendDir.exists()) {
                        fSendDir.mkdirs();
                    }
                    if (!fSend.exists()) {
                        fSend.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(fSend);
                    bos.writeTo(fos);

                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                    // The part is named "data"; the server reads the gzipped XML from that part
                    // name.
                    multipartEntityBuilder.addBinaryBody("data", fSend);
                    httpPost.setEntity(multipartEntityBuilder.build());
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String str = EntityUtils.toString(entity, "UTF-8");
                    Log.d(TAG, xItem);
                    Log.d(TAG, str);
                    // An empty reply skips parsing and leaves checkState false, which yields the
                    // -999 reply below.
                    if (!TextUtils.isEmpty(str)) {
                        SAXParserFactory spf = SAXParserFactory.newInstance();
                        SAXParser sp = null;

                        sp = spf.newSAXParser();

                        XMLReader xr = sp.getXMLReader();
                        // keep external entities of the server response unresolved
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                        SaxHandler xmlHandler = new SaxHandler();
                        xr.setContentHandler(xmlHandler);
                        InputStream istream = new ByteArrayInputStream(str.getBytes("utf-8"));
                        xr.parse(new InputSource(istream));
                        String check = xmlHandler.getData("rsp_stat");
                        JSONObject jsonObj = new JSONObject();
                        // The reply is judged only by rsp_stat equal to "ok"; any other value
                        // reports STATUS -1 with the server's err_msg and err_code as MSG and
                        // CODE.
                        if (check.equals("ok")) {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                            jsonObj.put("CODE", xmlHandler.getData("crc_state"));
                        } else {
                            jsonObj.put("STATUS", "-1");
                            jsonObj.put("MSG", xmlHandler.getData("err_msg"));
                            jsonObj.put("CODE", xmlHandler.getData("err_code"));
                        }
                        callback(cbId, jsonObj.toString());
                        checkState = true;
                    } else {
                        checkState = false;
                    }
                    // The file is deleted here on success and again in finally, so it is removed
                    // on every path that reached its creation.
                    fSend.delete();
                } catch (URISyntaxException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the parse and JSON failures caught above.
                    deleteDir(fSend);
                }
                // Only one of the two replies is ever sent: the parsed result sets checkState,
                // otherwise this error reply goes out.
                if (!checkState) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("STATUS", "-999");
                        jsonObj.put("MSG", "error");
                        callback(cbId, jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }
    /**
     * Same as setReserveDate but without the reservation element in the XML, and the reply is
     * parsed even when empty; an empty reply makes the parser throw SAXException, which ends in
     * the -999 reply.
     */
    public void setReserveData(final String cbId, final String arg) {
        Thread thread = new Thread() {
            public void run() {
                HttpClient httpClient = getHttpClient();
                String urlString = RM_UI_SERVER;
                boolean checkState = false;
                String fullXmlFilePath = Environment.getExternalStorageDirectory() + "/SamsungRMH/";
                File fSendDir = new File(fullXmlFilePath);
                File fSend = new File(fullXmlFilePath + "send_" + System.currentTimeMillis() + ".xml");
                try {
                    JSONObject jObject = new JSONObject(arg);

                    URI url = new URI(urlString);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(url);
                    httpPost.addHeader("DUID", "MODILE");
                    httpPost.addHeader("crc32", "MODILE");
                    httpPost.addHeader("category", "reservation_mobile");

                    String xItem = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                            "<servicerequest>" +
                            "<reserveinfo>" +
                            "<lastname><![CDATA[" + jObject.getString("lastname") + "]]></lastname>" +
                            "<firstname><![CDATA[" + jObject.getString("firstname") + "]]></firstname>" +
                            "<phone><![CDATA[" + jObject.getString("phone") + "]]></phone>" +
                            "<cellphone><![CDATA[" + jObject.getString("cellphone") + "]]></cellphone>" +
                            "<problemlist>" + jObject.getString("problemlist") + "</problemlist>" +
                            "</reserveinfo>" +
                            "<deviceinfo>" +
                            "<devicetype>MOBILE</devicetype>" +
                            "<Model_Name>" + jObject.getString("MN") + "</Model_Name>" +
                            "<Date_Of_Purchase>" + jObject.getString("PD") + "</Date_Of_Purchase>" +
                            "<SerialNumber>" + jObject.getString("SN") + "</SerialNumber>" +
                            "<Firmware_Version>" + jObject.getString("FW") + "</Firmware_Version>" +
                            "<DUID>" + jObject.getString("DI") + "</DUID>" +
                            "<MAC>" + jObject.getString("MA") + "</MAC>" +
                            "<LocalSet>" + jObject.getString("LS") + "</LocalSet>" +
                            "</deviceinfo>" +
                            "</servicerequest>";
                    Log.e("sendXML", xItem);

                    // the request body is sent as a gzipped file
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    GZIPOutputStream gzos = null;
                    try {
                        gzos = new GZIPOutputStream(bos);
                        gzos.write(xItem.getBytes("UTF-8"));
                    } finally {

                        if (gzos != null) {
                            try {
                                gzos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    if (!fSendDir.exists()) {
                        fSendDir.mkdirs();
                    }
                    if (!fSend.exists()) {
                        fSend.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(fSend);
                    bos.writeTo(fos);

                    MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
                    multipartEntityBuilder.addBinaryBody("data", fSend);
                    httpPost.setEntity(multipartEntityBuilder.build());
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String str = EntityUtils.toString(entity, "UTF-8");

                    Log.d(TAG, xItem);
                    Log.d(TAG, str);
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = null;

                    sp = spf.newSAXParser();

                    XMLReader xr = sp.getXMLReader();
                    // keep external entities of the server response unresolved
                    xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                    SaxHandler xmlHandler = new SaxHandler();
                    xr.setContentHandler(xmlHandler);
                    InputStream istream = new ByteArrayInputStream(str.getBytes("utf-8"));
                    xr.parse(new InputSource(istream));
                        String check = xmlHandler.getData("rsp_stat");
                        JSONObject jsonObj = new JSONObject();
                        if (check.equals("ok")) {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                            jsonObj.put("CODE", xmlHandler.getData("crc_state"));
                        } else {
                            jsonObj.put("STATUS", "-1");
                            jsonObj.put("MSG", xmlHandler.getData("err_msg"));
                            jsonObj.put("CODE", xmlHandler.getData("err_code"));
                        }

                        callback(cbId, jsonObj.toString());
                    checkState = true;
                    fSend.delete();

                } catch (URISyntaxException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    deleteDir(fSend);
                }
                if (!checkState) {
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("STATUS", "-999");
                        jsonObj.put("MSG", "error");
                        callback(cbId, jsonObj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        thread.start();
    }

    /**
     * Builds a client with a 10 s connect timeout and a 15 s read timeout, HTTP/1.1 and UTF-8
     * content, and plain and TLS schemes on ports 80 and 443.
     */
    public HttpClient getHttpClient() {
        DefaultHttpClient ret;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 15000);

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            ret = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            // If building the tuned client fails, a default client without these timeouts is
            // returned, so callers always get a client.
            ret = new DefaultHttpClient();
        }

        return ret;
    }

    /**
     * Shows a one-button notice; arg needs "msg", and "title" is optional with dialog_title as the
     * default. The callback fires on dismiss with STATUS 0.
     */
    public Dialog alert(final String cbId, String arg) {
        final Dialog alert = new Dialog(mContext, R.style.CustomTheme);
        try {

            // only one of these dialogs is shown at a time
            if (isSecondDialogDismiss) {
                // Cleared before parsing so a second call while this dialog is open returns an
                // unshown dialog and sends no callback.
                isSecondDialogDismiss = false;
                JSONObject jObject = new JSONObject(arg);

                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // mContext must be an Activity, or this cast throws ClassCastException, which is
                // not caught here.
                alert.setOwnerActivity((Activity) mContext);
                alert.setCancelable(true);

                alert.setContentView(R.layout.dialog_alert);
                LinearLayout llyContent = (LinearLayout)alert.findViewById(R.id.lly_dialog_alert_content);
                TextView tvTitle = (TextView)alert.findViewById(R.id.tv_dialog_alert_title);
                Button btnConfirm = (Button)alert.findViewById(R.id.btn_dialog_alert_positive);

                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                TextView tvContent = (TextView)inflater.inflate(R.layout.view_text, null);
                llyContent.addView(tvContent);

                tvTitle.setText(jObject.has("title") ? jObject.getString("title") : dialog_title);
                tvContent.setText(jObject.getString("msg"));
                btnConfirm.setText(btn_ok);

                // 버튼선택 실행
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });

                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reset before the callback so the page may open the next dialog from
                        // within its callback.
                        isSecondDialogDismiss = true;
                        JSONObject jsonObj = new JSONObject();

                        try {
                            jsonObj.put("STATUS", "0");
                            jsonObj.put("MSG", "SUECCESS");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        callback(cbId, jsonObj.toString());
                    }
                });


                alert.show();
            }
        } catch (JSONException e) {  // JSONException 발생
            // Restored here because a missing "msg" throws after the flag was cleared; otherwise
            // no later alert could be shown.
            isSecondDialogDismiss = true;
            e.printStackTrace();
        }

        return alert;
    }


    /**
     * Like alert, but with no one-at-a-time guard, so each call shows its own dialog and its own
     * dismiss callback.
     */
    public Dialog alert2(final String cbId, String arg) {
        final Dialog alert = new Dialog(mContext, R.style.CustomTheme);
        try {
            JSONObject jObject = new JSONObject(arg);

            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setOwnerActivity((Activity) mContext);
            alert.setCancelable(true);

            alert.setContentView(R.layout.dialog_default);
            LinearLayout bodyLayout = (LinearLayout)alert.findViewById(R.id.body_layout);
            LinearLayout buttonLayout = (LinearLayout)alert.findViewById(R.id.button_layout);
            TextView titleTextView = (TextView)alert.findViewById(R.id.title_text);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            // The button gets 2 dp side margins and the body text 15 dp above and below, converted
            // to pixels for the screen density.
            param.setMargins(convertDipToPixels(2.0f),0,convertDipToPixels(2.0f),0);

            LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            param2.setMargins(0,convertDipToPixels(15f),0,convertDipToPixels(15.0f));

            String title_text = jObject.has("title") ? jObject.getString("title") : dialog_title;
            titleTextView.setText(title_text);

            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView body_text = (TextView) inflater.inflate(R.layout.view_text, null);
            body_text.setText(jObject.getString("msg"));
            body_text.setLayoutParams(param2);

            LinearLayout btnLayout = (LinearLayout) inflater.inflate(R.layout.view_button_one, null);
            btnLayout.setLayoutParams(param);
            Button btnOK = (Button) btnLayout.findViewById(R.id.default_one_button);
            btnOK.setText(btn_ok);

            bodyLayout.addView(body_text);
            buttonLayout.addView(btnLayout);

            // 버튼선택 실행
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    JSONObject jsonObj = new JSONObject();

                    try {
                        jsonObj.put("STATUS", "0");
                        jsonObj.put("MSG", "SUECCESS");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback(cbId, jsonObj.toString());
                }
            });


            alert.show();

        } catch (JSONException e) {  // JSONException 발생
            e.printStackTrace();
        }

        return alert;
    }


}
