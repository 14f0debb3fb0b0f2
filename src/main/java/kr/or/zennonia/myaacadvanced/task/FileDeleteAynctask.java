/*
 * Deletes an item's image file when no user other than mCurrentUserKey still references that item,
 * checking each item off the UI thread. mMainIndex picks whether pan talk or symbol talk
 * references are counted; any other index skips every item.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class FileDeleteAynctask extends AsyncTask<Void, Void, Void>{
	private Context mContext;
	private String mCurrentUserKey;
	/**
	 * Only Constant.FILE_NAME_ARRAY_INDEX_PANTALK or FILE_NAME_ARRAY_INDEX_SYMBOL lead to
	 * deletion; the index also picks the image folder through FileUtil.getItemImageFilePath2.
	 */
	private int mMainIndex;
	private ArrayList<Item> mSymbolItemList;

	public FileDeleteAynctask(Context context, String currentUserKey, int mainIndex, ArrayList<Item> symbolItemList) {
		mSymbolItemList = new ArrayList<Item>();
		
		this.mContext = context;
		this.mCurrentUserKey = currentUserKey;
		this.mMainIndex = mainIndex;
		this.mSymbolItemList = symbolItemList;
	}

	@Override
	protected Void doInBackground(Void... voids) {
		
		int count = -1;
		for(Item item : mSymbolItemList) {
			// -1 marks that no count was taken, and it is reset for each item so the previous
			// item's count cannot carry over.
			count = -1;
			
			if(mMainIndex == Constant.FILE_NAME_ARRAY_INDEX_PANTALK) {
				 count = DBManager.getInstance(mContext).getPanTalkUserSymbolExcludeUserKeyCount(mCurrentUserKey, item.getsKey());
			}else if(mMainIndex == Constant.FILE_NAME_ARRAY_INDEX_SYMBOL){
				count = DBManager.getInstance(mContext).getSymbolTalkUserSymbolExcludeUserKeyCount(mCurrentUserKey, item.getsKey());
			}
			
			if(count == -1) {
				continue;
			}
			
			// A count of 0 deletes the image, while a count of 2 keeps it for the other users who
			// still reference it.
			if(count < 1) {
				File imageFile = new File(FileUtil.getItemImageFilePath2(mMainIndex, item.getImageName()));
				FileUtil.deleteFile(imageFile);
			}
		}
		return null;
	}

}
