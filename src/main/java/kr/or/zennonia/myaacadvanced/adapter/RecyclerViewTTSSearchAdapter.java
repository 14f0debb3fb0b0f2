/*
 * Shows TTSText search results as rows of Korean text and passes clicks to the listener given at
 * construction. That listener can call getSymbolItem to map a position back to its entry.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSSearchHolder;
import kr.or.zennonia.myaacadvanced.type.TTSText;

public class RecyclerViewTTSSearchAdapter extends RecyclerView.Adapter<RecyclerViewTTSSearchHolder> {
    private static final int SECTION_TYPE = 0;
    private final Context mContext;
    private ArrayList<TTSText> mTTSTextList;
    private RecyclerViewTTSSearchHolder.ItemClickListener mItemClickListener;

    public RecyclerViewTTSSearchAdapter(Context context, ArrayList<TTSText> textList, RecyclerViewTTSSearchHolder.ItemClickListener itemClickListener) {
        mContext = context;
        // A null list leaves mTTSTextList null, and getItemCount then reports zero rows instead of
        // throwing.
        if (textList != null) {
            mTTSTextList = textList;
        }
        mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerViewTTSSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's, while still taking
        // layout parameters from parent without attaching to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_tts_seasrch_result, parent,false);
        return new RecyclerViewTTSSearchHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewTTSSearchHolder holder, int position) {
        holder.resultKoTv.setText(mTTSTextList.get(position).gettKo());
    }

    @Override
    public int getItemCount() {
        return mTTSTextList == null ? 0 : mTTSTextList.size();
    }

    public TTSText getSymbolItem(int position) {
        // Position must be within the bounds of the current list.
        return mTTSTextList.get(position);
    }
}
