/*
 * Shows a list of TTSText entries as rows of Korean text, each with a checkbox, and keeps each
 * row's check state inside its TTSText object. The adapter hands itself to every holder as the
 * check listener, so a toggled box writes back to the item at that position. setAllCheckBoxValue
 * sets every item at once and redraws. Because the stored list is the caller's own reference, the
 * caller can read the chosen items straight from it.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSEditHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.TTSText;

public class RecyclerViewTTSEditAdapter extends RecyclerView.Adapter<RecyclerViewTTSEditHolder> implements RecyclerViewTTSEditHolder.ItemCheckListener {
    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];
    private Context mContext;
    private List<TTSText> ttsTextList;

    public RecyclerViewTTSEditAdapter(Context context, List<TTSText> textList) {
        mContext = context;
        ttsTextList = textList;
    }

    @Override
    public RecyclerViewTTSEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_tts_edit_item, parent, false);
        return new RecyclerViewTTSEditHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewTTSEditHolder holder, int position) {
        holder.editSymbolTv.setText(ttsTextList.get(position).gettKo());
        // The box is set from the model on every bind, so a recycled row never shows the previous
        // item's state.
        holder.editSymbolCb.setChecked(ttsTextList.get(position).isCheck());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        return ttsTextList == null ? 0 : ttsTextList.size();
    }

    @Override
    public void onItemCheck(View v, int position, boolean isCheck) {
        ttsTextList.get(position).setCheck(isCheck);
    }

    public void setAllCheckBoxValue(boolean isChecked) {
        for (TTSText text : ttsTextList) {
            text.setCheck(isChecked);
        }
        this.notifyDataSetChanged();
    }
}
