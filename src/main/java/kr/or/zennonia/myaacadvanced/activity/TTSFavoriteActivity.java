/*
 * Lists the current user's favorite text-to-speech phrases and returns the Korean text of the
 * tapped one to the caller. refreshFavoriteList loads the list from the database. It runs at
 * creation when a user key exists. It runs again when the edit screen, opened from the right
 * header button, finishes with RESULT_OK. A tap reads the favorite from the adapter by position,
 * puts its text in the result intent and closes the activity.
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
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewTTSFavoriteAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSFavoriteHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class TTSFavoriteActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
        AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, RecyclerViewTTSFavoriteHolder.ItemClickListener {

    private RecyclerView mTTSFavoriteRecyclerView;
    private RecyclerView.LayoutManager mTTSFavoriteLayoutManager;
    /**
     * Kept as the concrete adapter type so that onItemClick can call getTTSFavorite.
     */
    private RecyclerViewTTSFavoriteAdapter mTTSTalkFavoriteAdapter;
    private ArrayList<Favorite> mTTSFavoriteArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_favorite);
        setAacAdvancedTopHeader();
        initView();

        // Without a user key, no adapter is set and the list stays empty.
        if (!TextUtils.isEmpty(getCurrentUserKey()))
            refreshFavoriteList();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        mAacAdvancedTopHeader = findViewById(R.id.ttstalk_favorite_aacadvancedtopheader);
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_edit);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setTitle(R.string.actionbar_tts_talk_favorite_title);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setRightListener(this);
    }

    @Override
    protected void initView() {
        mTTSFavoriteRecyclerView = findViewById(R.id.tts_favorite_recyclerview);
        mTTSFavoriteRecyclerView.setHasFixedSize(true);
        mTTSFavoriteLayoutManager = new LinearLayoutManager(this);
        mTTSFavoriteRecyclerView.setLayoutManager(mTTSFavoriteLayoutManager);
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        finish();
    }

    @Override
    public void onClickTopRightMenuBtn() {
        Intent intent = new Intent(this, TTSFavoriteEditActivity.class);
        // INTENT_REQCODE_TTS_FAVORITE_EDIT must match the case in onActivityResult, or the list
        // won't reload after editing.
        startActivityForResult(intent, Define.INTENT_REQCODE_TTS_FAVORITE_EDIT);
    }

    @Override
    public void onItemClick(View view, int position) {
        final Intent intent = new Intent();
        // Only the Korean text is returned, under this extra key, not the Favorite object itself.
        intent.putExtra("INTENT_EXTRA_TTS_FAVORITE", mTTSTalkFavoriteAdapter.getTTSFavorite(position).getTtsKo());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void refreshFavoriteList(){
        // Category "1" is the same category the edit screen reads and deletes from, so both
        // screens show the same entries.
        mTTSFavoriteArrayList = DBManager.getInstance(getApplicationContext()).getFavoriteList(getCurrentUserKey(), "1");
        // A new adapter on each reload replaces the shown list instead of updating it in place.
        mTTSTalkFavoriteAdapter = new RecyclerViewTTSFavoriteAdapter(this, this, mTTSFavoriteArrayList);
        mTTSFavoriteRecyclerView.setAdapter(mTTSTalkFavoriteAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edit screen sets RESULT_OK on both of its exits, so any return from it reloads the
        // list; other result codes are ignored.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case Define.INTENT_REQCODE_TTS_FAVORITE_EDIT:
                    refreshFavoriteList();
                    break;
            }
        }
    }
}
