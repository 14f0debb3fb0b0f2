/*
 * Holds the name label, graph layout, progress bar and count label of one statistics row. They are
 * looked up once in the constructor so binding code can fill them without repeated findViewById
 * calls. Unlike the other holders it sets no click listener and gives no view to an activity.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;

public class RecyclerViewStatisticsHolder extends RecyclerView.ViewHolder {

    public LinearLayout graphLayout;
    public ProgressBar progressBar;
    public TextView nameTv, countTv;

    private Context mContext;

    public RecyclerViewStatisticsHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        nameTv = itemView.findViewById(R.id.statistics_name);
        graphLayout = itemView.findViewById(R.id.statistics_graph_layout);
        progressBar = itemView.findViewById(R.id.statistics_prograssBar);
        countTv = itemView.findViewById(R.id.statistics_count);

    }

}
