/*
 * Exercises each dialog the bridge can open for the page. A page call shows a dialog, and the test
 * takes it as the latest shown dialog. It reaches the dialog's widgets by view id or by child
 * index within a layout, clicks a button, and reads the JSON reply sent back under the call's
 * callback id. Several tests also check refusals, where a toast shows a text taken from the call's
 * argument and the dialog stays open.
 */
package com.samsung.vd.helptetheringrec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest extends AppTestSupport {

    /**
     * A bare run of JSON members without braces, spliced into larger argument objects. Its values
     * are the refusal texts: the null entry is shown for empty fields, and check_version for a
     * version of the wrong form.
     */
    private static final String INPUT_TEXTS = "\"check_length\":\"%s자 까지\",\"check_model_name\":\"영문,숫자만\","
            + "\"check_model_id\":\"영문,숫자만\",\"check_version\":\"숫자 4자리\",\"null\":\"모두 입력하세요\"";

    @Before
    public void setUp() {
        start();
    }

    /**
     * Fails the test unless the latest dialog is still showing, which catches a dialog that closed
     * too early.
     */
    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /**
     * Widgets without ids are reached by their position inside a layout, so the indexes used below
     * follow the order in which each dialog adds its views.
     */
    private static View child(Dialog dialog, int id, int index) {
        return ((ViewGroup) dialog.findViewById(id)).getChildAt(index);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void alertShowsTheMessageAndAnswersOnClose() throws Exception {
        String id = call("alert", "{\"msg\":\"안녕하세요\"}");
        Dialog dialog = shown();
        assertEquals("안내", text(dialog.findViewById(R.id.tv_dialog_alert_title)));
        assertEquals("안녕하세요", text(child(dialog, R.id.lly_dialog_alert_content, 0)));
        click(dialog, R.id.btn_dialog_alert_positive);
        assertEquals("0", reply(id).getString("STATUS"));
    }

    @Test
    public void confirmAnswersOkOrCancelAndShowsAgainAfterABackPress() throws Exception {
        String ok = call("confirm", "{\"msg\":\"진행할까요?\"}");
        click(shown(), R.id.btn_dialog_confirm_positive);
        assertEquals("0", reply(ok).getString("STATUS"));

        // The negative button answers with MSG CANCEL instead of STATUS 0.
        String cancel = call("confirm", "{\"msg\":\"진행할까요?\"}");
        click(shown(), R.id.btn_dialog_confirm_negative);
        assertEquals("CANCEL", reply(cancel).getString("MSG"));

        call("confirm", "{\"msg\":\"첫 번째\"}");
        // The back press closes the first confirm; after the looper idles, a new confirm opens
        // with its own message instead of being refused.
        shown().onBackPressed();
        waitFor(() -> true);
        call("confirm", "{\"msg\":\"두 번째\"}");
        assertEquals("두 번째", text(child(shown(), R.id.lly_dialog_confirm_content, 0)));
    }

    @Test
    public void lastDialogDismissClosesTheLastDialog() throws Exception {
        String id = call("alert", "{\"msg\":\"닫힐 안내\"}");
        Dialog dialog = shown();
        // lastDialogDismiss closes the alert, and the alert's callback still receives STATUS 0.
        call("lastDialogDismiss", "");
        assertFalse(dialog.isShowing());
        assertEquals("0", reply(id).getString("STATUS"));

        // A second dialog refused while a confirm is open leaves the confirm to be closed.
        call("confirm", "{\"msg\":\"열린 확인\"}");
        Dialog open = shown();
        call("alert", "{\"msg\":\"거절될 안내\"}");
        call("lastDialogDismiss", "");
        assertFalse(open.isShowing());
    }

    @Test
    public void spinnerAnswersThePickedIndexAndItem() throws Exception {
        String id = call("spinner", "{\"value\":\"name\",\"index\":0,\"data\":[{\"name\":\"TV\"},{\"name\":\"모니터\"}]}");
        Dialog dialog = shown();
        ListView list = (ListView) child(dialog, R.id.lly_dialog_no_title_content, 0);
        // Position 1 picks the second item, and child 1 of the bottom bar is the button that sends
        // the pick. The reply carries INDEX 1 and that item's JSON as DATAJSON.
        list.performItemClick(null, 1, 1);
        child(dialog, R.id.lly_dialog_no_title_bottom, 1).performClick();
        JSONObject reply = reply(id);
        assertEquals(1, reply.getInt("INDEX"));
        assertEquals("{\"name\":\"모니터\"}", reply.getString("DATAJSON"));
    }

    @Test
    public void callCenterInfoCallButtonDialsTheNumber() throws Exception {
        String id = call("callCenterInfo", "{\"data\":{\"ContactCenter\":\"1588-3366\"},\"message\":"
                + "{\"title\":\"고객센터\",\"content\":\"전화 상담\",\"btn1\":\"전화\",\"label\":\"고객센터\"}}");
        Dialog dialog = shown();
        // The call button is the content's second child and reads the label, a colon and the
        // ContactCenter number.
        Button call = (Button) child(dialog, R.id.lly_dialog_alert_content, 1);
        assertEquals("고객센터 : 1588-3366", text(call));
        call.performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        // Its click starts ACTION_DIAL with tel: followed by the ContactCenter value; the positive
        // button still answers STATUS 0 afterwards.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1588-3366", dial.getDataString());
        click(dialog, R.id.btn_dialog_alert_positive);
        assertEquals("0", reply(id).getString("STATUS"));

        // Without a contact centre number the call button opens the dialer with none.
        call("callCenterInfo", "{\"data\":{},\"message\":{\"title\":\"고객센터\",\"content\":\"전화 상담\",\"btn1\":\"전화\"}}");
        child(shown(), R.id.lly_dialog_alert_content, 1).performClick();
        assertEquals("tel:", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void serviceSupportShowsItsTableRows() throws Exception {
        String id = call("serviceSupport", "{\"title\":\"지원\",\"text\":\"예약 내용\",\"data\":"
                + "[{\"name\":\"모델\",\"value\":\"UN55\"},{\"name\":\"날짜\",\"value\":\"2026-12-13\"}]}");
        Dialog dialog = shown();
        // The table is the content's second child, with one row per data entry; each row's
        // right_text shows that entry's value.
        TableLayout table = (TableLayout) child(dialog, R.id.lly_dialog_confirm_content, 1);
        assertEquals(2, table.getChildCount());
        assertEquals("2026-12-13", text(table.getChildAt(1).findViewById(R.id.right_text)));
        click(dialog, R.id.btn_dialog_confirm_positive);
        assertEquals("0", reply(id).getString("STATUS"));
    }

    @Test
    public void noProductDialogAnswersInputOrQrCode() throws Exception {
        String arg = "{\"msg\":\"등록된 제품이 없습니다\",\"btn_input\":\"직접 입력\",\"btn_qrcode\":\"QR 코드\"}";
        String input = call("noProductDialog", arg);
        click(shown(), R.id.btn_dialog_no_product_negative);
        assertEquals("INPUT", reply(input).getString("MSG"));
        String qr = call("noProductDialog", arg);
        click(shown(), R.id.btn_dialog_no_product_positive);
        assertEquals("QRCODE", reply(qr).getString("MSG"));
    }

    @Test
    public void doInputDialogRefusesEmptyAndShortEntriesAndAnswersAGoodOne() throws Exception {
        String id = call("doInputDialog", "{\"title\":\"제품 등록\",\"msg\":\"입력\",\"msg_privacy\":\"\",\"msg_ex\":\"예\","
                + "\"model_name\":\"모델명\",\"sw_version\":\"SW 버전\",\"model_id\":\"모델ID\",\"version\":\"버전\"," + INPUT_TEXTS + "}");
        Dialog dialog = shown();
        // With every field empty, the text of the null entry is toasted.
        click(dialog, R.id.btn_dialog_input_positive);
        assertEquals("모두 입력하세요", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.edt_dialog_input_model_name)).setText("UN55");
        ((EditText) dialog.findViewById(R.id.edt_dialog_input_model_id)).setText("KTM2");
        ((EditText) dialog.findViewById(R.id.edt_dialog_input_model_version)).setText("123");
        // A three-digit version is refused with the check_version text, and the dialog stays open.
        click(dialog, R.id.btn_dialog_input_positive);
        assertEquals("숫자 4자리", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_dialog_input_model_version)).setText("1234");
        click(dialog, R.id.btn_dialog_input_positive);
        // The reply is built from the typed fields. Model id KTM2 and version 1234 give MI T-KTM2,
        // FW T-KTM2-1234, FC SWU-OU_T-KTM2-1234-000000 and VS 001234, while MN is the model name
        // as typed.
        JSONObject data = reply(id).getJSONObject("DATA");
        assertEquals("UN55", data.getString("MN"));
        assertEquals("T-KTM2-1234", data.getString("FW"));
        assertEquals("SWU-OU_T-KTM2-1234-000000", data.getString("FC"));
        assertEquals("T-KTM2", data.getString("MI"));
        assertEquals("001234", data.getString("VS"));
    }

    @Test
    public void nickNameDialogRefusesABlankNameAndAnswersAName() throws Exception {
        String id = call("nickNameDialog", "{\"title\":\"별명\",\"msg\":\"입력\",\"msg_privacy\":\"\",\"msg_ex\":\"예\","
                + "\"nickname\":\"별명\",\"length\":\"10\",\"check_length\":\"%s자 까지\",\"nickname_check\":\"별명을 입력하세요\"}");
        Dialog dialog = shown();
        EditText name = (EditText) child(dialog, R.id.lly_dialog_scroll_content, 2);
        // A name of spaces only counts as blank and is refused with the nickname_check text.
        name.setText("   ");
        click(dialog, R.id.btn_dialog_scroll_positive);
        assertEquals("별명을 입력하세요", ShadowToast.getTextOfLatestToast());
        name.setText("거실 TV");
        click(dialog, R.id.btn_dialog_scroll_positive);
        assertEquals("거실 TV", reply(id).getString("DATA"));
    }

    @Test
    public void agreeDialogAnswersTheCheckState() throws Exception {
        String id = call("agreeDialog", "{\"msg\":\"동의서\",\"agree_text\":\"동의합니다\"}");
        Dialog dialog = shown();
        ((CheckBox) child(dialog, R.id.body_layout, 1)).setChecked(true);
        click(dialog, R.id.default_one_button);
        assertTrue(reply(id).getBoolean("CHECK"));
    }

    @Test
    public void agreeInfoDialogFullTextButtonShowsTheAgreement() throws Exception {
        String id = call("agreeInfoDialog", "{\"agree_info\":true,\"agree_info_msg\":\"요약\",\"agree_msg\":\"전문\","
                + "\"agree_text\":\"동의합니다\"}");
        Dialog dialog = shown();
        assertEquals("요약", text(dialog.findViewById(R.id.default_scroll_text)));
        CheckBox agree = (CheckBox) child(dialog, R.id.body_layout, 1);
        // With agree_info true, the summary agree_info_msg shows first and the checkbox is hidden.
        assertEquals(View.GONE, agree.getVisibility());

        // Child 2 of the button layout swaps in the full agree_msg and shows the checkbox; left
        // unchecked, the reply's CHECK is false.
        child(dialog, R.id.button_layout, 2).performClick();
        assertEquals("전문", text(dialog.findViewById(R.id.default_scroll_text)));
        assertEquals(View.VISIBLE, agree.getVisibility());
        click(dialog, R.id.default_one_button);
        assertFalse(reply(id).getBoolean("CHECK"));
    }

    @Test
    public void versionCheckDialogActionGoesToTheMarket() {
        call("versionCheckDialog", "{\"nowVersion\":\"1.0\",\"newVersion\":\"1.1\",\"nowVersionTitle\":\"현재\","
                + "\"newVersionTitle\":\"최신\",\"btn_action\":\"업데이트\",\"isGoMarket\":true}");
        Dialog dialog = shown();
        // With isGoMarket true, the action button closes the dialog and opens the store page for
        // this app's package.
        click(dialog, R.id.button_action);
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.samsung.vd.helptetheringrec",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void swUpgradeConfirmAnswersYes() throws Exception {
        String id = call("swUpgradeConfirm", "{\"title\":\"중단\",\"msg\":\"중단할까요?\",\"btn_no\":\"아니오\",\"btn_yes\":\"예\"}");
        click(shown(), R.id.btn_dialog_confirm_positive);
        assertEquals("YES", reply(id).getString("MSG"));
    }

    @Test
    public void swUpgradeDialogAnswersUpdate() throws Exception {
        String id = call("swUpgradeDialog", "{\"title\":\"업그레이드\",\"msg\":\"새 버전\",\"msg_update_confirm\":\"확인 시각\","
                + "\"msg_current_version\":\"현재\",\"current_version\":\"1200\",\"msg_new_version\":\"최신\","
                + "\"new_version\":\"1300\",\"btn_return\":\"다음에\",\"btn_update\":\"업데이트\"}");
        Dialog dialog = shown();
        // The third content child joins each version to its title as title : value, one per line.
        assertEquals("현재 : 1200\n최신 : 1300", text(child(dialog, R.id.lly_dialog_confirm_content, 2)));
        click(dialog, R.id.btn_dialog_confirm_positive);
        assertEquals("UPDATE", reply(id).getString("MSG"));
    }

    /**
     * Builds a productDialog argument around a product's JSON, adding the field labels, a length
     * of 20 and the refusal texts.
     */
    private String product(String data) {
        return "{\"data\":" + data + ",\"nick_name\":\"별명\",\"model_name\":\"모델명\",\"fw_version\":\"펌웨어\","
                + "\"sn_number\":\"시리얼\",\"model_id\":\"모델ID\",\"version\":\"버전\",\"length\":\"20\"," + INPUT_TEXTS + "}";
    }

    @Test
    public void productDialogEditsAMobileUserProductAndRefusesAShortVersion() throws Exception {
        String id = call("productDialog", product("{\"NN\":\"거실\",\"MN\":\"UN55\",\"FW\":\"T-KTM2-1200\",\"SN\":\"MOBILE\","
                + "\"MI\":\"T-KTM2\",\"VS\":\"001200\",\"RL\":\"mobile_user\"}"));
        Dialog dialog = shown();
        // For this mobile_user product, whose SN is MOBILE, the serial number row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.lly_dialog_product_sn_number).getVisibility());
        click(dialog, R.id.btn_dialog_product_edit);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lly_dialog_product_fw_version_edit).getVisibility());
        EditText version = (EditText) dialog.findViewById(R.id.edt_dialog_product_version);
        // The edit field shows VS 001200 as 1200.
        assertEquals("1200", version.getText().toString());

        version.setText("130");
        click(dialog, R.id.btn_dialog_product_confirm);
        assertEquals("숫자 4자리", ShadowToast.getTextOfLatestToast());

        version.setText("1300");
        ((EditText) dialog.findViewById(R.id.edt_dialog_product_nick_name)).setText("안방");
        click(dialog, R.id.btn_dialog_product_confirm);
        // Confirming with 1300 rebuilds FW as T-KTM2-1300 and VS as 001300 from MI, and it closes
        // the dialog.
        JSONObject data = reply(id).getJSONObject("DATA");
        assertEquals("안방", data.getString("NN"));
        assertEquals("T-KTM2-1300", data.getString("FW"));
        assertEquals("001300", data.getString("VS"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void productDialogRenamesAQrProductAndDeletesOne() throws Exception {
        // This is a mobile_qr product whose VS and FW carry a .0 suffix; only the nickname is
        // edited here.
        String qr = product("{\"NN\":\"거실\",\"MN\":\"UN55\",\"FW\":\"T-KTM2-1200.0\",\"SN\":\"0A1B\","
                + "\"MI\":\"T-KTM2\",\"VS\":\"1200.0\",\"RL\":\"mobile_qr\"}");
        String rename = call("productDialog", qr);
        Dialog dialog = shown();
        click(dialog, R.id.btn_dialog_product_edit);
        ((EditText) dialog.findViewById(R.id.edt_dialog_product_nick_name)).setText("서재");
        click(dialog, R.id.btn_dialog_product_confirm);
        assertEquals("서재", reply(rename).getJSONObject("DATA").getString("NN"));
        // Idles the looper so that work posted by the rename runs before the next productDialog
        // opens.
        waitFor(() -> true);

        // The delete texts are added by inserting delete_title and delete_msg in front of the data
        // member of the same argument.
        String delete = call("productDialog", qr.replace("{\"data\"", "{\"delete_title\":\"제품삭제\",\"delete_msg\":\"삭제할까요?\",\"data\""));
        Dialog product = shown();
        // The delete button opens a second confirm titled with delete_title. Its positive button
        // answers DELETE and closes the product dialog too.
        click(product, R.id.btn_dialog_product_delete);
        Dialog confirm = shown();
        assertEquals("제품삭제", text(confirm.findViewById(R.id.tv_dialog_confirm_title)));
        click(confirm, R.id.btn_dialog_confirm_positive);
        assertEquals("DELETE", reply(delete).getString("MSG"));
        assertFalse(product.isShowing());
    }

    @Test
    public void regProductThenUpdateOtaAnswersOnUpdate() throws Exception {
        String id = call("RegProduct", "{\"version\":\"1155\"}");
        // ProgressDialog extends AlertDialog, so the wait passes over a progress dialog and stops
        // at the first other alert dialog, whose positive button produces the reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("function1", reply(id).getString("DATA"));
    }
}
