/*
 * Asks for a folder name to create a new folder or rename an existing one, and hands the trimmed
 * name to a listener. The constructor chosen sets the mode: the root-key form leaves mItem null
 * for adding, while the Item form keeps the item and takes its root key for editing. The layout is
 * built in onCreate, and initView fills in the edit title and current name only in edit mode.
 * Saving passes a null folder key when adding and the item's key when editing, then closes; the
 * close icon only dismisses.
 */
package kr.or.zennonia.myaacadvanced.dilog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.type.Item;

public class FolderAddEditDialog extends AppCompatDialog implements View.OnClickListener {
	private Context mContext;
	private OnFolderAddEditListener mOnFolderAddEditListener;
	private TextView mTitleTv;
	private ImageView mCloseIv;
	private EditText mFolerNameEt;
	private Button mSaveBtn;
	private Item mItem;
	private String mRootKey;

	public interface OnFolderAddEditListener {
		void onFolderRefreshEditList(String folderKey, String folderName, String rootKey);
	}

	public FolderAddEditDialog(Context context,String rootKey, OnFolderAddEditListener listener) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		mOnFolderAddEditListener = listener;
		mRootKey = rootKey;
		setCancelable(false);
	}

	/**
	 * item must be non-null, since its root key is read at once.
	 */
	public FolderAddEditDialog(Context context, Item item, OnFolderAddEditListener listener) {
		super(context, R.style.AppDialogTheme);
		mContext = context;
		mOnFolderAddEditListener = listener;
		mItem = item;
		mRootKey = item.getRootKey();
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_folder_add_edit);
		initView();
	}

	private void initView() {
		mTitleTv = (TextView)findViewById(R.id.folder_addedit_title);
		mCloseIv = (ImageView)findViewById(R.id.folder_addedit_close);
		mFolerNameEt = (EditText)findViewById(R.id.folder_name);
		mSaveBtn = (Button)findViewById(R.id.folder_addedit_save);
		mCloseIv.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);

		((BaseAppCompatActivity)mContext).addViewList(mCloseIv);
		((BaseAppCompatActivity)mContext).addViewList(mSaveBtn);

		if(mItem != null){
			mTitleTv.setText(R.string.folder_edit_title);
			mFolerNameEt.setText(mItem.getsKo());
			// Puts the cursor after the prefilled name; a four-character name gives selection
			// index 4.
			mFolerNameEt.setSelection(mItem.getsKo().length());
		}
	}

	@Override
	public void onClick(View view) {
		String folderName = mFolerNameEt.getText().toString().trim();
		switch (view.getId()){
			case R.id.folder_addedit_close :
				dismiss();
				break;
			case R.id.folder_addedit_save :
				if(mItem == null){
					// The listener is called without a null check, so one must be supplied; a
					// blank entry arrives as an empty string after trim().
					mOnFolderAddEditListener.onFolderRefreshEditList(null,folderName,mRootKey);
				}else{
					mOnFolderAddEditListener.onFolderRefreshEditList(mItem.getsKey(),folderName,mRootKey);
				}
				dismiss();
				break;
		}
	}
}
