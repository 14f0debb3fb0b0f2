/*
 * Lists a user's recommended symbols for editing and deletes one after the user confirms. Each
 * RecommendData row carries only keys, so binding looks up the symbol Item by the row's reKey. A
 * delete tap stores the row in mDelRecommendData and shows an OkCancelDialog whose listener is
 * this adapter. On OK, the stored row is removed from the database and the hosting
 * RecommendSymbolEditActivity is told to refresh its list.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.RecommendSymbolEditActivity;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewRecommendSymbolEditHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

/**
 * Custom RecyclerView Adapter class
 * <p>편집 가능한 추천심볼 커스텀 리사이클러뷰 어댑터 클래스</p>
 * <p>사용처: {@link kr.or.zennonia.myaacadvanced.activity.RecommendSymbolEditActivity}</p>
 *
 */
public class RecyclerViewRecommendSymbolEditAdapter extends RecyclerView.Adapter<RecyclerViewRecommendSymbolEditHolder> implements RecyclerViewRecommendSymbolEditHolder.RecommendSymbolDeleteClickListener, OkCancelDialog.OnOkCancelListener {
    private Context mContext;
    private List<RecommendData> recommendDataList;
    /**
     * Scopes the getSymbolItem lookup in onBindViewHolder to this user.
     */
    private String mCurrentUserKey;
    /**
     * Carries the pending deletion across the dialog round trip. It is set before the dialog shows
     * and cleared only after a successful removal.
     */
    private RecommendData mDelRecommendData;

    public RecyclerViewRecommendSymbolEditAdapter(Context context, List<RecommendData> itemList, String mCurrentUserKey) {
        this.mContext = context;
        this.recommendDataList = itemList;
        this.mCurrentUserKey = mCurrentUserKey;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerViewRecommendSymbolEditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_recommend_symbol_edit, parent, false);
        return new RecyclerViewRecommendSymbolEditHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewRecommendSymbolEditHolder holder, int position) {
        // Runs one database query each time a row is bound.
        Item symbolItem = DBManager.getInstance(mContext).getSymbolItem(mCurrentUserKey, this.recommendDataList.get(position).getReKey());
        // When no symbol is found, the holder is left untouched, so a recycled holder keeps the
        // text and image it showed before.
        if (symbolItem != null) {
            holder.editSymbolKoTv.setText(symbolItem.getsKo());
            PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, symbolItem.getImageName())), holder.editSymbolIconIv, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26));
        }
    }

    @Override
    public int getItemCount() {
        return this.recommendDataList.size();
    }

    @Override
    public void onRecommendSymbolDelete(View view, int position) {
        mDelRecommendData = this.recommendDataList.get(position);
        // The dialog reports OK or cancel by calling onOkCancelDlg on this adapter.
        OkCancelDialog dlg = new OkCancelDialog(mContext, this, R.string.dlg_title_recommend_symbol_delete, R.string.msg_symbol_delete_alert, R.string.delete);
        dlg.show();
    }

    @Override
    public void onOkCancelDlg(boolean isOk, OkCancelDialog dlg) {
        if (isOk) {
            if (mDelRecommendData != null) {
                // Removal is keyed by both the row's sKey and reKey. If it fails, the pending row
                // stays set and the list is not refreshed.
                boolean result = DBManager.getInstance(mContext).removeRecommendSymbol(mDelRecommendData.getsKey(), mDelRecommendData.getReKey());
                if (result) {
                    // The adapter never edits recommendDataList itself; after the pending row is
                    // cleared, the cast below needs mContext to be a RecommendSymbolEditActivity,
                    // which reloads the list.
                    mDelRecommendData = null;
                    ((RecommendSymbolEditActivity) mContext).refreshRecommmendList();
                }
            }
        }

        // Reached on every path (OK or cancel, success or failure), so the dialog always closes.
        dlg.dismiss();

    }
}
