/*
 * Binds each statistics entry to a row showing its name, its count and a progress bar that fills
 * to the count's percentage of StatisticFragment.COUNT_LIMIT. Each bind starts a background thread
 * that raises the bar one point every 20 ms by posting to the bar's view. The bar's tag ties those
 * posts to the item bound last.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStatisticsHolder;
import kr.or.zennonia.myaacadvanced.fragment.StatisticFragment;
import kr.or.zennonia.myaacadvanced.type.StatisticsGraph;

public class RecyclerViewStatisticsAdapter extends RecyclerView.Adapter<RecyclerViewStatisticsHolder> {

    private Context mContext;
    private List<StatisticsGraph> mStatisticsGraphList;

    public RecyclerViewStatisticsAdapter(Context mContext, List<StatisticsGraph> list){
        this.mContext = mContext;
        mStatisticsGraphList = list;
    }
    @NonNull
    @Override
    public RecyclerViewStatisticsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_statistics, parent, false);
        return new RecyclerViewStatisticsHolder(mContext,view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewStatisticsHolder holder, int position) {
        holder.nameTv.setText(mStatisticsGraphList.get(position).getName());
        holder.countTv.setText(mStatisticsGraphList.get(position).getCount());
        // Integer.parseInt requires the count text to be a plain decimal integer. The multiply
        // comes before the divide so integer division keeps the percentage: with a limit of 50, a
        // count of 15 gives 15*100/50 = 30, while 15/50*100 would give 0.
        final int max = Integer.parseInt(mStatisticsGraphList.get(position).getCount())*100/StatisticFragment.COUNT_LIMIT;
        // A reused row's bar starts again from 0 and is tagged with this bind's item, so a thread
        // still running from the row's earlier bind no longer moves it.
        final StatisticsGraph graph = mStatisticsGraphList.get(position);
        holder.progressBar.setProgress(0);
        holder.progressBar.setTag(graph);

        // Animate the progress bar step by step up to the item's percentage
        new Thread(new Runnable() {
            private int progressStatus = 0;
            @Override
            public void run() {

                while (progressStatus < max) {
                    progressStatus += 1;

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The bar is updated through post so that setProgress runs on the UI thread
                    // rather than on this worker thread.
                    holder.progressBar.post(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.progressBar.getTag() == graph) {
                                holder.progressBar.setProgress(progressStatus);
                            }
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public int getItemCount() {
        return mStatisticsGraphList.size();
    }
}
