/*
 * Records one type "0" statistics row for each folder among the given root keys, on a background
 * thread. doInBackground skips the category list key and the clicked item's own key, then looks up
 * each remaining key through getPanTalkItem.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.util.DateUtil;

public class StatisticsPanTalkTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	private String mCategorylistSKey;
	private String mUserKey;
	private ArrayList<String> mRootKeyList = new ArrayList<String>();
	private Item mClickItem;

	public StatisticsPanTalkTask(Context context, String userKey, String key, ArrayList<String> rootkeyList, Item clickItem) {
		mContext = context;
		mUserKey = userKey;
		mCategorylistSKey = key;
		mRootKeyList = rootkeyList;
		mClickItem = clickItem;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// create statistics
		for (String key : mRootKeyList) {
			// A looked-up item that is not a folder adds nothing; a key repeated in the list adds
			// one row per occurrence.
			if (!key.equals(mCategorylistSKey) && !key.equals(mClickItem.getsKey())) {
				Item statisticsItem;

				statisticsItem = DBManager.getInstance(mContext.getApplicationContext()).getPanTalkItem(key);
				if (statisticsItem.getIsFolder().equals("1")) {
					Statistics statistics = new Statistics();
					statistics.setsKo(statisticsItem.getsKo());
					// Each row carries the folder's label, the current timestamp and the user key.
					statistics.setInsertDate(DateUtil.getyyyyMMddHHmmss());
					statistics.setType("0");
					statistics.setUserKey(mUserKey);

					DBManager.getInstance(mContext.getApplicationContext()).insertStatistics(statistics);
				}
			}
		}

		return null;
	}
}
