/*
 * Shows a borderless, non-cancelable progress dialog whose title and message lines can each be
 * hidden. One constructor takes string resource ids and uses -1 to hide a line; the other takes
 * strings and hides a line when it is null or empty.
 */
package kr.or.zennonia.myaacadvanced.dilog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import kr.or.zennonia.myaacadvanced.R;

public class CustomProgressDialog extends Dialog {
	private TextView mTitleTv;
	private TextView mMsgTv;

	public CustomProgressDialog(Context context, int title, int msg) {
		super(context);

		// requestWindowFeature must come before setContentView, or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_cutom_progress);
		mTitleTv = (TextView)findViewById(R.id.custom_progress_title);
		mMsgTv = (TextView)findViewById(R.id.custom_progress_msg);

		// Only -1 hides the title; every other value is used as a resource id, so 0 makes setText
		// throw Resources.NotFoundException.
		if(title == -1){
			mTitleTv.setVisibility(View.GONE);
		}else{
			mTitleTv.setText(title);
			mTitleTv.setVisibility(View.VISIBLE);
		}

		if(msg == -1){
			mMsgTv.setVisibility(View.GONE);
		}else{
			mMsgTv.setText(msg);
			mMsgTv.setVisibility(View.VISIBLE);
		}

		// Back presses cannot close it, so the caller must dismiss it when the work finishes.
		setCancelable(false);
	}

	public CustomProgressDialog(Context context, String title, String msg) {
		super(context);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_cutom_progress);
		mTitleTv = (TextView)findViewById(R.id.custom_progress_title);
		mMsgTv = (TextView)findViewById(R.id.custom_progress_msg);

		// TextUtils.isEmpty covers null and "", but a string of spaces still shows as a visible
		// line.
		if(TextUtils.isEmpty(title)){
			mTitleTv.setVisibility(View.GONE);
		}else{
			mTitleTv.setText(title);
			mTitleTv.setVisibility(View.VISIBLE);
		}

		if(TextUtils.isEmpty(msg)){
			mMsgTv.setVisibility(View.GONE);
		}else{
			mMsgTv.setText(msg);
			mMsgTv.setVisibility(View.VISIBLE);
		}

		setCancelable(false);
	}
}
