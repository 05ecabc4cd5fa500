/*
 * Collects a face-to-face lawyer reservation and posts it to the server. The reservation holds a
 * case description, a contact name, a phone number with an SMS code, a region, a law firm, an
 * arrival date and a time slot. Region and firm come back from SelectAddress and SelectLawyerFirm
 * through onActivityResult and are kept in province, city and firm, while the date and time come
 * from picker dialogs through the listener callbacks. Every click goes through onClick: finish
 * runs validateAndSubmit(true), which opens a confirmation dialog only when all checks pass, and
 * that dialog's sure button runs submitReservation. Server replies go to separate handler objects
 * that are given this activity.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.http.HttpApi;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.model.NoticeInfo;
import com.jalvinor.legalcloud.model.Region;
import com.jalvinor.legalcloud.model.Schedule;
import com.jalvinor.legalcloud.model.VerifyCodeHelper;
import com.jalvinor.legalcloud.views.DatePickerDialog;
import com.jalvinor.legalcloud.views.OnDateSelectedListener;
import com.jalvinor.legalcloud.views.OnTimeSelectedListener;
import com.jalvinor.legalcloud.views.ProcessView;
import com.jalvinor.legalcloud.views.ShareDialog;
import com.jalvinor.legalcloud.views.TimeSelectDialog;
import com.jalvinor.legalcloud.views.ViewDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class LawyerFaceToFace extends BaseActivity implements OnTimeSelectedListener,
        OnDateSelectedListener {
    private TextView lawFirmView;
    private TextView addressView;
    private ImageButton backButton;
    private ImageButton shareButton;
    private EditText describeEdit;
    private EditText contactEdit;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    Button verifyCodeButton;
    Button finishButton;
    private Button extraButton;
    private Button dateButton;
    private Button timeButton;
    /**
     * Time-slot id written only by onTimeSelected; 0 means nothing has been picked yet, and
     * validation accepts only 1 to 3.
     */
    private int arrivalTime = 0;
    /**
     * Not written by onDateSelected; it is refreshed from the date button's text during validation
     * and then sent as arrivalDate1.
     */
    private String arrivalDate;
    /**
     * Set only from the address result (request 503); validation needs both province and city, and
     * the law-firm picker will not open without a province.
     */
    private Region province;
    private Region city;
    /**
     * Chosen firm from request 504; its quota, description and label are sent as the branch id,
     * name and address.
     */
    private Schedule firm;
    private DatePickerDialog datePickerDialog;
    private TimeSelectDialog timePickerDialog;
    private ProcessView processView;
    private ShareDialog shareDialogView;
    VerifyCodeHelper verifyCodeHelper;
    /**
     * The confirmation dialog and its two buttons are created lazily in showSubmitDialog, so they
     * stay null until the form has passed validation once.
     */
    private ViewDialog submitDialog;
    private Button cancelButton;
    private Button sureButton;

    /**
     * Appends one step to a progress list; current is stored as the item type, and setupViews
     * passes 1 for the first step and 0 for the other two.
     */
    private void addProcessItem(ArrayList values, int current, String name) {
        NoticeInfo item = new NoticeInfo();
        item.setText(name);
        item.setType(current);
        values.add(item);
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, usually with a toast. Login
     * comes first, then description (1 to 1000 chars), contact, phone and code, region, firm, date
     * and slot. With show false it only checks and refreshes arrivalDate; with true, a fully valid
     * form also opens the confirmation dialog.
     */
    private void validateAndSubmit(boolean show) {
        if (!SessionManager.checkLogin(context)) {
            return;
        }

        String describe = describeEdit.getText().toString();

        if (TextUtils.isEmpty(describe)) {
            showToast(R.string.hint_null_describe);
            return;
        }

        if (describe.length() > 1000) {
            showToast(R.string.hint_exceed_describe);
            return;
        }

        String contact = contactEdit.getText().toString();

        if (TextUtils.isEmpty(contact)) {
            showToast(R.string.hint_null_contact);
            return;
        }
        // Empty input was caught above, so this rejects a length of 1 or more than 20; a
        // 2-character name passes and a 21-character one fails.
        if (contact.length() > 20 || contact.length() < 2) {
            showToast(R.string.hint_exceed_contact);
            return;
        }

        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();

        // A false result returns without a toast from this method.
        if (!verifyCodeHelper.verify(phone, verifyCode)) {
            return;
        }

        // Text alone is not enough: if only a province came back, the label reads the province
        // name but city is null, so this still fails.
        if (TextUtils.isEmpty(addressView.getText().toString()) || province == null
                || city == null) {
            showToast(R.string.hint_null_address);
            return;
        }

        if (TextUtils.isEmpty(lawFirmView.getText().toString()) || firm == null) {
            showToast(R.string.hint_null_law_firm);
            return;
        }

        // Whatever onDateSelected last put on the button is what gets validated and sent.
        arrivalDate = dateButton.getText().toString();

        if (TextUtils.isEmpty(arrivalDate)) {
            showToast(R.string.hint_null_to_firm_date);
            return;
        }
        // arrivalTime stays 0 until a slot is picked, so an untouched time button fails here.
        if (arrivalTime < 1 || arrivalTime > 3) {
            showToast(R.string.hint_null_to_firm_time);
            return;
        }
        if (show) {
            showSubmitDialog();
        }
    }

    /**
     * Creates a new date dialog each time, half the screen height tall, seeded with the button's
     * current text so it opens on the last chosen date.
     */
    private void showDatePicker() {
        WindowManager w = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        datePickerDialog = new DatePickerDialog(context, height / 2);
        datePickerDialog.setListener(this);
        datePickerDialog.setDate(dateButton.getText().toString());
        datePickerDialog.show();
    }

    /**
     * The time dialog is built once and reused; on later openings it is pre-selected to
     * arrivalTime, while on first creation no selection is pushed into it.
     */
    private void showTimePicker() {
        if (timePickerDialog == null) {
            WindowManager w = getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            w.getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            timePickerDialog = new TimeSelectDialog(context, height / 2);
            timePickerDialog.setListener(this);
        } else {
            timePickerDialog.selectOption(arrivalTime);
        }
        timePickerDialog.show();
    }

    /**
     * Gives the typed phone to the helper and sends a request only when the helper does not flag
     * the number invalid. The code button is disabled before the request goes out, so repeated
     * taps cannot send repeated requests.
     */
    private void requestVerifyCode() {
        String phone = phoneEdit.getText().toString();
        verifyCodeHelper.setPhone(phone);
        if (!verifyCodeHelper.isPhoneInvalid()) {
            verifyCodeButton.setEnabled(false);
            HashMap params = new HashMap();
            params.put("applicantLinkPhone", verifyCodeHelper.getPhone());
            HttpApi.HttpClient.request("https://www.service.example/reserveAction!getAppValCode.action", params,
                    new SendCodeResponseHandler(this), new SendCodeFailureCallback(this));
        }
    }

    /**
     * Reached from the confirmation dialog's sure button. It reads province, city and firm
     * directly, so it depends on an earlier passing validation. The call at the start re-reads
     * arrivalDate from the date button. Finish is disabled and loading is shown before the request
     * is sent.
     */
    private void submitReservation() {
        validateAndSubmit(false);
        finishButton.setEnabled(false);
        showLoading();
        HashMap params = new HashMap();
        params.put("yxid", "");
        params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
        params.put("applicantName", contactEdit.getText().toString());
        params.put("applicantLinkPhone", phoneEdit.getText().toString());
        params.put("provinceId", String.valueOf(province.getId()));
        params.put("provinceName", province.getName());
        params.put("cityId", String.valueOf(city.getId()));
        params.put("cityName", city.getName());
        // The firm's quota is sent as branchId, its description as branchName and its label as
        // branchAddress.
        params.put("branchId", String.valueOf(firm.getQuota()));
        params.put("branchName", firm.getDescription());
        params.put("branchAddress", firm.getLabel());
        params.put("advisorySummary", describeEdit.getText().toString());
        params.put("arrivalDate1", arrivalDate);
        // The numeric slot id is sent, not the label, so slot 2 goes out as "2".
        params.put("arrivalTime1", String.valueOf(arrivalTime));
        params.put("reserveType", "4");
        HttpApi.HttpClient.request("https://www.service.example/reserveAction!appCreateReserve.action", params,
                new SubmitFTFResponseHandler(this), new SubmitFTFFailureCallback(this));
    }

    /**
     * Inflates the confirmation layout once and routes its cancel and sure buttons to this
     * activity's onClick; later calls only show it again.
     */
    private void showSubmitDialog() {
        if (submitDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_submit_lawyerftf, null);
            submitDialog = new ViewDialog(context, view);
            cancelButton = (Button) view.findViewById(R.id.bt_cancel);
            sureButton = (Button) view.findViewById(R.id.bt_sure);
            cancelButton.setOnClickListener(this);
            sureButton.setOnClickListener(this);
        }
        submitDialog.show();
    }

    /**
     * Must run before setupViews, which uses these fields; onCreate keeps that order.
     */
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        shareButton = (ImageButton) findViewById(R.id.ib_right);
        processView = (ProcessView) findViewById(R.id.processView);
        describeEdit = (EditText) findViewById(R.id.et_detail_describe);
        contactEdit = (EditText) findViewById(R.id.et_order_contact);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        verifyCodeButton = (Button) findViewById(R.id.bt_get_verify_code);
        finishButton = (Button) findViewById(R.id.bt_finished);
        addressView = (TextView) findViewById(R.id.tv_address);
        lawFirmView = (TextView) findViewById(R.id.tv_law_firm);
        dateButton = (Button) findViewById(R.id.bt_date);
        timeButton = (Button) findViewById(R.id.bt_time);
    }

    /**
     * An empty date is ignored, so the button keeps its previous text.
     */
    @Override
    public void onDateSelected(View v, int id, String date) {
        if (!TextUtils.isEmpty(date)) {
            dateButton.setText(date);
        }
    }

    protected void setupViews() {
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setImageResource(R.drawable.ic_share);
        shareButton.setOnClickListener(this);
        addressView.setOnClickListener(this);
        verifyCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        lawFirmView.setOnClickListener(this);
        dateButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
        verifyCodeButton.setEnabled(false);
        String phoneRegex = MyApp.getInstance().getResources().getString(R.string.reg_phone);
        phoneEdit.addTextChangedListener(new RegexInputWatcher(this, phoneRegex));
        verifyCodeHelper = new VerifyCodeHelper("verify_code_lawyer_ftf", verifyCodeButton, phoneEdit);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lawyer_face_to_face);
        ArrayList lists = new ArrayList();
        addProcessItem(lists, 1, getString(R.string.lfp01));
        addProcessItem(lists, 0, getString(R.string.lfp02));
        addProcessItem(lists, 0, getString(R.string.lfp03));
        processView.setProcesses(lists);
        String content = getResources().getString(R.string.hint_lawyer_ftf);
        SpannableString spanHint = new SpannableString(content);
        // The true flag makes 15 a size in dp rather than pixels, and the span covers the whole
        // hint text.
        AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(15, true);
        spanHint.setSpan(textSizeSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        describeEdit.setHint(spanHint);
    }

    @Override
    public void onTimeSelected(View v, int id, String time) {
        // Validation and submission use the slot id; the label is only for display.
        arrivalTime = id;
        timeButton.setText(time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the share dialog first, before the request-code checks below.
        if (shareDialogView != null) {
            shareDialogView.dispatchActivityResult(requestCode, resultCode, data);
        }
        // The label joins the levels with two spaces, and each level is added only if its parent
        // is present. For example, province A, city B and area C give "A  B  C", while province A
        // alone gives "A".
        if (requestCode == 503) {
            if (resultCode == RESULT_OK && data != null) {
                province = (Region) data.getSerializableExtra("province");
                city = (Region) data.getSerializableExtra("city");
                Region area = (Region) data.getSerializableExtra("area");
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName());
                    if (city != null) {
                        sb.append("  " + city.getName());
                        if (area != null) {
                            sb.append("  " + area.getName());
                        }
                    }
                }
                addressView.setText(sb.toString());
            }
        } else if (requestCode == 504) {
            if (resultCode == RESULT_OK && data != null) {
                // firm is overwritten even when the extra is missing, but the label is updated
                // only when a firm came back.
                firm = (Schedule) data.getSerializableExtra("firm");
                if (firm != null) {
                    lawFirmView.setText(firm.getDescription());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Releases the helper before leaving; the on-screen back button also routes through here.
        if (verifyCodeHelper != null) {
            verifyCodeHelper.release();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == verifyCodeButton) {
            requestVerifyCode();
        } else if (v == finishButton) {
            validateAndSubmit(true);
        } else if (v == addressView) {
            startActivityForResult(new Intent(this, SelectAddress.class)
                    .putExtra("step", 2),
                    503);
        } else if (v == shareButton) {
            if (shareDialogView == null) {
                shareDialogView = new ShareDialog(context);
            }
            String imageFileName = ImageLoader.getInstance().resourceToPath(
                    R.drawable.ic_share_lawyer_ftf, context);
            Bundle extras = new Bundle();
            extras.putString("title", "【示例应用】律师面对面服务");
            String text = "示例应用将根据案情为您推荐专业律师服务。";
            extras.putString("content", text);
            extras.putString("weburl", "http://www.service.example/wap/facetoface.html");
            extras.putString("imagefilename", imageFileName);
            shareDialogView.setExtras(extras);
            shareDialogView.show();
        } else if (v == extraButton) {
        } else if (v == lawFirmView) {
            // The firm list is filtered by province, so without one the user is sent to address
            // selection with the same request code as the address field.
            if (province == null) {
                showToast(R.string.hint_invalid_province);
                startActivityForResult(new Intent(this, SelectAddress.class).putExtra(
                                "step", 2),
                        503);
            } else {
                startActivityForResult(new Intent(this, SelectLawyerFirm.class).putExtra(
                        "province", province),
                        504);
            }
        } else if (v == dateButton) {
            showDatePicker();
        } else if (v == timeButton) {
            showTimePicker();
        } else if (v == cancelButton) {
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
        } else if (v == sureButton) {
            // Submits first, then closes the dialog.
            submitReservation();
            if (submitDialog != null) {
                submitDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lawyer_ftf);
        initViews();
        setupViews();
    }
}
