package com.samsung.vd.helptetheringrec;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import org.json.JSONException;
import org.json.JSONObject;

public class HybridClass {

	private Context mContext;
	public String btn_ok = "확인";
	public String btn_cancel = "취소";
	private Dialog lastDialog = null;
	private boolean isDialogDismiss = true;
	private boolean isSecondDialogDismiss = true;

    Dialog prodDialog = null;
	public RmhServiceUtil rmhUtil;

	/**
	 * <pre>
	 * 용도 : 제품 상세 정보 조회 화면
	 * @param cbId
	 * @param arg : {"nick_name":"닉네임", "model_name":"모델명", "fw_version":"펌웨어버전", "sn_number":"시리얼번호", "model_id":"모델id", "version":"버전", "length":"150", "check_length":"%s자 까지 입력 할 수 있습니다.", "check_model_name":"영문(대문자),숫자만 입력 할 수 있습니다.", "check_model_id":"영문(대문자),숫자만 입력 할 수 있습니다.", "check_version":"숫자만 입력 할 수 있습니다."}
	 * </pre>
	 */
	public void productDialog(final String cbId, final String arg) {
		// isDialogDismiss is shared with swUpgradeConfirm, so while either dialog is open the
		// other cannot be opened. It is reset only in the dismiss listener or when parsing fails.
		if(isDialogDismiss){
			isDialogDismiss = false;
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				final JSONObject jsonData = jsonObj.getJSONObject("data");
				prodDialog = new Dialog(mContext, R.style.CustomTheme);
				prodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
				prodDialog.setOwnerActivity((Activity) mContext);
				prodDialog.setCancelable(true);
				prodDialog.setContentView(R.layout.dialog_product);

				final LinearLayout llyDefault = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_default);
				final LinearLayout llyEdit = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_edit);
				final LinearLayout llyModelNameEdit = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_model_name_edit);
				final LinearLayout llyFwVersionEdit = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_fw_version_edit);
				final LinearLayout llyFwVersion = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_fw_version);
				final LinearLayout llySnNumber = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_sn_number);
				Button btnEdit = (Button) prodDialog.findViewById(R.id.btn_dialog_product_edit);
				Button btnDelete = (Button) prodDialog.findViewById(R.id.btn_dialog_product_delete);
				Button btnCancel = (Button) prodDialog.findViewById(R.id.btn_dialog_product_cancel);
				Button btnConfirm = (Button) prodDialog.findViewById(R.id.btn_dialog_product_confirm);
				TextView tvNickName = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_nick_name);
				TextView tvLabelModelName = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_label_model_name);
				TextView tvLabelFwVersion = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_label_fw_version);
				TextView tvLabelSnNumber = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_label_sn_number);
				final TextView tvModelName = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_model_name);
				final TextView tvFwVersion = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_fw_version);
				TextView tvSnNumber = (TextView) prodDialog.findViewById(R.id.tv_dialog_product_sn_number);
				final EditText edtNickName = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_nick_name);
				final EditText edtModelName = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_model_name);
				final EditText edtModelId = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_model_id);
				final EditText edtVersion = (EditText) prodDialog.findViewById(R.id.edt_dialog_product_version);

				edtModelName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				edtModelId.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

				if("ACTIVE".equals("TEST")) {
					LinearLayout llyAdd = (LinearLayout) prodDialog.findViewById(R.id.lly_dialog_product_add);
					LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					String[] arrLabel = {"구매일자","펌웨어코드","모델ID","LocalSet","DUID","MAC주소","현재버전","최신버전"};
					String[] arrText = {jsonData.getString("PD"),jsonData.getString("FC"),jsonData.getString("MI"),jsonData.getString("LS"),jsonData.getString("DI"),jsonData.getString("MA"),jsonData.getString("VS"),jsonData.getString("NV")};
					for(int i=0; i<arrLabel.length; i++){
						LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_product_row, null);
						TextView tvLabel = (TextView) layout.findViewById(R.id.tv_dialog_product_label);
						TextView tvText = (TextView) layout.findViewById(R.id.tv_dialog_product_text);
						tvLabel.setText(arrLabel[i]);
						if(arrText[i].equals("MOBILE")){
							tvText.setText("-");
						} else{
							tvText.setText(arrText[i]);
						}
						llyAdd.addView(layout);
					}

				} else {
					// For a mobile_user the serial row is hidden and the firmware row takes the
					// bottom-row backgrounds so the table still looks closed off.
					if (jsonData.getString("RL").equals("mobile_user")) {
						llySnNumber.setVisibility(View.GONE);
						llyFwVersion.setBackgroundResource(R.drawable.bg_product_bottom);
						tvLabelFwVersion.setBackgroundResource(R.drawable.bg_product_bottom_label);
					} else {
						llySnNumber.setVisibility(View.VISIBLE);
						llyFwVersion.setBackgroundResource(R.drawable.bg_product_row);
						tvLabelFwVersion.setBackgroundResource(R.drawable.bg_product_label);
					}
				}

				tvNickName.setText(jsonData.getString("NN"));
				tvLabelModelName.setText(jsonObj.getString("model_name"));
				tvLabelFwVersion.setText(jsonObj.getString("fw_version"));
				tvLabelSnNumber.setText(jsonObj.getString("sn_number"));

				tvModelName.setText(jsonData.getString("MN"));
				tvFwVersion.setText(jsonData.getString("FW"));
				// A serial of "MOBILE" marks a device with no real serial and is shown as "-".
				if(jsonData.getString("SN").equals("MOBILE")){
					tvSnNumber.setText("-");
				} else {
					tvSnNumber.setText(jsonData.getString("SN"));
				}

				edtNickName.setText(jsonData.getString("NN"));
				edtModelName.setText(jsonData.getString("MN"));
				// The "T-" prefix is stripped for editing and added back on confirm, so the user
				// only ever types the bare ID.
				edtModelId.setText(jsonData.getString("MI").replace("T-", ""));
				String version = jsonData.getString("VS");
				// For a mobile_user a six-character version is shown as its last four characters,
				// matching the "00" + 4-digit form written back on confirm, e.g. "001234" becomes
				// "1234"; any other length is shown unchanged.
				if (jsonData.getString("RL").equals("mobile_user") && version.length() == 6) {
					version = version.substring(2, 6);
				}
				edtVersion.setText(version);

				edtNickName.setHint(jsonObj.getString("nick_name"));
				edtModelName.setHint(jsonObj.getString("model_name"));
				edtModelId.setHint(jsonObj.getString("model_id"));
				edtVersion.setHint(jsonObj.getString("version"));

				final String strLength = jsonObj.getString("length");
				// length comes from the caller's "length" value and bounds the nickname; the same
				// string is formatted into the check_length message so both stay consistent.
				final int length = rmhUtil.convertStringToInt(strLength);

				// 닉네임 길이조절
				edtNickName.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							if (s.length() > length) {
								// Restoring the text from beforeText undoes the last edit as a
								// whole, so a paste that overflows the limit is rejected entirely
								// rather than truncated. The setText re-enters this watcher, but
								// the restored text is within the limit so it does not loop.
								edtNickName.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), strLength), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 모델명 길이, 영문 대문자, 숫자만 가능하게 함
				edtModelName.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// Model names are capped at 12 characters; the "12" passed to
							// check_length must stay in step with this number.
							if (s.length() > 12) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "12"), Toast.LENGTH_SHORT).show();
							} else if (!s.toString().matches("^[A-Za-z0-9+]*$")) {
								edtModelName.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_name").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 모델ID 길이, 영문 대문자, 숫자만 가능하게 함
				edtModelId.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// Model IDs are capped at 20 characters and use the same character
							// rule as the model name.
							if (s.length() > 20) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "20"), Toast.LENGTH_SHORT).show();
							} else if (!s.toString().matches("^[A-Za-z0-9+]*$")) {
								edtModelId.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_model_id").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 버전 길이, 숫자만 가능하게 함
				edtVersion.addTextChangedListener(new TextWatcher() {
					String beforeText = "";

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try {
							// The version field accepts at most four characters, the same width
							// the confirm step requires for a mobile_user.
							if (s.length() > 4) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, String.format(jsonObj.getString("check_length"), "4"), Toast.LENGTH_SHORT).show();
							} else if (!s.toString().matches("^[0-9+]*$")) {
								edtVersion.setText(beforeText);
								Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						beforeText = s.toString();
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

				// 수정 버튼클릭 이벤트
				btnEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						llyDefault.setVisibility(View.GONE);
						llyEdit.setVisibility(View.VISIBLE);
						try {
							if (jsonData.getString("RL").equals("mobile_user")) {
								tvModelName.setVisibility(View.GONE);
								llyModelNameEdit.setVisibility(View.VISIBLE);
								tvFwVersion.setVisibility(View.GONE);
								llyFwVersionEdit.setVisibility(View.VISIBLE);
							}

							// Each cursor is moved to the end of its prefilled text so typing
							// appends rather than inserts at the start.
							edtNickName.setSelection(edtNickName.getText().toString().length());
							edtModelName.setSelection(edtModelName.getText().toString().length());
							edtModelId.setSelection(edtModelId.getText().toString().length());
							edtVersion.setSelection(edtVersion.getText().toString().length());

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// 삭제 버튼클릭 이벤트
				btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteProductInfo(cbId, arg);
					}
				});

				// 취소 버튼클릭 이벤트
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						llyDefault.setVisibility(View.VISIBLE);
						llyEdit.setVisibility(View.GONE);
						try {
							if (jsonData.getString("RL").equals("mobile_user")) {
								tvModelName.setVisibility(View.VISIBLE);
								llyModelNameEdit.setVisibility(View.GONE);
								tvFwVersion.setVisibility(View.VISIBLE);
								llyFwVersionEdit.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// 확인 버튼클릭 이벤트
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String strNickName = edtNickName.getText().toString().trim();
						String strModelName = edtModelName.getText().toString().trim();
						String strModelId = edtModelId.getText().toString().trim();
						String strVersion = edtVersion.getText().toString().trim();

						try {
							JSONObject jsonParam = new JSONObject();
							// Only mobile_user and mobile_qr produce a callback; for any other RL
							// the confirm button does nothing and the dialog stays open.
							if (jsonData.getString("RL").equals("mobile_user")) {
								if (TextUtils.isEmpty(strNickName) || TextUtils.isEmpty(strModelName) || TextUtils.isEmpty(strModelId) || TextUtils.isEmpty(strVersion)) {
									Toast.makeText(mContext, jsonObj.get("null").toString(), Toast.LENGTH_SHORT).show();
								} else {
									// Only an exactly four-digit version is accepted here, because
									// the derived FC, FW and VS values assume that width; shorter
									// input shows the check_version message and keeps the dialog
									// open.
									if (strVersion.length() == 4) {
										// These writes change jsonData itself, so the values stay
										// updated even if the callback is not delivered.
										jsonData.put("NN", strNickName);    // NICK_NAME
										jsonData.put("MN", strModelName);   // MODEL_NAME
										// The model ID and version are recombined into the derived
										// fields, e.g. ID "ABC1" and version "1234" give FW
										// "T-ABC1-1234", MI "T-ABC1" and VS/NV "001234".
										jsonData.put("FW", "T-" + strModelId + "-" + strVersion);   // FW_VERSION
										jsonData.put("FC", "SWU-OU_T-" + strModelId + "-" + strVersion + "-000000"); // FIRMWARE_CODE
										jsonData.put("MI", "T-" + strModelId);       // MODEL_ID
										jsonData.put("VS", "00" + strVersion);       // VERSION
										jsonData.put("NV", "00" + strVersion);       // NEW_VERSION

										jsonParam.put("STATUS", "0");
										jsonParam.put("MSG", "SUECCESS");
										jsonParam.put("DATA", jsonData);
										callback(cbId, jsonParam.toString());
										prodDialog.dismiss();
									} else {
										Toast.makeText(mContext, jsonObj.get("check_version").toString(), Toast.LENGTH_SHORT).show();
									}
								}
							} else if (jsonData.getString("RL").equals("mobile_qr")) {
								if (TextUtils.isEmpty(strNickName)) {
									Toast.makeText(mContext, jsonObj.get("null").toString(), Toast.LENGTH_SHORT).show();
								} else {
									jsonData.put("NN", strNickName);    // NICK_NAME

									jsonParam.put("STATUS", "0");
									jsonParam.put("MSG", "SUECCESS");
									jsonParam.put("DATA", jsonData);
									callback(cbId, jsonParam.toString());
									prodDialog.dismiss();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

				prodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isDialogDismiss = true;
					}
				});
				prodDialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isDialogDismiss = true;
			}
		}
	}

	/**
	 * <pre>
	 * 용도 : 제품 삭제 확인 팝업 (제품 정보 조회 화면 내부에서 실행)
	 * @param cbId
	 * @param arg : {"delete_title":"제품삭제", "delete_msg":"제품을 삭제 하시겠습니까?"}
	 * </pre>
	 */
	public void deleteProductInfo(final String cbId, final String arg) {
		// A separate flag from isDialogDismiss is needed because this dialog is opened while the
		// product dialog still holds that flag.
		if(isSecondDialogDismiss){
			isSecondDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);

				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnCancel = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnConfirm = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);

				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView tvContent = (TextView) inflater.inflate(R.layout.view_text, null);
				llyContent.addView(tvContent);

				tvTitle.setText(jsonObj.getString("delete_title"));
				tvContent.setText(jsonObj.getString("delete_msg"));

				btnCancel.setText(btn_cancel);
				btnConfirm.setText(btn_ok);

				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The product dialog is dismissed too, which clears isDialogDismiss
						// through its own listener, so a delete ends the whole flow.
						dialog.dismiss();
						prodDialog.dismiss();

						try {
							JSONObject jsonParam = new JSONObject();
							// STATUS "1" with MSG "DELETE" tells the caller the product was
							// removed, unlike the "0" success sent on confirm.
							jsonParam.put("STATUS", "1");
							jsonParam.put("MSG", "DELETE");
							callback(cbId, jsonParam.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						isSecondDialogDismiss = true;
					}
				});
				dialog.show();
			} catch (JSONException e) {
				e.printStackTrace();
				isSecondDialogDismiss = true;
			}
		}
	}

	/**
	 * Dismisses lastDialog only if it is still showing and always clears the reference, so
	 * repeated calls do nothing.
	 */
	private void lastDialogDismiss(String id, String arg) {
		try {
			if(lastDialog != null) {
				if(lastDialog.isShowing()) {
					lastDialog.dismiss();
				}
				lastDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <pre>
	 * 용도 : SW 업그레이드 확인 팝업
	 * @param cbId
	 * @param arg : {"title":"업그레이드 모니터링 중단", "msg":"SW 업그레이드 모니터링을 중단 하시겠습니까?", "btn_no":"아니오", "btn_yes":"예"}
	 * </pre>
	 */
	public void swUpgradeConfirm(final String cbId, String arg) {
		// Shares the isDialogDismiss guard with productDialog, so a second request while either
		// dialog is showing is silently ignored.
		if(isDialogDismiss){
			isDialogDismiss = false;
			final Dialog dialog = new Dialog(mContext, R.style.CustomTheme);
			try {
				final JSONObject jsonObj = new JSONObject(arg);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀제거
				dialog.setOwnerActivity((Activity) mContext);
				dialog.setCancelable(true);
				dialog.setContentView(R.layout.dialog_confirm);

				LinearLayout llyContent = (LinearLayout) dialog.findViewById(R.id.lly_dialog_confirm_content);
				TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dialog_confirm_title);
				Button btnNo = (Button) dialog.findViewById(R.id.btn_dialog_confirm_negative);
				Button btnYes = (Button) dialog.findViewById(R.id.btn_dialog_confirm_positive);

				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				TextView tvContent = (TextView) inflater.inflate(R.layout.view_text, null);
				llyContent.addView(tvContent);

				tvTitle.setText(jsonObj.getString("title"));
				tvContent.setText(jsonObj.getString("msg"));

				btnNo.setText(jsonObj.getString("btn_no"));
				btnYes.setText(jsonObj.getString("btn_yes"));

				btnNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						// If building the response fails, the callback still runs with whatever
						// fields were set, so the caller always receives a reply.
						JSONObject jsonObj = new JSONObject();
						try {
							// STATUS "1" means the user declined, and STATUS "0" below means the
							// user agreed.
							jsonObj.put("STATUS","1");
							jsonObj.put("MSG","NO");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callback(cbId, jsonObj.toString());
					}
				});

				btnYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						JSONObject jsonObj = new JSONObject();
						try {
							jsonObj.put("STATUS","0");
							jsonObj.put("MSG","YES");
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

}
