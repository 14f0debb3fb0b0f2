/*
 * Shows a non-cancelable notice popup with three buttons, each of which first plays the button
 * sound effect. "Don't open today" saves the current date as a string in preferences under
 * popup_date and closes the popup. Close only dismisses it. The detail button opens a web page
 * through an ACTION_VIEW intent and leaves the popup open behind it.
 */
package kr.or.zennonia.myaacadvanced.dilog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class NewServiceDialog extends AppCompatDialog implements View.OnClickListener  {
	
	private Context mContext;
	private OnOkCancelListener mOkCancelListner;
	private OnOkCancelDlgCloseListener mOnOkCancelDlgCloseListener;
	private int mTitleResId;
	private int mContentResId;
	private int mOkResId;
	private int mCancelResId;
	private Button today_dont_open_btn;
	private Button close_btn;
	private Button detail_btn;

	public interface OnOkCancelListener {
		void onOkCancelDlg(boolean isOk, NewServiceDialog activatedDialog);
	}

	public interface OnOkCancelDlgCloseListener {
		void onOkCancelDlgClose();
	}

	/**
	 * With setCancelable(false) the back key does nothing, so only the close and don't-open-today
	 * buttons dismiss the popup.
	 */
	public NewServiceDialog(Context context) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		setCancelable(false);
	}

	public NewServiceDialog(Context context, OnOkCancelListener okCancelListner, int title, int content, int okRes, int cancelRes) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		mOkCancelListner = okCancelListner;
		mTitleResId = title;
		mContentResId = content;
		mOkResId = okRes;
		mCancelResId = cancelRes;
		setCancelable(false);
	}

	public NewServiceDialog(Context context, OnOkCancelListener okCancelListner, OnOkCancelDlgCloseListener onOkCancelDlgCloseListener, int title, int content, int okRes) {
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

		setContentView(R.layout.new_service_popup);
		initView();
	}

	public void initView() {
		today_dont_open_btn = (Button) findViewById(R.id.today_dont_open_btn);
		close_btn = (Button) findViewById(R.id.close_btn);
		detail_btn = (Button) findViewById(R.id.detail_btn);

		detail_btn.setOnClickListener(this);
		today_dont_open_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// The sound plays before the switch, so it runs for every button, including those that
		// dismiss.
		SoundPlayer.startButtonEffect(mContext, view);
		switch (view.getId()) {
			case R.id.today_dont_open_btn:
				// Store today's date so the popup is not shown again today
			   Date day = Calendar.getInstance().getTime();
			    // The pattern gives a four-digit year, then zero-padded month and day, joined by
			    // underscores, in the device's default time zone.
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
				String popupDate = sdf.format(day);
				PreferencesUtil.putString(mContext,"popup_date",popupDate);
				dismiss();
				break;
			case R.id.close_btn:
				dismiss();
				break;
			// No dismiss here, so the popup is still showing when the user returns from the
			// browser.
			case R.id.detail_btn:
				Intent intent =  new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.aac-provider.example/community/all/6198"));
				mContext.startActivity(intent);
				break;
		}
	}
}
