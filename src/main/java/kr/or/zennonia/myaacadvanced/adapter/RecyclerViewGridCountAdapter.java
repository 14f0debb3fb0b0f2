/*
 * Lists the grid column counts as radio-style rows and marks the one saved in preferences. The
 * saved value is read once, in the constructor, from one of two preference keys chosen by the
 * isPan flag. While binding, that value is compared with each row's position. Taps go to the
 * listener passed in.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewGridCountHolder;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class RecyclerViewGridCountAdapter extends RecyclerView.Adapter<RecyclerViewGridCountHolder> {

    private Context mContext;
    private List<String> gridCountNumList;
    private RecyclerViewGridCountHolder.ItemClickListener mItemClickListener;
    private int mCurrentGridCount;
    private boolean mIsPan;
    
    public RecyclerViewGridCountAdapter(Context mContext, List<String> numList, RecyclerViewGridCountHolder.ItemClickListener itemClickListener, boolean isPan) {
        this.mContext = mContext;
        this.gridCountNumList = numList;
        this.mItemClickListener = itemClickListener;
        this.mIsPan = isPan;
        
        if(isPan){
            // Pan mode falls back to Define.BASIC_PAN_TALK_GRID_COUNT when nothing is saved; the
            // other mode falls back to 0, which marks the first row.
            this.mCurrentGridCount = PreferencesUtil.getInt(mContext, "P_KEY_PANTALK_GRID_COUNT", Define.BASIC_PAN_TALK_GRID_COUNT);
        }else{
            this.mCurrentGridCount = PreferencesUtil.getInt(mContext, "P_KEY_GRID_COUNT", 0);
        }
    }

    @Override
    public RecyclerViewGridCountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_grid_count, parent, false);

        return new RecyclerViewGridCountHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewGridCountHolder holder, int position) {
        holder.gridCountNumTv.setText(gridCountNumList.get(position));
        
        // A stored value N lights the row at position N, so row 0 stands for the value 0. The
        // value is read only once, so a later preference change needs a new adapter.
        if(position == mCurrentGridCount){
            holder.gridRadioIv.setImageResource(R.drawable.btn_list_radio_on);
        }

        if(position == 3 && mCurrentGridCount == position + 1){ // 저장값이 4이면 네 번째 항목을 선택 표시
            holder.gridRadioIv.setImageResource(R.drawable.btn_list_radio_on);
        }
    }

    @Override
    public int getItemCount() {
        return gridCountNumList.size();
    }
}
