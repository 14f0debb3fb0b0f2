/*
 * Seeds a newly added user with copies of the default data owned by key "0": symbol talk items,
 * pan talk items, recommendations, and story categories with their items, all written under
 * mAddUserKey. An uncancellable progress dialog covers the work, and the listener is called on the
 * UI thread when it ends. The two recursive collectors append to instance lists, so a second call
 * on the same instance adds to the earlier results.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class CopyDefaultUserDataSyncTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog mProgressDialog;
	private Context mContext;
	private String mAddUserKey;

	/**
	 * Accumulators filled by the recursive collectors; each call returns the same list object.
	 */
	private ArrayList<Item> mAllSymbolTalkAndUserList;
	private ArrayList<Item> mAllPanTalkAndUserList;
	private CopyDefaultUserDataListener mCopyDefaultUserDataListener;

	private final String TAG = "CopyDefaultUserData";
	/**
	 * Table names come from fixed positions in DBManager.TABLE_NAME_ARRAY, so these indices must
	 * match that array's order.
	 */
	private final String RECOMMEND_TABLE;
	private final String SYMBOLTALK_TABLE;
	private final String SYMBOLTALKUSER_TABLE;

	public interface CopyDefaultUserDataListener {
		void onTaskResult();
	}
	
	public CopyDefaultUserDataSyncTask(Context context, String addUserKey, CopyDefaultUserDataListener listener) {
		mAllSymbolTalkAndUserList = new ArrayList<Item>();
		mAllPanTalkAndUserList = new ArrayList<Item>();

		RECOMMEND_TABLE = DBManager.TABLE_NAME_ARRAY[3];
		SYMBOLTALK_TABLE = DBManager.TABLE_NAME_ARRAY[7];
		SYMBOLTALKUSER_TABLE = DBManager.TABLE_NAME_ARRAY[8];

		this.mContext = context;
		this.mAddUserKey = addUserKey;
		mCopyDefaultUserDataListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("사용자 생성중입니다.");
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// The walk starts at parent key "0" and gathers the whole tree before a single insert
		// writes it under the new user.
		ArrayList<Item> symbolTalkUserList = getAllSymbolTalkAndUserList("0");
		DBManager.getInstance(mContext).insertSymbolTalkUserList(SYMBOLTALKUSER_TABLE,
				mAddUserKey,
				symbolTalkUserList);

		ArrayList<Item> panTalkUserList = getAllPanTalkUserList("0");
		DBManager.getInstance(mContext).insertPanTalkUserList(panTalkUserList, mAddUserKey);

		// The default recommendation rows are given the new user key in memory and then inserted
		// as new rows.
		ArrayList<RecommendData> recommendDataList = DBManager.getInstance(mContext).getAllNewRecommendDataList(RECOMMEND_TABLE, "0");
		for(RecommendData data : recommendDataList) {
			data.setUserKey(mAddUserKey);
		}

		DBManager.getInstance(mContext).insertRecommendSymbols(RECOMMEND_TABLE, recommendDataList);

		ArrayList<StoryCategory> storyCategoryList = DBManager.getInstance(mContext).getStoryCategoryList("0");
		ArrayList<StoryItem> storyItemList = null;
		// Each default category's items are fetched by its old key, stamped with a fresh root key
		// and inserted. The category then takes that key and the new user, so the copy points at
		// its own items.
		for(StoryCategory storyCategory : storyCategoryList) {
			storyItemList = DBManager.getInstance(mContext).getStoryItemList(storyCategory.getsKey());
			try {
				// The root key has one-second resolution, so this pause keeps two categories
				// copied in the same second from getting the same key.
				Thread.sleep(1000);
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage());
			}
			String rootKey = DateUtil.getyyyyMMddHHmmss();
			for(StoryItem item : storyItemList) {
				item.setRootKey(rootKey);
			}
			DBManager.getInstance(mContext).insertStoryItems(DBManager.TABLE_NAME_ARRAY[6], storyItemList);
			storyCategory.setsKey(rootKey);
			storyCategory.setUserKey(mAddUserKey);
		}
		// Categories are inserted once, after the loop, so each already carries its new key and
		// user.
		DBManager.getInstance(mContext).insertStorys(DBManager.TABLE_NAME_ARRAY[5], storyCategoryList);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if(mCopyDefaultUserDataListener != null)
			mCopyDefaultUserDataListener.onTaskResult();
	}

	/**
	 * Depth-first walk: adds all children of orginalParentKey, then recurses into each child's
	 * key; an empty result ends that branch. The shared accumulator it returns holds every node
	 * from every level.
	 */
	public ArrayList<Item> getAllSymbolTalkAndUserList(String orginalParentKey) {
		ArrayList<Item> datas = DBManager.getInstance(mContext).getCategoryOrItemList("0", orginalParentKey);
		if(!datas.isEmpty()) {
			mAllSymbolTalkAndUserList.addAll(datas);
			for(Item data : datas) {
				getAllSymbolTalkAndUserList(data.getsKey());
			}
		}
		return mAllSymbolTalkAndUserList;
	}

	/**
	 * Same walk over pan talk items, with its own accumulator.
	 */
	public ArrayList<Item> getAllPanTalkUserList(String orginalParentKey) {
		ArrayList<Item> datas = DBManager.getInstance(mContext).getPanTalkItemList("0", orginalParentKey);
		if(!datas.isEmpty()) {
			mAllPanTalkAndUserList.addAll(datas);
			for(Item data : datas) {
				getAllPanTalkUserList(data.getsKey());
			}
		}
		return mAllPanTalkAndUserList;
	}
}
