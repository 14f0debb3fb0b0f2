/*
 * Shows usage statistics for the current user. These are per-name counts of stored records newer
 * than a cutoff chosen with a time spinner, filtered by a type spinner. A selection on either
 * spinner updates the matching filter field, refreshes the "as of today" date label, and rebuilds
 * the list in getStatisticList. That method builds at most five entries and records the largest
 * count in the static COUNT_LIMIT before it binds a new adapter. onActivityCreated fills in the
 * user name, either a fixed default label or the name stored for the current user key.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewStatisticsAdapter;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.type.StatisticsGraph;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;

public class StatisticFragment extends BaseFragment implements AdapterView.OnItemSelectedListener{

    private ImageView mUserIcon;
    private TextView mUserName;
    private Spinner mTypeSpiner;
    private Spinner mTimeSpinner;
    private TextView mCurrentDate;

    private RecyclerView mStatisticsRecyclerView;
    private RecyclerView.Adapter mStatisticsAdapter;
    private RecyclerView.LayoutManager mStatisticsLayoutManager;

    /**
     * Public and static, so other code can read it without a fragment reference. getStatisticList
     * resets it to 0 and then sets it to the highest count among the shown entries, for example 9
     * for counts 3, 9 and 4. With no entries it stays 0.
     */
    public static int COUNT_LIMIT;

    //Default Filter
    private String mFilterType = "0";
    private String mFilterTime = "1주일";

    private ArrayList<Statistics> mResultList = new ArrayList<>();
    private ArrayList<StatisticsGraph> mStisticsGraphList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.fragment_statistic, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {

        mUserIcon = mRootView.findViewById(R.id.current_user_icon);
        mUserName = mRootView.findViewById(R.id.current_user_name);
        mTypeSpiner = mRootView.findViewById(R.id.statistic_filter_type);
        mTimeSpinner = mRootView.findViewById(R.id.statistic_filter_time);
        mCurrentDate = mRootView.findViewById(R.id.current_date);

        mStatisticsRecyclerView = mRootView.findViewById(R.id.statistic_recyclerview);
        mStatisticsRecyclerView.setHasFixedSize(true);
        mStatisticsLayoutManager = new LinearLayoutManager(getActivity());
        mStatisticsRecyclerView.setLayoutManager(mStatisticsLayoutManager);
        mStatisticsRecyclerView.addItemDecoration(new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mTypeSpiner.setOnItemSelectedListener(this);
        mTimeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // User key "0" has no stored UserInfo to look up, so a fixed default name is shown for it.
        if (getCurrentUserKey().equals("0")) {
            mUserName.setText("기본 사용자");
        } else {
            UserInfo currentUser = DBManager.getInstance(getActivity()).getUserInfo(getCurrentUserKey());
            mUserName.setText(currentUser.getUserName());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        if (adapterView.getId() == R.id.statistic_filter_type) {
            // Positions 0 to 2 map to type codes "0" to "2"; any other position keeps the type
            // chosen before.
            switch (position) {
                case 0:
                    mFilterType = "0";
                    break;
                case 1:
                    mFilterType = "1";
                    break;
                case 2:
                    mFilterType = "2";
                    break;
            }
        } else if (adapterView.getId() == R.id.statistic_filter_time) {
            // The label text itself is stored, and getStatisticList matches it against its five
            // fixed time labels.
            mFilterTime = (String) adapterView.getItemAtPosition(position);
        }

        // The label shows today's date. It is refreshed on every selection, so it follows the time
        // the list was last rebuilt.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy년 MM월 dd일");
        Date currentTime = new Date();
        String dTime = formatter.format(currentTime);
        mCurrentDate.setText(dTime + " 기준");

        getStatisticList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Each call clears the previous graph list, finds the cutoff timestamp for mFilterTime, and
     * asks the database for the distinct names of the selected type. It then fetches each name's
     * records and counts those newer than the cutoff. Only names with at least one such record
     * become entries.
     */
    public void getStatisticList() {

        COUNT_LIMIT = 0;

        if (!mStisticsGraphList.isEmpty()) {
            mStisticsGraphList.clear();
        }

        String compareTime = null;

        // The labels map to cutoffs of 7 days, or 1, 3 or 6 months, or 1 year before now, all
        // formatted as yyyyMMddHHmmss.
        if (mFilterTime.equals("1주일")) {
            compareTime = DateUtil.beforAnyDate(7, "yyyyMMddHHmmss");
        } else if (mFilterTime.equals("1개월")) {
            compareTime = DateUtil.beforAnyMonth(1, "yyyyMMddHHmmss");
        } else if (mFilterTime.equals("3개월")) {
            compareTime = DateUtil.beforAnyMonth(3, "yyyyMMddHHmmss");
        } else if (mFilterTime.equals("6개월")) {
            compareTime = DateUtil.beforAnyMonth(6, "yyyyMMddHHmmss");
        } else if (mFilterTime.equals("1년")) {
            compareTime = DateUtil.beforAnyYear(1, "yyyyMMddHHmmss");
        }

        ArrayList<String> itemNames = DBManager.getInstance(getActivity()).getDistinctStatistics(mFilterType, getCurrentUserKey());

        if (!itemNames.isEmpty()) {

            //Loop 검색을 하여 리스트 1차정리 -> 같은 심볼/타이틀로 클릭 전체 카운트 나옴
            for (String name : itemNames) {

                ArrayList<Statistics> statisticsList = DBManager.getInstance(getActivity()).getStatistics(mFilterType, getCurrentUserKey(), name);

                ArrayList<Statistics> willAddList = new ArrayList<>();

                for (Statistics statistics : statisticsList) {

                    // Both values are yyyyMMddHHmmss strings, fixed-width from the largest unit
                    // down, so comparing them as longs follows time order. A record inserted
                    // exactly at the cutoff is not counted.
                    if (Long.parseLong(statistics.getInsertDate()) > Long.parseLong(compareTime)) {
                        willAddList.add(statistics);
                    }
                }

                if (!willAddList.isEmpty()) {

                    StatisticsGraph statisticsGraph = new StatisticsGraph();
                    statisticsGraph.setName(name);
                    statisticsGraph.setCount(String.valueOf(willAddList.size()));

                    // Names are kept in the order the database returns them, and only the first
                    // five with records in range are kept. If seven names qualify, the last two
                    // are dropped even when their counts are higher.
                    if (mStisticsGraphList.size() < 5) {
                        mStisticsGraphList.add(statisticsGraph);
                    }
                }
            }
        }

        // This runs after the list is final, so COUNT_LIMIT reflects only the entries that are
        // shown.
        for (StatisticsGraph graph : mStisticsGraphList) {
            int count = Integer.parseInt(graph.getCount());

            if (count > COUNT_LIMIT) {
                COUNT_LIMIT = count;
            }
        }

        mStatisticsAdapter = new RecyclerViewStatisticsAdapter(getActivity(), mStisticsGraphList);
        mStatisticsRecyclerView.setAdapter(mStatisticsAdapter);
    }

}
