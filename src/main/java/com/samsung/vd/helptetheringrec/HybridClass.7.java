package com.samsung.vd.helptetheringrec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;

// Dialog handlers that build and show native dialogs from JSON arguments
// and report the user's choice back through callback().
public class HybridClass {
	private Context mContext;
	public RmhServiceUtil rmhUtil;
	// language
	public String dialog_title = "안내";
	public String btn_ok = "확인";
	public String btn_cancel = "취소";

	/**
	 * Allows only one dialog at a time. It is cleared by each dialog's dismiss listener, or when
	 * the JSON arguments fail to parse before show(). If it were never reset, every later request
	 * would be ignored.
	 */
	private boolean isDialogDismiss = true;
	
	public void swUpgradeDialog(final String cbId, String arg) {
		if(isDialogDismiss) {
			isDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// mContext must be an Activity. Any other Context throws ClassCastException, which
				// the JSONException catch does not handle.
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);
				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnReturn = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnUpdate = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);
				LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView tvContent = (TextView) li.inflate(R.layout.view_text, null);
				TextView tvUpdateConfirm = (TextView) li.inflate(R.layout.view_text, null);
				TextView tvVersion = (TextView) li.inflate(R.layout.view_text, null);
				
				llyContent.addView(tvContent);
				llyContent.addView(tvUpdateConfirm);
				llyContent.addView(tvVersion);

				tvTitle.setText(jsonObj.getString("title"));
				tvContent.setText(jsonObj.getString("msg"));
				// The time uses a 12-hour clock with an am/pm marker, for example "24/03/05 02:30
				// PM".
				tvUpdateConfirm.setText(jsonObj.getString("msg_update_confirm") + " : " + getNowDateTime("yy/MM/dd hh:mm a"));
				tvVersion.setText(jsonObj.getString("msg_current_version") + " : " + jsonObj.getString("current_version") + "\n" + jsonObj.getString("msg_new_version") + " : " + jsonObj.getString("new_version"));

				btnReturn.setText(jsonObj.getString("btn_return"));
				btnUpdate.setText(jsonObj.getString("btn_update"));
				
