/*
 * Shows a confirm dialog with a title, content text, an OK button, a cancel button whose label can
 * be changed and a close icon. The constructors store string resource ids, which initView applies
 * once onCreate inflates the layout. OK and cancel report through OnOkCancelListener with a flag
 * and the dialog itself. The close icon calls OnOkCancelDlgCloseListener, which only the third
 * constructor sets. Every click on the three controls closes the dialog afterwards, whether or not
 * a listener was set.
 */
package kr.or.zennonia.myaacadvanced.dilog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.database.DBManager;

public class OkCancelDialog extends AppCompatDialog implements View.OnClickListener {
	private final String SYMBOLTALK_TABLE = DBManager.TABLE_NAME_ARRAY[7];
	private final String SYMBOLTALKUSER_TABLE = DBManager.TABLE_NAME_ARRAY[8];
	private final String favoriate = DBManager.TABLE_NAME_ARRAY[10];
	private Context mContext;
	private OnOkCancelListener mOkCancelListner;
	private OnOkCancelDlgCloseListener mOnOkCancelDlgCloseListener;
	/**
	 * These hold string resource ids; mCancelResId stays 0 unless the six-argument constructor is
	 * used.
	 */
	private int mTitleResId;
	private int mContentResId;
	private int mOkResId;
	private int mCancelResId;
	private ImageView mDlgCloseBtn;
	private TextView mDlgContent;
	private Button mOkBtn;
	private Button mCancelBtn;
	private TextView mDlgTitle;

	public interface OnOkCancelListener {
		void onOkCancelDlg(boolean isOk, OkCancelDialog activatedDialog);
	}

	public interface OnOkCancelDlgCloseListener {
		void onOkCancelDlgClose();
	}

	public OkCancelDialog(Context context, OnOkCancelListener okCancelListner, int title, int content, int okRes) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		mOkCancelListner = okCancelListner;
		mTitleResId = title;
		mContentResId = content;
		mOkResId = okRes;
		setCancelable(false);
	}

	public OkCancelDialog(Context context, OnOkCancelListener okCancelListner, int title, int content, int okRes, int cancelRes) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		mOkCancelListner = okCancelListner;
		mTitleResId = title;
		mContentResId = content;
		mOkResId = okRes;
		mCancelResId = cancelRes;
		setCancelable(false);
	}

	public OkCancelDialog(Context context, OnOkCancelListener okCancelListner, OnOkCancelDlgCloseListener onOkCancelDlgCloseListener, int title, int content, int okRes) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		mOkCancelListner = okCancelListner;
		mOnOkCancelDlgCloseListener = onOkCancelDlgCloseListener;
		mTitleResId = title;
		mContentResId = content;
		mOkResId = okRes;
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_ok_cancel);
		initView();
	}

	public void initView() {
		mDlgTitle = (TextView) findViewById(R.id.dlg_okcancel_title);
		mDlgCloseBtn = (ImageView) findViewById(R.id.dlg_okcancel_close);
		mDlgContent = (TextView) findViewById(R.id.dlg_okcancel_content);
		mCancelBtn = (Button) findViewById(R.id.dlg_okcancel_cancel);
		mOkBtn = (Button) findViewById(R.id.dlg_okcancel_ok);

		// Title, content and OK ids are applied unchecked, so each must be a real string resource;
		// 0 makes setText throw.
		mDlgTitle.setText(mTitleResId);
		mDlgContent.setText(mContentResId);
		mOkBtn.setText(mOkResId);

		// 0 means no custom label was given, so the cancel button keeps its label from the layout.
		if (mCancelResId != 0) {
			mCancelBtn.setText(mCancelResId);
		}

		mDlgCloseBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mOkBtn.setOnClickListener(this);

		((BaseAppCompatActivity)mContext).addViewList(mCancelBtn);
		((BaseAppCompatActivity)mContext).addViewList(mOkBtn);
	}

	@Override
	public void onClick(View view) {
		// For example, tapping cancel with a listener set calls onOkCancelDlg(false, this), then
		// falls to dismiss() below.
		switch (view.getId()) {
			case R.id.dlg_okcancel_close :
				if (mOnOkCancelDlgCloseListener != null) {
					mOnOkCancelDlgCloseListener.onOkCancelDlgClose();
				}
				break;
			case R.id.dlg_okcancel_cancel :
				if (mOkCancelListner != null) {
					// Passing the dialog lets one listener serve several dialogs and tell them
					// apart by instance.
					mOkCancelListner.onOkCancelDlg(false, this);
				}
				break;
			case R.id.dlg_okcancel_ok :
				if (mOkCancelListner != null) {
					mOkCancelListner.onOkCancelDlg(true, this);
				}
				break;
		}

		// Sitting after the switch, dismiss() runs for every handled click; listeners are called
		// first, while the dialog is still showing.
		dismiss();
	}

	/**
	 * Works only after onCreate has run, that is after show(); before that mDlgContent is null and
	 * this throws NullPointerException.
	 */
	public void changeContent(String content){
		mDlgContent.setText(content);
	}
}
