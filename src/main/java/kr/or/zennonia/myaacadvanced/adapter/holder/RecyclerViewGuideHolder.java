/*
 * Row holder for an expandable guide list: tapping the title toggles a detail section holding a
 * WebView and swaps the arrow icon, and tapping the video area reports a play request. Both taps
 * go through one onClick that first calls the shared button effect, then branches on the view id
 * to one of two listeners, each given the adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;

public class RecyclerViewGuideHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView guideTitleTv ;
    public ImageView expandIv;
    public LinearLayout guideDetailLayout, videoPlayLayout;
    public WebView detailWebView;

    private Context mContext;
    ItemClickListener mItemClickListener;
    ItemPlayClickListener mItemPlayClickListener;
    /**
     * A plain WebViewClient keeps links opened in the detail page inside this WebView instead of
     * passing them to another app.
     */
    public WebViewClient webViewClient = new WebViewClient();

    /**
     * Both listeners are called without a null check, so each must be non-null before any tap.
     */
    public RecyclerViewGuideHolder(Context context, View itemView, ItemClickListener listener, ItemPlayClickListener playlistener) {
        super(itemView);

        this.mContext = context ;
        mItemClickListener = listener;
        mItemPlayClickListener = playlistener;

        guideTitleTv = itemView.findViewById(R.id.guide_title);
        expandIv = itemView.findViewById(R.id.guide_expand);
        guideDetailLayout = itemView.findViewById(R.id.guide_detail_layout);
        videoPlayLayout = itemView.findViewById(R.id.guide_video_play_layout);
        detailWebView = itemView.findViewById(R.id.guide_detail);
        detailWebView.setWebViewClient(webViewClient);

        guideTitleTv.setOnClickListener(this);
        videoPlayLayout.setOnClickListener(this);

        ((BaseAppCompatActivity)mContext).addViewList(guideTitleTv);
        ((BaseAppCompatActivity)mContext).addViewList(videoPlayLayout);
    }

    @Override
    public void onClick(View v) {

        SoundPlayer.startButtonEffect(mContext, v);
        switch (v.getId()) {

            case R.id.guide_title:

                // isShown is true only if the layout and all its ancestors are visible, so a
                // hidden row counts as collapsed and the tap expands it.
                if (guideDetailLayout.isShown()) {
                    expandIv.setBackgroundResource(R.drawable.icon_arrow_right_black);
                    guideDetailLayout.setVisibility(View.GONE);

                } else {
                    expandIv.setBackgroundResource(R.drawable.icon_arrow_down_black);
                    guideDetailLayout.setVisibility(View.VISIBLE);
                }

                // The listener runs after the toggle, so it receives the layout in its new
                // visibility state.
                mItemClickListener.onItemClick(v, getAdapterPosition(), guideDetailLayout);
                break;

            case R.id.guide_video_play_layout:

                mItemPlayClickListener.onItemPlayClick(v, getAdapterPosition());
                break;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position, LinearLayout layout);
    }

    public interface ItemPlayClickListener {
        void onItemPlayClick(View v, int position);
    }
}