				btnReturn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							// STATUS "1" means the user chose to return. The update button reports
							// "0".
							jsonObj.put("STATUS", "1");
							jsonObj.put("MSG", "RETURN");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				btnUpdate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "0");
							jsonObj.put("MSG", "UPDATE");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing key or malformed arg throws before show(). The flag must be cleared
				// here because no dismiss listener will ever run.
				isDialogDismiss = true;
			}
		}
	}
	
	public void noProductDialog(final String cbId, String arg) {
		if(isDialogDismiss) {
			isDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_no_product);

				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_title);
				TextView tvContent = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_content);
				final TextView tvInput = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_negative);
				final TextView tvQrCode = (TextView) dialog.findViewById(R.id.tv_dialog_no_product_positive);
				final Button btnInput = (Button) dialog.findViewById(R.id.btn_dialog_no_product_negative);
				final Button btnQrcode = (Button) dialog.findViewById(R.id.btn_dialog_no_product_positive);
				
				tvTitle.setText(dialog_title);
				tvContent.setText(jsonObj.getString("msg"));
				tvInput.setText(jsonObj.getString("btn_input"));
				tvQrCode.setText(jsonObj.getString("btn_qrcode"));
				
				btnInput.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tvInput.setTextColor(Color.parseColor("#ffffff"));
							tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input_select), null);
							break;
						case MotionEvent.ACTION_MOVE:
							// During a move the pressed state drops once the finger leaves the
							// button. The label then goes back to its normal look before release.
							if(v.isPressed()) {
								tvInput.setTextColor(Color.parseColor("#ffffff"));
								tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input_select), null);
							} else {
								tvInput.setTextColor(Color.parseColor("#025196"));
								tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input), null);
							}
							break;
						case MotionEvent.ACTION_UP:
							tvInput.setTextColor(Color.parseColor("#025196"));
							tvInput.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_input), null);
							break;
						}
						// Returning false leaves the event unconsumed, so the click listener still
						// fires. The handling here only swaps the label colour and icon.
						return false;
					}
				});

				btnQrcode.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							tvQrCode.setTextColor(Color.parseColor("#ffffff"));
							tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr_select), null);
							break;
						case MotionEvent.ACTION_MOVE:
							if(v.isPressed()) {
								tvQrCode.setTextColor(Color.parseColor("#ffffff"));
								tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr_select), null);
							} else {
								tvQrCode.setTextColor(Color.parseColor("#025196"));
								tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr), null);
							}
							break;
						case MotionEvent.ACTION_UP:
							tvQrCode.setTextColor(Color.parseColor("#025196"));
							tvQrCode.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.icon_qr), null);
							break;
						}
						return false;
					}
				});
				
				btnInput.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							// Input reports STATUS "0" and QR code reports "1", the reverse of the
							// button order in swUpgradeDialog.
							jsonObj.put("STATUS", "0");
							jsonObj.put("MSG", "INPUT");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				btnQrcode.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS", "1");
							jsonObj.put("MSG", "QRCODE");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
		
	}
	
	public void doInputDialog(final String cbId, String arg) {
		if(isDialogDismiss) {
			isDialogDismiss = false;
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_input);
				// The keyboard stays hidden when the dialog opens and appears only after the user
				// taps a field.
				dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
				final LinearLayout llyDialog = (LinearLayout) dialog.findViewById(R.id.lly_dialog_input_layout);
				final LinearLayout llyBottom = (LinearLayout) dialog.findViewById(R.id.lly_dialog_input_bottom);
				final TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_input_title);
				final TextView tvExplain = (TextView) dialog.findViewById(R.id.tv_dialog_input_explain);
				final TextView tvModelName = (TextView) dialog.findViewById(R.id.tv_dialog_input_model_name);
				final TextView tvSwVersion = (TextView) dialog.findViewById(R.id.tv_dialog_input_sw_version);
				final EditText edtModelName = (EditText) dialog.findViewById(R.id.edt_dialog_input_model_name);
				final EditText edtModelId = (EditText) dialog.findViewById(R.id.edt_dialog_input_model_id);
				final EditText edtVersion = (EditText) dialog.findViewById(R.id.edt_dialog_input_model_version);
				final Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_input_negative);
				final Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_input_positive);
				// AllCaps turns typed letters into upper case. The pattern below still accepts
				// lower case and also accepts '+'.
				edtModelName.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
				edtModelId.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
				
				String privacy = "";
				// When msg_privacy is empty, no extra line break is added. The key must still
				// exist, or getString throws.
				if(jsonObj.getString("msg_privacy").length() > 0) {
					privacy = "<br>" + jsonObj.getString("msg_privacy");
				}
				// msg is rendered through Html.fromHtml, so the line breaks must be written as
				// <br> and not as "\n".
				String msg = jsonObj.getString("msg") + privacy + "<br><br>" + jsonObj.getString("msg_ex");
				
				tvTitle.setText(jsonObj.getString("title"));
				tvExplain.setText(Html.fromHtml(msg));
				tvModelName.setText(jsonObj.getString("model_name"));
				tvSwVersion.setText(jsonObj.getString("sw_version"));
				edtModelName.setHint(jsonObj.getString("model_name"));
				edtModelId.setHint(jsonObj.getString("model_id"));
				edtVersion.setHint(jsonObj.getString("version"));
				btnCancel.setText(btn_cancel);
				btnConfirm.setText(btn_ok);
				
				// Hide the bottom bar while the soft keyboard takes up the screen
				llyDialog.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        public void onGlobalLayout() {
			        	Rect r = new Rect();
			            llyDialog.getWindowVisibleDisplayFrame(r);
			            int screenHeight = llyDialog.getRootView().getHeight();
			            int keyboardHeight = screenHeight - r.bottom;
			            // This treats the gap below the visible frame as the keyboard once it
			            // exceeds 15% of the root height. For example, with a root 2000 tall and
			            // r.bottom at 1400, the gap is 600, which is over 300, so the bottom bar
			            // is hidden.
			            if (keyboardHeight > screenHeight * 0.15) {
			        		llyBottom.setVisibility(View.GONE);
			            } else {
			            	llyBottom.setVisibility(View.VISIBLE);
			            }
			        }
				});
				
				edtModelName.addTextChangedListener(new TextWatcher(){
					String beforeText = "";
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						try {
							// Text over 12 characters, or text with a character outside the
							// pattern, is replaced by the text saved in beforeTextChanged. That
							// setText runs this watcher again, but the restored text passes both
							// checks, so the revert does not repeat.
							if(arg0.length() > 12) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "12"), Toast.LENGTH_SHORT).show();
							} else if(!arg0.toString().matches("^[A-Za-z0-9+]*$")) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_name").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						beforeText = arg0.toString();
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						// After setText the cursor is moved to the end so the next keystroke
						// appends. This runs on every change, including a revert.
						edtModelName.setSelection(edtModelName.getText().length());
					}
				});
				
				edtModelId.addTextChangedListener(new TextWatcher(){
					String beforeText = "";
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						try {
							// This is the same revert-and-toast rule as the model name, with a
							// limit of 20 characters.
							if(arg0.length() > 20) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "20"), Toast.LENGTH_SHORT).show();
							} else if(!arg0.toString().matches("^[A-Za-z0-9+]*$")) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_id").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						beforeText = arg0.toString();
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						edtModelId.setSelection(edtModelId.getText().length());
					}
				});
				
				edtVersion.addTextChangedListener(new TextWatcher(){
					String beforeText = "";
					
					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						try {
							// Only digits and '+' pass. Four characters is the maximum, and the
							// confirm button requires exactly four.
							if(arg0.length() > 4) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "4"), Toast.LENGTH_SHORT).show();
							} else if(!arg0.toString().matches("^[0-9+]*$")) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
						beforeText = arg0.toString();
					}
					
					@Override
					public void afterTextChanged(Editable arg0) {
						edtVersion.setSelection(edtVersion.getText().length());
					}
				});
				
				// Cancel dismisses without a callback, so the caller gets no reply for this
				// choice.
				btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String strModelName = edtModelName.getText().toString();
						String strModelId = edtModelId.getText().toString();
						String strVersion = edtVersion.getText().toString();
						
						// All three fields are required. The message shown comes from the key
						// "null" in the arguments.
						if(TextUtils.isEmpty(strModelName) || TextUtils.isEmpty(strModelId) || TextUtils.isEmpty(strVersion)) {
							try {
								Toast.makeText(mContext, jsonObj.get("null").toString(), Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// The version must be exactly four digits. A shorter entry passes the
							// empty check but is rejected here.
							if(strVersion.length() != 4) {
								try {
									Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								JSONObject jsonParam = new JSONObject();
								// The dialog is dismissed before the callback, so the busy flag is
								// already cleared when the caller reacts.
								dialog.dismiss();
								
								try {
									JSONObject jsonData = new JSONObject();
									// These values are built from the two fields. For example, id
									// "ABC123" and version "1234" give FW "T-ABC123-1234", FC
									// "SWU-OU_T-ABC123-1234-000000", MI "T-ABC123" and VS
									// "001234".
									jsonData.put("MN", strModelName);
									jsonData.put("FW", "T-" + strModelId + "-" + strVersion);
									jsonData.put("FC", "SWU-OU_T-" + strModelId + "-" + strVersion + "-000000");
									jsonData.put("MI", "T-" + strModelId);
									jsonData.put("VS", "00" + strVersion);
									
									jsonParam.put("STATUS", "0");
									jsonParam.put("MSG", "SUECCESS");
									jsonParam.put("DATA", jsonData);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callback(cbId, jsonParam.toString());
							}
						}
					}
				});
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
		
	}
	
	public void nickNameDialog(final String cbId, String arg) {
		// This dialog does not read or set isDialogDismiss.
		try {
			Log.e("arg", "arg : " + arg);
			final JSONObject jsonObj = new JSONObject(arg);
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setOwnerActivity((Activity) mContext);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.dialog_alert_scroll);
			
			LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_scroll_content);
			TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_scroll_title);
			Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_scroll_positive);
			
			LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			TextView tvContent = (TextView) li.inflate(R.layout.view_text, null);
			TextView tvNickName = (TextView) li.inflate(R.layout.view_text, null);
			final EditText edtNickName = (EditText) li.inflate(R.layout.view_edittext, null);

			llyContent.addView(tvContent);
			llyContent.addView(tvNickName);
			llyContent.addView(edtNickName);

			String privacy = "";
			if(jsonObj.getString("msg_privacy").length() > 0) {
				privacy = "\n" + jsonObj.getString("msg_privacy");
			}
			tvContent.setText(jsonObj.getString("msg") + privacy + "\n\n" + jsonObj.getString("msg_ex"));
			tvTitle.setText(jsonObj.getString("title"));
			tvNickName.setText(jsonObj.getString("nickname"));
			btnConfirm.setText(btn_ok);
			
			final String strLength = jsonObj.getString("length");
			// The nickname limit comes from the arguments. strLength is also the text shown in the
			// length toast.
			final int length = rmhUtil.convertStringToInt(strLength);
			
			edtNickName.addTextChangedListener(new TextWatcher(){
				String beforeText = "";
				
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					try {
						// An over-long edit is replaced by the previous text. There is no
						// character-class check here.
						if(arg0.length() > length) {
							edtNickName.setText(beforeText);
							Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), strLength), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					beforeText = arg0.toString();
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					edtNickName.setSelection(edtNickName.getText().length());
				}
			});
			
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// trim() is used only to reject input that is blank or all spaces. DATA
					// carries the text exactly as typed.
					if(edtNickName.getText().toString().trim().length() > 0) {
						dialog.dismiss();
						JSONObject jsonParam = new JSONObject();
						try {
							jsonParam.put("STATUS", "0");
							jsonParam.put("MSG", "SUECCESS");
							jsonParam.put("DATA", edtNickName.getText().toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonParam.toString());
					} else {
						try {
							Toast.makeText(mContext, jsonObj.getString("nickname_check"), Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			
			dialog.show();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
}
