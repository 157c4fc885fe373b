/*
 * Reads the list of products saved as JSON in preferences, asks a firmware proxy for each
 * product's newest version, stores that as NV, and sets the launcher badge to the number of
 * products whose NV is higher than their VS. pollingSwUpgrade first GETs a token and parses the
 * XML reply with SaxHandler, then POSTs one query per product, parsing each reply with the same
 * handler. saveProductInfo writes the updated array back to the same preference key, then counts
 * upgrades with swUpgradeCount and broadcasts the badge. Version strings are compared as integers
 * through getSplitVersion and convertStringToInt.
 */
package com.samsung.vd.helptetheringrec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RmhServiceUtil {

	/**
	 * Set only by the first getInstance call; every method here reads preferences and sends
	 * broadcasts through it.
	 */
	public static Context mContext;
	private static RmhServiceUtil instance;
	
	private RmhServiceUtil() {}
	
	/**
	 * A context passed after the first call is ignored, because the instance and mContext are kept
	 * from that first call.
	 */
	public synchronized static RmhServiceUtil getInstance(Context context) {
		if(instance == null) {
			instance = new RmhServiceUtil();
			mContext = context;
		}
		return instance;
	}
	
	//프로덕트 정보를 불러오고 Badgecount를 설정해 주는 클래스
	public static String PROXY_SERVER				= "https://fw-proxy.example/openapi/";
	public static final String PROXY_GET_TOKEN			= "token";
	public static final String PROXY_POST_FWLIST			= "fwlist";

	
	//프로덕트 정보 불러오기
	public synchronized String getStringProduct() {
		String productInfo="";
		// The file name "pref" and key "productInfo" must match saveProductInfo, which writes the
		// array this method reads back.
		SharedPreferences pref = mContext.getSharedPreferences("pref", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
		productInfo = pref.getString("productInfo", "");
		return productInfo;
	}
	
	/**
	 * Returns null when nothing is stored or the text is not a JSON array, so callers must check
	 * for null, as pollingSwUpgrade does.
	 */
	public synchronized JSONArray getJSONArrayProduct() {
		JSONArray jsonArray=null;
		try {
			String productInfo = getStringProduct();
			if(!TextUtils.isEmpty(productInfo)) {
				jsonArray = new JSONArray(productInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	
	/**
	 * 저장되어 있는 프로덕트 정보를 불러와서 프로덕트별로 
	 * rmh에 접속하여 최근 버전정보를 가져와 저장 하고
	 * 최근 버전을 가지고 있는 프로덕트 갯수를 헤아려 배지 카운트로 보여줌
	 */
	//프로덕트 정보 업데이트 및 배지 카운트 설정
	public synchronized void pollingSwUpgrade() {
		// The network work runs on a new thread, so this method returns before polling ends;
		// synchronized guards only the thread start, not the run.
		Thread thread = new Thread(){
			public void run(){
				final HttpClient httpClient		= getHttpClient();
				final String proxy_url_token	= PROXY_SERVER+PROXY_GET_TOKEN;
				
				try{
					SharedPreferences pref			= mContext.getSharedPreferences("pref", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
					
					JSONArray productArray = getJSONArrayProduct();
					
					if (productArray != null && productArray.length()>0) {
						
						final SAXParserFactory spf = SAXParserFactory.newInstance();
						final SAXParser sp = spf.newSAXParser();
						final XMLReader xr = sp.getXMLReader();
						// One handler is reused for the token reply and every fwlist reply; it
						// starts each reply from an empty map.
						final SaxHandler handler = new SaxHandler();
						
						xr.setContentHandler(handler);
						
						URI uri = new URI(proxy_url_token);
						HttpGet httpGet = new HttpGet();
						httpGet.setURI(uri);
						// A missing UID or SUID in preferences is sent as an empty header value.
						httpGet.addHeader("UID", pref.getString("MOBILE_UID", ""));
						httpGet.addHeader("SUID", pref.getString("MOBILE_SUID", ""));
						
						HttpResponse response = httpClient.execute(httpGet);
						HttpEntity entity = response.getEntity();
						String tokenString = EntityUtils.toString(entity, "UTF-8");
						
						if(!TextUtils.isEmpty(tokenString)) {
							InputStream inputStream = new ByteArrayInputStream(tokenString.getBytes("utf-8"));
							xr.parse(new InputSource(inputStream));
							
							// getData returns an empty string for a tag the reply lacked, so
							// equals never sees null here.
							String result = handler.getData("rsp_stat");
							
							if(result.equals("ok")) {
								String proxy_url_fwlist = PROXY_SERVER+PROXY_POST_FWLIST;
								URI uri_fwlist = new URI(proxy_url_fwlist);
								HttpPost httpPost = new HttpPost();
								httpPost.setURI(uri_fwlist);
								httpPost.addHeader("UID", pref.getString("MOBILE_UID", ""));
								httpPost.addHeader("TOKEN", handler.getData("token"));
								
								// One HttpPost is reused, and each product replaces its entity
								// before it is executed.
								for(int i = 0;i < productArray.length();i++) {
									JSONObject finalJObj = productArray.getJSONObject(i);

									String dbVersionFull = finalJObj.getString("VS");
									
									String strVersion = "";
									// For mobile_user, VS "12345678" (longer than 6) becomes
									// "00"+"3456" = "003456", and VS "1234" becomes "001234";
									// other lengths are sent as they are.
									if(finalJObj.getString("RL").equals("mobile_user")){
										strVersion=dbVersionFull;
										if(strVersion.length()>6)
											strVersion = "00"+strVersion.substring(2, 6);
										else if(strVersion.length()==4){
											strVersion = "00"+strVersion;
										}
									}else
										strVersion = getSplitVersion(dbVersionFull);								
									
									String strEntity="Query=type=fw_info&modelid="+finalJObj.getString("MI")+"+&version="+strVersion+"&firmcode="+finalJObj.getString("FC")+"&ip=&requestlocation="+finalJObj.getString("RL");
									StringEntity se = new StringEntity(strEntity);
									httpPost.setEntity(se);
									
									HttpResponse fwListResponse = httpClient.execute(httpPost);
									HttpEntity fwListEntity = fwListResponse.getEntity();
									String fwListResultString = EntityUtils.toString(fwListEntity, "UTF-8");
									
									InputStream fwListInputStream = new ByteArrayInputStream(fwListResultString.getBytes("utf-8"));
									// An empty reply has nothing to parse; the product is skipped below.
									if(!TextUtils.isEmpty(fwListResultString))
										xr.parse(new InputSource(fwListInputStream));
									
									// NV is set only when the reply was non-empty, its rsp_stat is
									// "ok" and fwlist_count is not "0"; otherwise the product
									// keeps its old NV.
									if(!TextUtils.isEmpty(fwListResultString) && handler.getData("rsp_stat").equals("ok") && !handler.getData("fwlist_count").equals("0")) {
										String locationVersion = handler.getData("firmware_version");
										if(productArray.getJSONObject(i).get("RL").equals("mobile_user")){
											// For mobile_user, firmware_version "1300.5" is stored
											// as "00"+"1300" = "001300".
											locationVersion="00"+getSplitVersion(locationVersion);
										}
										productArray.getJSONObject(i).put("NV", locationVersion);
									}
								}
							}
							// Runs whenever the token reply was non-empty, even if its rsp_stat
							// was not "ok"; the array is then saved unchanged and the badge
							// recomputed.
							saveProductInfo(productArray);
						}
					}

				} catch (URISyntaxException e) {
					// Any exception here ends the thread before saveProductInfo, so nothing is
					// saved and the badge is left as it was.
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}	
		};
		thread.start();
	}
	
	/**
	 * commit writes synchronously, so the stored list is updated before the badge broadcast goes
	 * out.
	 */
	public synchronized void saveProductInfo(JSONArray productArray) {
		try {
			SharedPreferences pref			= mContext.getSharedPreferences("pref", Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor	= pref.edit();
			editor.putString("productInfo", productArray.toString());
			editor.commit();
			//BADGECOUNT 설정
			Log.e("PRODUCTINFO","#####################################");
			Log.e("PRODUCTINFO","productInfo : "+productArray.length());
			Log.e("PRODUCTINFO","#####################################");
			productBadgeCount(swUpgradeCount(productArray));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//새 버전(NV)이 현재 버전(VS)보다 큰 프로덕트 갯수
	public synchronized int swUpgradeCount(JSONArray jsonArray) {
		// A product without VS, NV or RL throws inside the loop; the catch then returns the count
		// of products checked before it.
		int count=0;
		JSONObject jsonObj=null;
		try {
			Log.e("swUpgradeCount","swUpgradeCount : "+jsonArray.length());
			for(int i=0;i<jsonArray.length();i++) {
				jsonObj = jsonArray.getJSONObject(i);
				String VS = jsonObj.getString("VS");
				// NV has its part after the first dot removed: "1300.2" becomes "1300".
				String NV = getSplitVersion(jsonObj.getString("NV"));		
				// Only mobile_qr products have VS split too; other VS values are compared whole.
				if(jsonObj.getString("RL").equals("mobile_qr")){
					VS=getSplitVersion(VS);
				}			
				// With NV "1300" and VS "1200", 1300 > 1200, so the product counts; unparseable
				// values become 0 and never count as newer than a valid version.
				if(convertStringToInt(NV)>convertStringToInt(VS)) {
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public synchronized void productBadgeCount(int count) {
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count_package_name", mContext.getPackageName());
		intent.putExtra("badge_count_class_name", "com.samsung.vd.helptetheringrec.WebViewActivity");
		intent.putExtra("badge_count", count);
		mContext.sendBroadcast(intent);
	}
	
	//점(.)이 있으면 첫 번째 점 앞부분을 반환
	public String getSplitVersion(String VS) {
		// Returns the text before the first dot, so "1300.5" gives "1300"; an empty string or one
		// with no dot is returned unchanged.
		try {
			if(!TextUtils.isEmpty(VS) && VS.indexOf(".")>-1) {
				String[] temp = VS.split("\\.");
				if(temp.length>0) {
					VS = temp[0];
					if(VS.length()==6) {
						VS.substring(2, 6);
					} else {
						VS.substring(0, 4);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return VS;
	}
	
	/**
	 * Builds a client whose connection manager can be shared by threads, with http on port 80 and
	 * https on 443; if setup throws, a default client is returned instead.
	 */
	public HttpClient getHttpClient() {
		
		HttpClient client = null;
		
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			
			HttpParams params = new BasicHttpParams();
			// Connecting gives up after 10 seconds and a read with no data after 15.
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 15000);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			
			client = new DefaultHttpClient(ccm,params);			
		}catch(Exception e)
		{
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	
	/**
	 * "007" gives "7"; "000" and "" give "0", since no non-zero character is found and the result
	 * stays empty.
	 */
	public static String removeHeadZero(String str) {
		char[] ch = str.toCharArray();
		String retStr = "";
		for(int i=0; i<ch.length; i++) {
			if(ch[i] != '0') {
				retStr = str.substring(i, str.length());
				break;
			}
		}
		retStr.trim();
		if(retStr.equals("")) retStr = "0";
		return retStr;
	}
	
	public static boolean isStringNumber(String str) {
		return Pattern.matches("^[0-9]+$", str);
	}
	
	/**
	 * "007" becomes "7", and "12.4" becomes "12" through Double and "%.0f"; empty or non-numeric
	 * input gives "0".
	 */
	public static String changeIntString(	String s )
	{
		String s_retString;
		s_retString = "0";

		try
		{
			if(s.length()>0)
			{
				s = removeHeadZero(s.trim());
				Double d = Double.valueOf(s);
				s_retString = String.format("%.0f", d);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			s_retString = "0";
		}

		return s_retString;
	}
	/**
	 * "1234" gives 1234; "99999999999" passes the digit check but overflows parseInt, and the
	 * caught exception leaves the result 0.
	 */
	public int convertStringToInt(String int_string)
	{
		int i_retValue;
		i_retValue = 0;

		try
		{
			int_string = changeIntString(int_string);
			if (isStringNumber(int_string))
			{
					i_retValue = Integer.parseInt(int_string);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return i_retValue;
	}	
}
