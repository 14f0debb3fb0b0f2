/*
 * Lists the current user's favorites vertically and lets the user pick one. A tap returns that
 * Favorite to the caller with RESULT_OK, while the close button returns RESULT_OK with no data.
 * The edit button opens FavoriteEditActivity for a result, and an OK result reloads the list from
 * the database through refreshFavorites. mSymbolFavoriteArrayList is shared with the adapter, so
 * getFavorites empties it before replacing it.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.DividerItemDecoration;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewSymbolFavoriteAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSymbolFavoriteHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class SymbolFavoriteActivity extends BaseAppCompatActivity
        implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
        AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener,
        RecyclerViewSymbolFavoriteHolder.ItemClickListener {

    private RecyclerView mSymbolFavoriteRecyclerView;
    private RecyclerView.Adapter mSymbolFavoriteAdapter;
    private RecyclerView.LayoutManager mSymbolFavoriteLayoutManager;

    /**
     * List handed to the adapter; it stays null when there is no current user key, since
     * getFavorites is then never called.
     */
    private ArrayList<Favorite> mSymbolFavoriteArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_symbol_favorite);

        setAacAdvancedTopHeader();

        initView();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.symbol_favorite_aacadvancedtopheader);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setRightListener(this);
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_favorite_title);
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_edit);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.GONE);
    }

    @Override
    protected void initView() {

        // Favorites are loaded before the adapter is built so that it receives the filled list.
        if (!TextUtils.isEmpty(getCurrentUserKey())) {
            getFavorites();
        }
        mSymbolFavoriteRecyclerView = findViewById(R.id.symbol_favorite_recyclerview);
        // A fixed size lets RecyclerView skip measuring itself again when items change.
        mSymbolFavoriteRecyclerView.setHasFixedSize(true);

        mSymbolFavoriteLayoutManager = new LinearLayoutManager(this);
        mSymbolFavoriteRecyclerView.setLayoutManager(mSymbolFavoriteLayoutManager);

        // Divider one dp thick, converted to pixels for the decoration.
        mSymbolFavoriteRecyclerView
                .addItemDecoration(
                        new DividerItemDecoration(DisplayUtil.dp2px(1)));

        mSymbolFavoriteAdapter = new RecyclerViewSymbolFavoriteAdapter(SymbolFavoriteActivity.this, mSymbolFavoriteArrayList, SymbolFavoriteActivity.this, getCurrentUserKey());
        mSymbolFavoriteRecyclerView.setAdapter(mSymbolFavoriteAdapter);

    }

    @Override
    public void onClickTopLeftMenuBtn() {
        // Closes with RESULT_OK but no intent, unlike onItemClick, which attaches the chosen
        // favorite.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClickTopRightMenuBtn() {
        Intent favoriteEditIntent = new Intent(this, FavoriteEditActivity.class);
        // INTENT_REQCODE_FAVORITE_EDIT must match the request code checked in onActivityResult().
        startActivityForResult(favoriteEditIntent, Define.INTENT_REQCODE_FAVORITE_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the edit screen reloads; a cancelled edit leaves the list
        // as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == Define.INTENT_REQCODE_FAVORITE_EDIT) {
                refreshFavorites();
            }

        }
    }

    /**
     * Empties the current list in place before fetching, so an adapter still holding it shows no
     * rows. The field is then replaced with the database result for the current user key.
     */
    private void getFavorites() {

        if (mSymbolFavoriteArrayList != null && mSymbolFavoriteArrayList.size() > 0) {
            mSymbolFavoriteArrayList.clear();
        }

        mSymbolFavoriteArrayList = DBManager.getInstance(SymbolFavoriteActivity.this).getFavoriteList(getCurrentUserKey(), "0");
    }

    private void refreshFavorites() {
        getFavorites();

        // A non-empty result is shown through a new adapter built on the list just fetched.
        if (!mSymbolFavoriteArrayList.isEmpty()) {
            mSymbolFavoriteAdapter = new RecyclerViewSymbolFavoriteAdapter(SymbolFavoriteActivity.this, mSymbolFavoriteArrayList, SymbolFavoriteActivity.this, getCurrentUserKey());
            mSymbolFavoriteRecyclerView.setAdapter(mSymbolFavoriteAdapter);
        } else {
            // The shown adapter's list was emptied by getFavorites, so its rows go.
            mSymbolFavoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        Intent intent = new Intent();
        // The favorite is put as an intent extra, so Favorite must be Parcelable or Serializable;
        // position indexes mSymbolFavoriteArrayList as given by the row holder.
        intent.putExtra("INTENT_EXTRA_FAVORIETE_ITEM", mSymbolFavoriteArrayList.get(position));

        setResult(RESULT_OK, intent);
        finish();
    }
}
