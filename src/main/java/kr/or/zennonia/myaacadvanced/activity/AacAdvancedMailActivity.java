/*
 * Lets the user write an inquiry or proposal and posts it as a JSON body to a report endpoint
 * through AQuery, then shows a result dialog. The radio listener keeps the two buttons mutually
 * exclusive and keeps the type field in step with them, and that field goes into the payload.
 * Sending requires the consent checkbox to be checked. The response arrives in an AjaxCallback: on
 * HTTP 200 the dialog's OK button closes the screen, and on any other status the screen stays open
 * for another try.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AacAdvancedMailActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, View.OnClickListener {

    private final String TAG = AacAdvancedMailActivity.class.getSimpleName();

    /**
     * The endpoint comes from the system property "aac.report.url" when it is set; otherwise the
     * built-in default address is used.
     */
    private static final String MAIL_URL = System.getProperty("aac.report.url", "https://www.reportdesk.example/web/software/report");

    /**
     * Keys of the JSON request body built in processSendMail.
     */
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_NAME = "name";
    private static final String PARAM_TITLE = "title";
    private static final String PARAM_TYPE = "type";

    private TextView mMailDescHintTv;

    private EditText mUserAddressEt;
    private EditText mMailContentEt;

    private LinearLayout mSendMailLayout;

    /**
     * Request type: 1 for inquiry (the default, matching the radio button checked in initView) and
     * 2 for proposal. It is sent as a string.
     */
    private int type = 1;

    private RadioButton mIquiryRb;
    private RadioButton mProposalRb;

    private CheckBox agree_checkbox;

    /**
     * Sets both buttons explicitly on every click, so exactly one stays checked and type always
     * matches the checked one.
     */
    private View.OnClickListener mRadioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.inquiry: {
                    mIquiryRb.setChecked(true);
                    mProposalRb.setChecked(false);
                    type = 1;
                    break;
                }
                case R.id.proposal: {
                    mIquiryRb.setChecked(false);
                    mProposalRb.setChecked(true);
                    type = 2;
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aac_mail);

        setAacAdvancedTopHeader();
        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.aac_mail_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.INVISIBLE);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_aac_mail_title);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    @Override
    protected void initView() {

        mIquiryRb = (RadioButton) findViewById(R.id.inquiry);
        mProposalRb = (RadioButton) findViewById(R.id.proposal);
        mUserAddressEt = (EditText) findViewById(R.id.acc_user_address);
        mMailContentEt = (EditText) findViewById(R.id.acc_mail_content);
        mMailDescHintTv = (TextView) findViewById(R.id.mail_text_hint_1);
        mSendMailLayout = (LinearLayout) findViewById(R.id.acc_mail_send_layout);
        agree_checkbox = (CheckBox) findViewById(R.id.agree_checkbox);

        mMailContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Hides the hint as soon as the text changes in any way.
                mMailDescHintTv.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the hint again only when the field has become empty, for example after the
                // last character is deleted.
                if (editable.length() < 1) {
                    mMailDescHintTv.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts with inquiry checked so the screen agrees with the default type of 1.
        mIquiryRb.setChecked(true);
        mIquiryRb.setOnClickListener(mRadioClickListener);
        mProposalRb.setOnClickListener(mRadioClickListener);

        mSendMailLayout.setOnClickListener(this);

        addViewList(mIquiryRb);
        addViewList(mProposalRb);
        addViewList(mSendMailLayout);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // The button sound plays for every click routed here, before deciding which view was
        // clicked.
        SoundPlayer.startButtonEffect(getApplicationContext(), view);

        int id = view.getId();
        if (id == R.id.acc_mail_send_layout)
            processSendMail();
    }

    /**
     * Private Methods
     */

    private void processSendMail() {
        // Without consent, only a message asking the user to agree to the collection and use of
        // personal data is shown, and no request is made.
        if (!agree_checkbox.isChecked()) {
            String msg = "개인정보 수집 및 이용에 동의해 주세요.";
            new AlertDialog.Builder(this).setMessage(msg).show();
            return;
        }

        try {

            AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    Logger.d(TAG, "status.getCode() = " + status.getCode());
                    Logger.d(TAG, "url = " + url);

                    // Only HTTP 200 counts as success; every other status code leads to the
                    // failure dialog.
                    if (status.getCode() == HttpURLConnection.HTTP_OK) {
                        showResultDialog(true);
                        Logger.d(TAG, "json = " + json.toString());
                    } else {
                        showResultDialog(false);
                    }
                }
            };

            // Declares the body as UTF-8 JSON and sends it with POST.
            cb.header("Content-Type","application/json; charset=utf-8");
            cb.method(Constants.METHOD_POST);

            JSONObject jsonparam = new JSONObject();
            jsonparam.put(PARAM_CONTENT, mMailContentEt.getText().toString());
            jsonparam.put(PARAM_EMAIL, mUserAddressEt.getText().toString());
            jsonparam.put(PARAM_NAME, "MyAACAdvanced");
            jsonparam.put(PARAM_TITLE, "나의AAC 일반 문의제안");
            // Example: when proposal is selected, the body carries "type":"2".
            jsonparam.put(PARAM_TYPE, String.valueOf(type));

            // Encodes the JSON as UTF-8 so non-ASCII text in the content reaches the server
            // unchanged.
            StringEntity se = new StringEntity(jsonparam.toString(), "UTF-8");

            Map<String, StringEntity> params = new HashMap<String, StringEntity>();
            // AQuery sends the value stored under the "%entity" key as the raw request body
            // instead of form parameters.
            params.put("%entity", se);

            AQuery aQuery = new AQuery(getApplicationContext());
            aQuery.ajax(MAIL_URL, params, JSONObject.class, cb);

        } catch (Exception e) {
            // A failure while building the request is only printed, so the user sees no dialog in
            // that case.
            e.printStackTrace();
        }
    }

    private void showResultDialog(final boolean result) {
        // The answer may come after the user closed the screen; a closed screen shows no dialog.
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (result) {
            builder.setMessage("전송되었습니다.");
        } else {
            builder.setMessage("전송이 실패하였습니다.\n다시 시도해주세요.");
        }

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // Only a successful send closes the screen; after a failure the typed text stays
                // for a retry.
                if (result) finish();
            }
        });

        builder.show();
    }
}
