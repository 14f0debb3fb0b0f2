/*
 * Row holder for editing a recommended-symbol list, exposing icon, label and a delete image, and
 * reporting delete taps with the row's adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewRecommendSymbolEditHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    public ImageView editSymbolIconIv;
    public TextView editSymbolKoTv;
    public ImageView editSymbolDeleteIv;


    RecommendSymbolDeleteClickListener mRecommendSymbolDeleteClickListener;


    public RecyclerViewRecommendSymbolEditHolder(Context context, View itemView, RecommendSymbolDeleteClickListener listener) {
        super(itemView);

        this.mContext = context ;

        editSymbolIconIv = itemView.findViewById(R.id.recommend_symbol_edit_icon);
        editSymbolKoTv = itemView.findViewById(R.id.recommend_symbol_edit_ko);
        editSymbolDeleteIv = itemView.findViewById(R.id.recommend_symbol_edit_delete);

        mRecommendSymbolDeleteClickListener = listener;

        // Only the delete image takes clicks and joins the activity's view list; the cast needs a
        // BaseAppCompatActivity context.
        editSymbolDeleteIv.setOnClickListener(this);
        ((BaseAppCompatActivity)mContext).addViewList(editSymbolDeleteIv);

    }

    @Override
    public void onClick(View v) {

        // The switch has a single case, so a click from any other view id wired to this holder is
        // ignored.
        switch (v.getId()) {

            case R.id.recommend_symbol_edit_delete:

                if (mRecommendSymbolDeleteClickListener != null) {
                    // A null listener leaves the delete tap with no effect.
                    mRecommendSymbolDeleteClickListener.onRecommendSymbolDelete(v, getAdapterPosition());
                }
                break;
        }
    }

    public interface RecommendSymbolDeleteClickListener {
        void onRecommendSymbolDelete(View v, int position);
    }
}
