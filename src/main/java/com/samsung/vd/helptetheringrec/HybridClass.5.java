package com.samsung.vd.helptetheringrec;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HybridClass {
	private Context mContext;

	public String dialog_title = "안내";
	public String btn_ok = "확인";
	public String btn_cancel = "취소";
	public String btn_close = "닫기";
	public RmhServiceUtil rmhUtil;
	private boolean isDialogDismiss = true;
	private boolean isSecondDialogDismiss = true;

	/**
	 * Shows nothing and returns an unshown dialog; the caller must call show(). While a previous
	 * confirm is open, isSecondDialogDismiss is false and a new, unconfigured dialog is returned.
	 */
	public Dialog confirm(final String cbId, String arg) {
		final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
		if (isSecondDialogDismiss) {
			isSecondDialogDismiss = false;
			try {
				final JSONObject jsonObj = new JSONObject(arg);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				// Cancelable, yet back-press or outside-touch cancel has no listener:
				// isSecondDialogDismiss stays false and every later confirm returns a blank
				// dialog, with no callback sent.
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);

				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView)dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);
				TextView tvContent = (TextView) ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_text, null);

				llyContent.addView(tvContent);

				String strTitle;
				if (jsonObj.has("title")) {
					strTitle = jsonObj.getString("title");
				} else {
					strTitle = dialog_title;
				}
				tvTitle.setText(strTitle);
				tvContent.setText(jsonObj.getString("msg"));
				btnCancel.setText(btn_cancel);
				btnConfirm.setText(btn_ok);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();

						isSecondDialogDismiss = true;
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "-1");
							jsonObj.put("MSG", "CANCEL");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});

				btnConfirm.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();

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
			} catch (JSONException e) {
				e.printStackTrace();
				isSecondDialogDismiss = true;
			}
		}
		return dialog;
	}


	/**
	 * Not guarded against being opened twice, unlike confirm and versionCheckDialog;
	 * non-cancelable, so the close button is the only way out and always sends the CHECK state.
	 */
	public Dialog agreeDialog(final String cbId, String arg) {
		final Dialog dialog= new Dialog(mContext, R.style.CustomTheme);
		
		try {
			final JSONObject jsonObj = new JSONObject(arg);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity((Activity) mContext);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_default);
			
			LinearLayout bodyLayout = (LinearLayout) dialog.findViewById(R.id.body_layout);
			LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.button_layout);
			TextView titleTextView = (TextView) dialog.findViewById(R.id.title_text);
			LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			LinearLayout btnLayout = (LinearLayout) inflater.inflate(R.layout.view_button_one, null); 
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        
	        params.setMargins(convertDipToPixels(2), 0, convertDipToPixels(2), 0);
			params2.setMargins(convertDipToPixels(5), 0, convertDipToPixels(5), convertDipToPixels(5));
			params3.setMargins(convertDipToPixels(10), 0, convertDipToPixels(10), 0);

			String title_text;
			if (jsonObj.has("title")) {
				title_text = jsonObj.getString("title");
			}else{
				title_text = dialog_title;
			}
			titleTextView.setText(title_text);
			
			ScrollView default_scroll = (ScrollView)inflater.inflate(R.layout.view_scroll_text, null);
			default_scroll.setLayoutParams(params2);
			bodyLayout.setLayoutParams(params2);
			
			TextView default_scroll_text = (TextView) default_scroll.findViewById(R.id.default_scroll_text);
			final CheckBox agree_check = (CheckBox)inflater.inflate(R.layout.view_checkbox, null);
			agree_check.setLayoutParams(params3);
			
			default_scroll_text.setText(jsonObj.getString("msg"));
			agree_check.setText(jsonObj.getString("agree_text"));
			
			bodyLayout.addView(default_scroll);
			bodyLayout.addView(agree_check);

			Button btnClose = (Button)btnLayout.findViewById(R.id.default_one_button);
			
			btnClose.setText(btn_close);
			
			
			btnLayout.setLayoutParams(params);
		    
			buttonLayout.addView(btnLayout);

			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("STATUS", "0");
						jsonObj.put("MSG", "SUECCESS");
						jsonObj.put("CHECK", agree_check.isChecked());
	                } catch (JSONException e) {
						e.printStackTrace();
					}

					// The callback is sent before dismissing, so the result goes out even if
					// dismissal fails.
					callback(cbId, jsonObj.toString());
		            dialog.dismiss();
				}
			});
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();		
		}

		return dialog;
	}
	
	/**
	 * With agree_info true, a summary is shown first with cancel and full-text buttons; the
	 * full-text button switches in place to agree_msg and the checkbox. Cancel dismisses without
	 * any callback.
	 */
	public Dialog agreeInfoDialog(final String cbId, String arg) {
		final Dialog dialog= new Dialog(mContext, R.style.CustomTheme);

		try {
			final JSONObject jsonObj = new JSONObject(arg);
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity((Activity) mContext);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_default);
			
			LayoutInflater inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout bodyLayout = (LinearLayout) dialog.findViewById(R.id.body_layout);
			LinearLayout buttonLayout = (LinearLayout) dialog.findViewById(R.id.button_layout);
			final LinearLayout buttonCloseLayout = (LinearLayout)inflater.inflate(R.layout.view_button_one, null); 
			ScrollView scrollView = (ScrollView)inflater.inflate(R.layout.view_scroll_text, null);
			
			TextView tvTitle = (TextView) dialog.findViewById(R.id.title_text);
			final TextView tvContent = (TextView) scrollView.findViewById(R.id.default_scroll_text);
			final CheckBox chkAgree = (CheckBox)inflater.inflate(R.layout.view_checkbox, null);
			final Button btnCancel = (Button)inflater.inflate(R.layout.view_button, null); 
			final Button btnAgreeList = (Button)inflater.inflate(R.layout.view_button, null); 
			final Button btnClose = (Button)buttonCloseLayout.findViewById(R.id.default_one_button);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
	        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        
	        params.setMargins(convertDipToPixels(2), 0, convertDipToPixels(2), 0);
			params2.setMargins(convertDipToPixels(5), 0, convertDipToPixels(5), convertDipToPixels(5));
			params3.setMargins(convertDipToPixels(10), 0, convertDipToPixels(10), 0);
			
			bodyLayout.setLayoutParams(params2);

			buttonCloseLayout.setLayoutParams(params);
			scrollView.setLayoutParams(params2);
			
			btnAgreeList.setLayoutParams(params);
			btnCancel.setLayoutParams(params);
			
			chkAgree.setLayoutParams(params3);
			
			chkAgree.setText(jsonObj.getString("agree_text"));

			btnClose.setText("닫기");
			btnCancel.setText("취소");
			btnAgreeList.setText("전문보기");

			// agree_info is required; without it the whole dialog build fails and an unshown
			// dialog is returned.
			final boolean agreeInfo = jsonObj.getBoolean("agree_info");

			if(agreeInfo)
			{
				chkAgree.setVisibility(View.GONE);
				buttonCloseLayout.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnAgreeList.setVisibility(View.VISIBLE);
				tvTitle.setText("안내");
				tvContent.setText(jsonObj.getString("agree_info_msg"));
			}
			else
			{
				chkAgree.setVisibility(View.VISIBLE);
				buttonCloseLayout.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnAgreeList.setVisibility(View.GONE);
				// agree_title and agree_msg are only read here when agree_info is false; in the
				// other case agree_msg is read on click, where a missing key is only logged.
				tvTitle.setText(jsonObj.getString("agree_title"));
				tvContent.setText(jsonObj.getString("agree_msg"));
			}

			bodyLayout.addView(scrollView);
			bodyLayout.addView(chkAgree);
			
			buttonLayout.addView(buttonCloseLayout);
			buttonLayout.addView(btnCancel);
			buttonLayout.addView(btnAgreeList);

			btnClose.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {  

					try {
						JSONObject sendjsonObj = new JSONObject();
						sendjsonObj.put("STATUS", "0");
						sendjsonObj.put("MSG", "SUECCESS");
						sendjsonObj.put("CHECK", chkAgree.isChecked());
						callback(cbId, sendjsonObj.toString());
					}catch(JSONException e) {
						e.printStackTrace();
					}

					dialog.dismiss();
				}
	        });
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {  
					dialog.dismiss();
				}
	        });
			
			btnAgreeList.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {  
					try {
						chkAgree.setVisibility(View.VISIBLE);
						buttonCloseLayout.setVisibility(View.VISIBLE);
						btnCancel.setVisibility(View.GONE);
						btnAgreeList.setVisibility(View.GONE);
						tvContent.setText(jsonObj.getString("agree_msg"));
					}catch(JSONException e) {
						e.printStackTrace();
					}	
				}
	        });
			
			dialog.show();
		} catch (JSONException e) {
			e.printStackTrace();		
		}

		return dialog;
	}

	public Dialog versionCheckDialog(final String cbId, String arg) {
		final Dialog dialog= new Dialog(mContext, R.style.CustomTheme);
		
		// Only one version dialog at a time; the flag is cleared by the dismiss listener, which
		// covers both buttons and back-press cancel.
		if(isDialogDismiss)
		{
			isDialogDismiss = false;
			
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_version_check);

				TextView tvTitle = (TextView) dialog.findViewById(R.id.title_text);
				TextView tvNowVersion = (TextView) dialog.findViewById(R.id.text_now_version);
				TextView tvTitleNowVersion = (TextView) dialog.findViewById(R.id.title_now_version);
				TextView tvNewVersion = (TextView) dialog.findViewById(R.id.text_new_version);
				TextView tvTitleNewVersion = (TextView) dialog.findViewById(R.id.title_new_version);
				Button btnAction = (Button)dialog.findViewById(R.id.button_action);
				Button btnClose = (Button)dialog.findViewById(R.id.button_close);

				String title_text;
				if (jsonObj.has("title")) {
					title_text = jsonObj.getString("title");
				}else{
					title_text = dialog_title;
				}
				tvTitle.setText(title_text);
				tvNowVersion.setText(jsonObj.getString("nowVersion"));
				tvNewVersion.setText(jsonObj.getString("newVersion"));
				tvTitleNowVersion.setText(jsonObj.getString("nowVersionTitle"));
				tvTitleNewVersion.setText(jsonObj.getString("newVersionTitle"));
				btnAction.setText(jsonObj.getString("btn_action"));
				if(jsonObj.getBoolean("isGoMarket"))
				{
					btnAction.setBackgroundResource(R.drawable.button_type4);
				}
				btnClose.setText(btn_close);
				
				btnClose.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {  
						dialog.dismiss();
					}
		        });
				// When isGoMarket is false the action button does nothing and leaves the dialog
				// open.
				btnAction.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {  
						try {
							if(jsonObj.getBoolean("isGoMarket"))
							{
								dialog.dismiss();
								goMarket("", "");
							}
						} catch (JSONException e) {
							e.printStackTrace();		
						}
					}
				});
				
				// 다이얼로그 해제도 확인 
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				     @Override
				     public void onDismiss(DialogInterface dialog) 
				     {
				    	 isDialogDismiss = true;
				     }
				}); 
				dialog.show();
			
			} catch (JSONException e) {
				e.printStackTrace();	
				// Build failed before the dismiss listener was set, so the guard is reset here
				// instead.
				isDialogDismiss = true;
			}
		}
		
		return dialog;
	}
	
	
	
	/**
	 * @methodName 				: getProductInfo
	 * @Method description  	: 시스템에 저장된 Product 정보 Return
	*/
	public void getProductInfo(String cbId, String arg) {		
		try {
			String productInfo = rmhUtil.getStringProduct();

			JSONObject jsonObj = new JSONObject();
			// An empty product string still reports PRODUCT; the failure status is the literal
			// "=1".
			if(TextUtils.isEmpty(productInfo)) {

				jsonObj.put("STATUS", "=1");
				jsonObj.put("MSG", "FAIL");

			}else {

				jsonObj.put("STATUS", "0");
				jsonObj.put("MSG", "SUCCESS");

			}
			jsonObj.put("PRODUCT", productInfo);

			callback(cbId, jsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * @methodName 				: addProductInfo
	 * @Method description  	: 아래 추가된 Product 정보를 추가한다.
	*/
	public void addProductInfo(String cbId, String arg) {
		try {

			// The two literals never match, so this log line never runs.
			if("ACTIVE".equals("TEST")) Log.e("addProductInfo", "addProductInfo : " + arg);
			
			JSONArray jsonArr = rmhUtil.getJSONArrayProduct();
			
			// A missing stored list starts a fresh one; an empty arg saves nothing and no callback
			// is ever sent.
			if(jsonArr == null) {
				jsonArr = new JSONArray();
			}

			if(!TextUtils.isEmpty(arg)){
				JSONObject jsonObj = new JSONObject(arg);
				jsonArr.put(jsonObj);
				rmhUtil.saveProductInfo(jsonArr);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * @methodName 				: saveProductInfo
	 * @Method description  	: Product 정보를 저장한다.
	 */
	public void saveProductInfo(String cbId, String arg) {
		try {
			JSONArray jsonArr = null;

			// An empty arg saves an empty array, clearing the stored products.
			if(!TextUtils.isEmpty(arg)){
				jsonArr = new JSONArray(arg);
			}else{
				jsonArr = new JSONArray();
			}
			
			rmhUtil.saveProductInfo(jsonArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	/**
	 * @methodName 				: swUpgradeCount
	 * @Method description  	: SW업그레이드가 필요한 product의 갯수
	 */
	public void swUpgradeCount(String cbId, String arg) {

		try {
			JSONArray jsonArr = rmhUtil.getJSONArrayProduct();
			int count = rmhUtil.swUpgradeCount(jsonArr);

			JSONObject jsonParam = new JSONObject();
			// Zero counts as failure; COUNT is sent only when positive.
			if(count > 0){
				jsonParam.put("STATUS", "0");
				jsonParam.put("MSG", "SUCCESS");
				jsonParam.put("COUNT", count);

			}else{
				jsonParam.put("STATUS", "1");
				jsonParam.put("MSG", "FAIL");
			}

			// A cbId of "-1" runs the count without calling back; a null cbId throws here.
			if(!cbId.equals("-1")) {
				callback(cbId, jsonParam.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void getSwUpgradeVersion(final String cbId, final String arg) {
		try{
			final JSONObject jsonObj = new JSONObject();
			Thread thread = new Thread() {

				boolean isCheck = false;

				@Override
				public void run() {
					HttpClient httpClient = getHttpClient();
					String strToken = RmhServiceUtil.PROXY_SERVER+"token";
					try {

						JSONObject jsonParam = new JSONObject(arg);
						SharedPreferences pref = mContext.getSharedPreferences("pref", Context.MODE_MULTI_PROCESS);

						// An empty JSON object in arg skips every request; with no network call
						// made, isCheck stays false and the callback reports STATUS -999.
						if(jsonParam.length() > 0) {
							SAXParserFactory factory = SAXParserFactory.newInstance();
							SAXParser parser = factory.newSAXParser();
							XMLReader reader= parser.getXMLReader();
							// One handler and reader serve both the token response and the
							// firmware-list response; rsp_stat is read again after the second
							// parse, so each parse must replace the values of the first.
							SaxHandler handler = new SaxHandler();
							reader.setContentHandler(handler);
							// External entities in the server response are never resolved
							reader.setEntityResolver(new EntityResolver() {
								@Override
								public InputSource resolveEntity(String publicId, String systemId) {
									return new InputSource(new StringReader(""));
								}
							});

							URI urlToken = new URI(strToken);
							HttpGet httpGet = new HttpGet();
							httpGet.setURI(urlToken);
							httpGet.addHeader("UID", pref.getString("MOBILE_UID",""));
							httpGet.addHeader("SUID", pref.getString("MOBILE_SUID",""));

							HttpResponse responseGetData = httpClient.execute(httpGet);
			                String strGetData = EntityUtils.toString(responseGetData.getEntity(),"UTF-8");
			                
			                if(!TextUtils.isEmpty(strGetData)) {
			                	InputStream getInputStream = new ByteArrayInputStream(strGetData.getBytes("utf-8"));
				                reader.parse(new InputSource(getInputStream));
				                
				                // If rsp_stat is missing, getData may return null and equals would
				                // throw; that exception is not among those caught below and would
				                // end the thread before any callback.
				                if(handler.getData("rsp_stat").equals("ok"))
				                {
				                	String strFwList = RmhServiceUtil.PROXY_SERVER+"fwlist";
									URI urlFwList = new URI(strFwList);
									HttpPost httpPost = new HttpPost();
									httpPost.setURI(urlFwList);
									httpPost.addHeader("UID", pref.getString("MOBILE_UID",""));
									httpPost.addHeader("TOKEN", handler.getData("token"));
				                	
				                	//Firmware Version Update 	
									String version = jsonParam.getString("VS");

									// For mobile_user, a version longer than 6 characters keeps
									// characters 2..5 behind "00", e.g. "T1234567" becomes
									// "001234"; a 4-character one gets "00" prefixed, e.g. "1234"
									// becomes "001234"; other lengths pass unchanged.
									if(jsonParam.getString("RL").equals("mobile_user"))
									{
										if(version.length() > 6)
										{
											version = "00" + version.substring(2, 6); 
										}
										else if(version.length() == 4)
										{
											version = "00" + version;
										}
									}
									else
									{
										version = rmhUtil.getSplitVersion(version);
									}
					                // The body is sent raw, not URL-encoded, so values from arg
					                // containing '&' or '=' change the query; note the literal "+"
					                // appended after modelid.
					                String strEntity = "Query="
																+"type=fw_info"
																+"&modelid=" + jsonParam.getString("MI") + "+"
																+"&version=" + version
																+"&firmcode=" + jsonParam.getString("FC")
																+"&ip="
																+"&requestlocation=" + jsonParam.getString("RL");
					                StringEntity entity = new StringEntity(strEntity);
					                httpPost.setEntity(entity);
				                	
				                	HttpResponse responseUrl = httpClient.execute(httpPost);
				                	
				            		String strPostData = EntityUtils.toString(responseUrl.getEntity(),"UTF-8");
					                InputStream inputStream = new ByteArrayInputStream(strPostData.getBytes("utf-8"));
					                reader.parse(new InputSource(inputStream));
					                
					                if(handler.getData("rsp_stat").equals("ok"))
					                {
								        isCheck = true;
					                	jsonObj.put("STATUS", "0");
					                	jsonObj.put("MSG", "SUECCESS");
					                	jsonObj.put("COUNT", handler.getData("fwlist_count"));
					                	
					                	// NEW_VERSION is added only when the server lists at least
					                	// one firmware; COUNT is the server's string, not a
					                	// number.
					                	if(!handler.getData("fwlist_count").equals("0"))
					                	{
					                		String newVersion = handler.getData("firmware_version");
											if(jsonParam.getString("RL").equals("mobile_user"))
											{
												// For mobile_user the new version is re-prefixed
												// with "00" so it matches the format built for the
												// request.
												newVersion = "00" + rmhUtil.getSplitVersion(newVersion);
											}
					                		jsonObj.put("NEW_VERSION", newVersion);
					                	}
					                	
					                }else{
					                	isCheck = true;
					                	jsonObj.put("STATUS", "-1");
					                	jsonObj.put("MSG", handler.getData("err_msg"));
					                	jsonObj.put("CODE", handler.getData("err_code"));
					                }
				                }
			                }
						}
					} catch (URISyntaxException e1) {
						e1.printStackTrace();
					} catch (ClientProtocolException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (ParserConfigurationException e1) {
						e1.printStackTrace();
					} catch (SAXException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					// Any exception above leaves isCheck false, so the caller always gets exactly
					// one callback, with -999/ERROR as the catch-all result.
					try {
						if(!isCheck) 
						{
							jsonObj.put("STATUS", "-999");
							jsonObj.put("MSG", "ERROR");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

                	// This runs on the worker thread, not the UI thread, so callback must be
                	// callable off the main thread.
                	callback(cbId, jsonObj.toString());
				}
			};

			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
