/*
 * Removes every row tied to one user key across the app's tables in a single background pass,
 * behind an uncancellable progress dialog, then calls the listener on the UI thread. Story items
 * are removed per category before the categories, because the lookup for those items uses category
 * keys that removeAllStoryByUserKey erases.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;

public class DeleteUserDataSyncTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog mProgressDialog ;
	private Context mContext;
	private String mDeleteUserKey;
	private DeleteUserDataListener mDeleteUserDataListener;
	
	public interface DeleteUserDataListener {
		void onTaskResult();
	}
	
	private final String SYMBOLTALKUSER_TABLE;
	private final String RECOMMEND_TABLE;
	
	public DeleteUserDataSyncTask(Context context, String deleteUserKey, DeleteUserDataListener listener) {
		RECOMMEND_TABLE = DBManager.TABLE_NAME_ARRAY[3];
		SYMBOLTALKUSER_TABLE = DBManager.TABLE_NAME_ARRAY[8];
		this.mContext = context;
		this.mDeleteUserKey = deleteUserKey;
		this.mDeleteUserDataListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	@Override
	protected Void doInBackground(Void... voids) {
		DBManager.getInstance(mContext).removeAllSymbolTalkUserByUserKey(mDeleteUserKey);
		DBManager.getInstance(mContext).removeAllPanTalkUserByUserKey(mDeleteUserKey);
		DBManager.getInstance(mContext).removeAllRecommendsByUserKey(mDeleteUserKey);
		DBManager.getInstance(mContext).removeAllStatisticByUserKey(mDeleteUserKey);

		// The categories have to be read before removeAllStoryByUserKey runs, since their keys are
		// what find the story items.
		ArrayList<StoryCategory> storyCategoryList = DBManager.getInstance(mContext).getStoryCategoryList(mDeleteUserKey);
		for(StoryCategory category : storyCategoryList) {
			DBManager.getInstance(mContext).removeStoryItem(category.getsKey());
		}
		DBManager.getInstance(mContext).removeAllStoryByUserKey(mDeleteUserKey);
		DBManager.getInstance(mContext).removeAllFavoriteByUserKey(mDeleteUserKey);
		DBManager.getInstance(mContext).removeAllSearchByUserKey(mDeleteUserKey);
		DBManager.getInstance(mContext).removeAllTTSTextByUserKey(mDeleteUserKey);

		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		// The listener is optional; with null the callback is skipped.
		if(mDeleteUserDataListener != null)
			mDeleteUserDataListener.onTaskResult();
	}
}
