/*
 * Shows a modal dialog that asks for text and passes it to a listener the caller supplies. The
 * four constructors differ only in which extras they store: a description as a resource id or a
 * string, a hint, and initial text. The title and the OK-button label are always resource ids.
 * initView, run from onCreate, applies only the extras that were set. Pressing OK with a non-empty
 * field passes the dialog and the text to the listener and then dismisses. The close icon
 * dismisses with no callback.
 */
package kr.or.zennonia.myaacadvanced.dilog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

/**
 * 입력 확인 다이얼로그
 */
public class OkEditDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Cast to BaseAppCompatActivity in initView to register the close icon and the OK button, so
     * any other Context type throws ClassCastException.
     */
    private Context mContext;
    private OnOkDlgListener mOnOkDlgListener;
    /**
     * mStrContent is set only by the constructor that takes a content string. While it is null,
     * the input field is left untouched.
     */
    private String mStrDesc, mStrContent;
    private TextView mDlgTitle, mDlgDescTv;
    private int mTitleResId, mDescResId, mHintResId, mOkResId;

    private EditText mDlgContentEt;
    private Button mOkBtn;
    private ImageView mDlgClose;

    public OkEditDialog(@NonNull Context context, OnOkDlgListener onOkDlgListener, int titleResId, int descResId, int hintResId, int okResId) {
        super(context, R.style.AppDialogTheme);
        mContext = context;
        mOnOkDlgListener = onOkDlgListener;
        mTitleResId = titleResId;
        mDescResId = descResId;
        mHintResId = hintResId;
        mOkResId = okResId;
        this.setCancelable(false);
    }

    public OkEditDialog(@NonNull Context context, OnOkDlgListener onOkDlgListener, int titleResId, String strDesc, int hintResId, int okResId) {
        super(context, R.style.AppDialogTheme);
        mContext = context;
        mOnOkDlgListener = onOkDlgListener;
        mTitleResId = titleResId;
        mStrDesc = strDesc;
        mHintResId = hintResId;
        mOkResId = okResId;
        this.setCancelable(false);
    }

    /**
     * strContent becomes the initial text of the input field, not the title.
     */
    public OkEditDialog(@NonNull Context context, OnOkDlgListener onOkDlgListener, int titleResId, String strContent, int okResId) {
        super(context, R.style.AppDialogTheme);
        mContext = context;
        mOnOkDlgListener = onOkDlgListener;
        mTitleResId = titleResId;
        mStrContent = strContent;
        mOkResId = okResId;
        this.setCancelable(false);
    }

    public OkEditDialog(@NonNull Context context, OnOkDlgListener onOkDlgListener, int titleResId, int hintResId, int okResId) {
        super(context, R.style.AppDialogTheme);
        mContext = context;
        mOnOkDlgListener = onOkDlgListener;
        mTitleResId = titleResId;
        mHintResId = hintResId;
        mOkResId = okResId;
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok_edit);

        initView();
    }

    public void initView() {
        mDlgTitle = findViewById(R.id.dlg_ok_title);
        mDlgDescTv = findViewById(R.id.dlg_ok_des);
        mDlgContentEt = findViewById(R.id.dlg_ok_edit);
        mOkBtn = findViewById(R.id.dlg_ok_ok);
        mDlgClose = findViewById(R.id.dlg_ok_close);

        mDlgTitle.setText(mTitleResId);
        // The id is applied first and the string second, so a non-empty string overrides the id.
        // If neither is set, the description view keeps its layout visibility.
        if(mDescResId != 0) {
            mDlgDescTv.setText(mDescResId);
            mDlgDescTv.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(mStrDesc)) {
            mDlgDescTv.setText(mStrDesc);
            mDlgDescTv.setVisibility(View.VISIBLE);
        }
        if(mHintResId != 0) {
            mDlgContentEt.setHint(mHintResId);
        }
        // Checked only for null, so an empty string is still written into the field.
        if(mStrContent != null) {
            mDlgContentEt.setText(mStrContent);
        }
        // Every constructor takes okResId, so the label is set without a check and must name a
        // valid string resource.
        mOkBtn.setText(mOkResId);

        mDlgClose.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        ((BaseAppCompatActivity)mContext).addViewList(mDlgClose);
        ((BaseAppCompatActivity)mContext).addViewList(mOkBtn);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dlg_ok_close) {
            dismiss();
        } else if (id == R.id.dlg_ok_ok) {
            // With an empty field the OK press does nothing: for example, pressing OK with nothing
            // typed calls no listener and leaves the dialog showing.
            if(!TextUtils.isEmpty(mDlgContentEt.getText())) {
                // The listener receives this dialog along with the text, and dismiss runs only
                // after the listener returns.
                mOnOkDlgListener.onOkDlg(this, mDlgContentEt.getText().toString());
                dismiss();
            }
        }
    }

    public interface OnOkDlgListener {
        void onOkDlg(OkEditDialog dialog, String inputText);
    }
}
