/*
 * Shows a modal confirmation dialog with a title, an optional description, an OK button and a
 * close icon. The constructors only store resource ids and optional callbacks. The views are
 * looked up and filled in later, when onCreate calls initView. Each control runs its own callback,
 * if one was given, and then dismisses the dialog. The hosting Context must be a
 * BaseAppCompatActivity, because initView casts it to register the OK button.
 */
package kr.or.zennonia.myaacadvanced.dilog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

/**
 * 확인 다이얼로그
 */
public class OkDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Kept for the cast in initView, so it must be a BaseAppCompatActivity or that cast throws
     * ClassCastException.
     */
    private Context mContext;
    private int mTitleResId, mDescResId;
    private TextView mDlgTitle, mDlgDescTv;
    private Button mOkBtn;
    private ImageView mCloseIv;
    private OnOkClickListener mOnOkClickListener;
    private OnOkDlgCloseListener mOnOkDlgCloseListener;

    /**
     * Built this way, with no listeners, both the OK button and the close icon only dismiss the
     * dialog.
     */
    public OkDialog(Context context, int titleResId, int descResId) {
        super(context, R.style.AppDialogTheme);
        mContext = context;
        mTitleResId = titleResId;
        mDescResId = descResId;
        // Turns off cancelling by the back key and by touching outside, so the dialog closes only
        // through its two controls.
        this.setCancelable(false);
    }

    public OkDialog(@NonNull Context context, int titleResId, int descResId, OnOkClickListener onOkClickListener) {
        super(context, R.style.AppDialogTheme);

        mContext = context;
        mTitleResId = titleResId;
        mDescResId = descResId;
        mOnOkClickListener = onOkClickListener;
        this.setCancelable(false);
    }

    public OkDialog(@NonNull Context context, int titleResId, int descResId, OnOkClickListener onOkClickListener,
            OnOkDlgCloseListener onOkDlgCloseListener) {
        super(context, R.style.AppDialogTheme);

        mContext = context;
        mTitleResId = titleResId;
        mDescResId = descResId;
        mOnOkClickListener = onOkClickListener;
        mOnOkDlgCloseListener = onOkDlgCloseListener;
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ok);
        // Applied again after the content is set, so the dialog is non-cancelable whichever
        // constructor built it.
        this.setCancelable(false);

        initView();
    }

    public void initView() {
        mDlgTitle = findViewById(R.id.dlg_ok_title);
        mCloseIv = findViewById(R.id.dlg_ok_close);
        mDlgDescTv = findViewById(R.id.dlg_ok_des);
        mOkBtn = findViewById(R.id.dlg_ok_ok);

        mDlgTitle.setText(mTitleResId);
        // A description id of 0 or less skips this block. The description view then keeps whatever
        // visibility the layout gives it.
        if(mDescResId > 0) {
            mDlgDescTv.setText(mDescResId);
            mDlgDescTv.setVisibility(View.VISIBLE);
        }

        mCloseIv.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);

        ((BaseAppCompatActivity)mContext).addViewList(mOkBtn);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.dlg_ok_close) {
            // In both branches the callback, if set, runs before dismiss. A null listener leads
            // straight to dismiss.
            if(mOnOkDlgCloseListener != null) {
                mOnOkDlgCloseListener.onOkDlgClose();
            }
            dismiss();
        } else if (id == R.id.dlg_ok_ok) {
            if(mOnOkClickListener != null) {
                mOnOkClickListener.onOkDlgClick();
            }
            dismiss();
        }
    }

    /**
     * 확인버튼 클릭 리스너 액션
     */
    public interface OnOkClickListener {
        void onOkDlgClick();
    }

    /**
     * 닫기버튼 클릭 리스너 액션
     */
    public interface OnOkDlgCloseListener {
        void onOkDlgClose();
    }
}
