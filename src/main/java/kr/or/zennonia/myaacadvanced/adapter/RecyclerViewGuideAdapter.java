/*
 * Shows help guides as rows, each with a title, a web page loaded from a local file, and a play
 * action that opens the guide's video. Row clicks go to the listener supplied by the caller. Play
 * clicks come back to this adapter through the holder.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.AacAdvancedHelpActivity;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewGuideHolder;
import kr.or.zennonia.myaacadvanced.type.Guide;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewGuideAdapter extends RecyclerView.Adapter<RecyclerViewGuideHolder>
        implements RecyclerViewGuideHolder.ItemPlayClickListener {

    private Context mContext;
    private List<Guide> guideList;
    private RecyclerViewGuideHolder.ItemClickListener mItemClickListener;
    private String mCurrentUserKey;

    public RecyclerViewGuideAdapter(Context mContext, List<Guide> guideList, RecyclerViewGuideHolder.ItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.guideList = guideList;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerViewGuideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_guide, parent, false);

        // The holder gets both listeners: the caller's for row clicks and this adapter for play
        // clicks.
        return new RecyclerViewGuideHolder(mContext, view, mItemClickListener, RecyclerViewGuideAdapter.this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewGuideHolder holder, int position) {
        holder.guideTitleTv.setText(guideList.get(position).getName());

        holder.detailWebView.loadUrl(
                "file://" + FileUtil.makeGuideFilePath(guideList.get(position).getFile()));
    }

    @Override
    public int getItemCount() {
        return guideList.size();
    }

    @Override
    public void onItemPlayClick(View view, int position) {
        // The video string is parsed as a URI and handed to whichever app handles ACTION_VIEW.
        // mContext must be an AacAdvancedHelpActivity, or the cast throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideList.get(position).getVideo()));
        ((AacAdvancedHelpActivity) mContext).startActivity(intent);
    }
}
