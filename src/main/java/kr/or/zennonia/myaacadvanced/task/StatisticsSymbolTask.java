/*
 * Records one type "0" statistics row for each folder among the given root keys, on a background
 * thread, looking items up through getSymbolItemContainFolder with the user key.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.util.DateUtil;

public class StatisticsSymbolTask extends AsyncTask<Void, Void, Void> {
	private Context mContext;
	private String mUserKey;
	private ArrayList<String> mRootKeyList = new ArrayList<String>();
	private Item mClickItem;

	public StatisticsSymbolTask(Context context, String userKey, ArrayList<String> rootkeyList, Item clickItem) {
		mContext = context;
		mUserKey = userKey;
		mRootKeyList = rootkeyList;
		mClickItem = clickItem;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// create statistics
		for (String key : mRootKeyList) {
			// Key "0" and the clicked item's own key are skipped, and a key whose item is not a
			// folder adds nothing.
			if (!key.equals("0") && !key.equals(mClickItem.getsKey())) {
				Item statisticsItem = DBManager.getInstance(mContext.getApplicationContext()).getSymbolItemContainFolder(mUserKey, key);

				if (statisticsItem.getIsFolder().equals("1")) {
					Statistics statistics = new Statistics();
					// Each row carries the folder's label, the current timestamp and the user key;
					// a key repeated in the list adds one row per occurrence.
					statistics.setsKo(statisticsItem.getsKo());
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
