/*
 * A screen where the user types a sentence, hears it spoken, and keeps it in a per-user history
 * list or saves it as a favorite. initView wires up the edit box, delete icon, play button and
 * favorite button. onActivityCreated loads the history from DBManager once a current user key
 * exists. Playing speaks the text through mFragmentTTSPlayer, stores it unless the loaded list
 * already holds the same text, and rebuilds the list. Tapping a history row copies its text back
 * into the edit box and speaks it. mTTSTextArrayList is shared by refreshmTTSTalkList, onItemClick
 * and containTTSText, so it has to be loaded before the other two run.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;
import kr.or.zennonia.myaacadvanced.adapter.RecyclerViewTTSTalkAdapter;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSTalkHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.TTSText;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;

public class TTSTalkFragment extends BaseFragment implements View.OnClickListener, RecyclerViewTTSTalkHolder.ItemClickListener {
    private ImageView mTTSDeleteIv;
    private LinearLayout mFavoriteLayout;
    private LinearLayout mPlayLayout;
    private EditText mTTSContentEt;
    private TextWatcher mTTSTextWatcher;

    private RecyclerView.Adapter mTTSTalkListAdapter;
    private RecyclerView.LayoutManager mTTSTalkLayoutManager;
    private RecyclerView mTTSTalkRecyclerView;
    /**
     * Rows loaded by refreshmTTSTalkList. Positions passed to onItemClick index into this list,
     * and containTTSText searches it for duplicates.
     */
    private ArrayList<TTSText> mTTSTextArrayList;

    private TextView mTTSTextHintTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView looks up every view from mRootView, so it has to be assigned here before the
        // base class continues.
        mRootView = inflater.inflate(R.layout.fragment_tts_talk, null);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initView() {
        mTTSDeleteIv = (ImageView)mRootView.findViewById(R.id.ttstalk_delete);
        mTTSContentEt = (EditText)mRootView.findViewById(R.id.ttstalk_edit);
        mFavoriteLayout = (LinearLayout) mRootView.findViewById(R.id.ttstalk_favorite_layout);
        mPlayLayout = (LinearLayout) mRootView.findViewById(R.id.ttstalk_play_layout);

        mTTSTalkRecyclerView = (RecyclerView) mRootView.findViewById(R.id.ttstalk_recyclerview);
        mTTSTalkRecyclerView.setHasFixedSize(true);

        mTTSTalkLayoutManager = new LinearLayoutManager(getActivity());
        mTTSTalkRecyclerView.setLayoutManager(mTTSTalkLayoutManager);

        mTTSTextHintTv = (TextView) mRootView.findViewById(R.id.tts_hint);

        mTTSTextWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {
                // The delete icon and the hint are never shown together: typing "a" shows the icon
                // and hides the hint, and clearing back to empty does the reverse.
                if (s.length() > 0) {
                    mTTSDeleteIv.setVisibility(View.VISIBLE);
                    mTTSTextHintTv.setVisibility(View.GONE);
                } else {
                    mTTSDeleteIv.setVisibility(View.GONE);
                    mTTSTextHintTv.setVisibility(View.VISIBLE);
                }
            }
        };
        mTTSContentEt.addTextChangedListener(mTTSTextWatcher);
        mTTSContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus hides the hint even on an empty box. Losing focus brings the hint back
                // only if nothing was typed, so the hint never covers entered text.
                if (hasFocus) {
                    mTTSTextHintTv.setVisibility(View.GONE);
                } else {
                    if (mTTSContentEt.getText().length() < 1) {
                        mTTSTextHintTv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // All three buttons share onClick, which switches on the view id.
        mTTSDeleteIv.setOnClickListener(this);
        mFavoriteLayout.setOnClickListener(this);
        mPlayLayout.setOnClickListener(this);

        ((BaseAppCompatActivity)getActivity()).addViewList(mTTSDeleteIv);
        ((BaseAppCompatActivity)getActivity()).addViewList(mFavoriteLayout);
        ((BaseAppCompatActivity)getActivity()).addViewList(mPlayLayout);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no current user key the history is not loaded here.
        if (!TextUtils.isEmpty(getCurrentUserKey())) {
            refreshmTTSTalkList();
        }
    }

    @Override
    public void onClick(View view) {
        // The click sound plays for every button, before that button's action.
        SoundPlayer.startButtonEffect(getActivity(), view);

        switch (view.getId()) {
            case R.id.ttstalk_play_layout:
                String contentText = mTTSContentEt.getText().toString();
                if (!TextUtils.isEmpty(contentText)) {
                    mFragmentTTSPlayer.speakTextToSpeech(contentText);

                    // The last stored sort number is reused for the new row. A -1 result is mapped
                    // to 0, so in that case the entry gets sort number 0.
                    int sortNum = DBManager.getInstance(getActivity()).getLastSortNumTTSText(getCurrentUserKey());
                    if (sortNum == -1) {
                        sortNum = 0;
                    }
                    TTSText tttsValue = new TTSText(contentText, sortNum, getCurrentUserKey());
                    // The duplicate check looks at the in-memory list, not the database, so it
                    // sees only rows from the last refresh. Text that is already listed is spoken
                    // again but not stored twice.
                    if (!containTTSText(contentText)) {
                        DBManager.getInstance(getActivity()).insertTTSText(tttsValue);
                    }

                    // Replaces the adapter so a newly inserted sentence appears in the list.
                    refreshmTTSTalkList();
                }

                // The keypad is hidden even when the box was empty and nothing was spoken.
                DisplayUtil.hiddenKeyPad(getActivity(), mTTSContentEt);

                break;
            case R.id.ttstalk_favorite_layout:
                executeInsertFavoriteProcess();

                refreshmTTSTalkList();
                break;
            case R.id.ttstalk_delete:

                // Clearing the text fires the TextWatcher, which hides the delete icon and shows
                // the hint.
                mTTSContentEt.setText("");
                break;
        }

        // Runs after every branch, so the focus listener shows the hint again if the box is now
        // empty.
        mTTSContentEt.clearFocus();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The cursor is placed at the end of the copied text, e.g. index 5 for a five-character
        // sentence.
        mTTSContentEt.setText(mTTSTextArrayList.get(position).gettKo());
        mTTSContentEt.setSelection(mTTSTextArrayList.get(position).gettKo().length());

        if (!TextUtils.isEmpty(mTTSTextArrayList.get(position).gettKo())) {
            mFragmentTTSPlayer.speakTextToSpeech(mTTSTextArrayList.get(position).gettKo());
        }
    }

    /**
     * Reloads the whole list from the database and installs a new adapter rather than updating the
     * old one. The fragment itself is passed in as the row click listener.
     */
    public void refreshmTTSTalkList() {
        mTTSTextArrayList = DBManager.getInstance(getActivity()).getTTSTextList(getCurrentUserKey());

        mTTSTalkListAdapter = new RecyclerViewTTSTalkAdapter(getActivity(), this, mTTSTextArrayList);
        mTTSTalkRecyclerView.setAdapter(mTTSTalkListAdapter);
    }

    /**
     * Saves the edit box text as a favorite only when DBManager reports no favorite with the same
     * "1" value, user key and text. The empty-text check runs after that query, and the
     * confirmation dialog appears only when the insert returns true.
     */
    public void executeInsertFavoriteProcess() {
        if (!DBManager.getInstance(getActivity()).getExistFavorite("1", getCurrentUserKey(), mTTSContentEt.getText().toString())) {
            // The first field is the current time formatted by DateUtil.getyyyyMMddHHmmss. The
            // third field is the typed text, which getTtsKo later reads back for the empty check.
            Favorite favorite = new Favorite(
                    DateUtil.getyyyyMMddHHmmss(),
                    "",
                    mTTSContentEt.getText().toString(),
                    "1",
                    getCurrentUserKey(),
                    "");
            if (!TextUtils.isEmpty(favorite.getTtsKo())) {

                if (DBManager.getInstance(getActivity()).insertFavoriteItem(favorite)) {
                    OkDialog dialog = new OkDialog(getActivity(), R.string.dlg_title_favorite, R.string.msg_success_favorite);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Replaces any existing text rather than appending to it, and moves the cursor to the end.
     */
    public void addTTSText(String addText) {
        StringBuffer sb = new StringBuffer(addText);
        mTTSContentEt.setText(sb);
        mTTSContentEt.setSelection(sb.length());
    }

    /**
     * Exact, case-sensitive match with equals against each loaded row; an empty list returns
     * false.
     */
    public boolean containTTSText(String keyword) {
        for (TTSText tts : mTTSTextArrayList) {
            if (tts.gettKo().equals(keyword)) {

                return true;
            }
        }

        return false;
    }
}
