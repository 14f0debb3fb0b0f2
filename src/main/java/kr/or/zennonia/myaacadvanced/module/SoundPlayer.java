/*
 * Static entry points that play either a recorded sound file or Korean text-to-speech for an item,
 * plus a short click sound for buttons. Each start method first reads the P_KEY_IS_TTS_PLAY_ALL
 * preference, which defaults to true. When it is set, the item's text is spoken through the
 * TTSPlayer singleton. Otherwise a recorded file is played if the item names one and that file
 * exists, with speech as the fallback. The click effect and file playback share one static
 * mSoundPlayer, and file playback releases the previous instance before creating a new one.
 * Overloads taking a Handler let the caller learn when playback ends.
 */
package kr.or.zennonia.myaacadvanced.module;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.IOException;

import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class SoundPlayer extends MediaPlayer {

    private static final String TAG = "SoundPlayer";

    /**
     * The most recently created player, replaced on every click sound or file playback.
     */
    private static SoundPlayer mSoundPlayer;

    /**
     * Shared listener that stops and frees a player once it finishes. The click effect and the
     * file playback without a handler use it.
     */
    private static OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.stop();
            mp.release();
        }
    };

    /**
     * Stops only the speech engine; this call does not stop a file playing through mSoundPlayer.
     */
    public static void stopSoundPlayer(Context context) {
        TTSPlayer.getInstance(context).stop();
    }

    public static void startButtonEffect(Context context, View v) {
        try {
            // The preference defaults to true, so the click sound plays unless the user has turned
            // it off.
            if (PreferencesUtil.getBoolean(context, "P_KEY_IS_BTN_EFFECT", true)) {
                mSoundPlayer = new SoundPlayer();
                mSoundPlayer.setOnCompletionListener(completionListener);

                AssetFileDescriptor afd = context.getAssets().openFd("043738355-tab-button-3.wav");
                mSoundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // Closing the descriptor right after setDataSource is allowed because the player
                // already has the data range.
                afd.close();

                // Preparation is asynchronous and playback starts in onPrepared, so this method
                // returns before any sound is heard.
                mSoundPlayer.prepareAsync();
                mSoundPlayer.setOnPreparedListener(new OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with P_KEY_IS_TTS_PLAY_ALL false and a file name set, but no file at the built
     * path, the item's text is spoken instead.
     */
    public static void startSoundPlayer(Context context, int folderDivision, Item item) {
        if (item == null) {
            return;
        }

        if (PreferencesUtil.getBoolean(context, "P_KEY_IS_TTS_PLAY_ALL", true)) {
            TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
        } else {
            if (TextUtils.isEmpty(item.getFileName())) {
                TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
            } else {
                String filePath = FileUtil.makeItemSoundFilePath2(folderDivision, item.getFileName());
                if (new File(filePath).exists()) {
                    playRecordFile(filePath);
                } else {
                    TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
                }
            }
        }
    }

    /**
     * Makes the same choice as startSoundPlayer, but every branch passes the handler, so the
     * caller receives MESSAGE_MOVE_ITEM after the sound ends.
     */
    public static void startSymbolItemSoundPlayer(Context context, int folderDivision, Item item, Handler handler) {
        if (item == null) {
            return;
        }

        if (PreferencesUtil.getBoolean(context, "P_KEY_IS_TTS_PLAY_ALL", true)) {
            TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo(), handler);
        } else {
            if (TextUtils.isEmpty(item.getFileName())) {
                TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo(), handler);
            } else {
                String filePath = FileUtil.makeItemSoundFilePath2(folderDivision, item.getFileName());
                if (new File(filePath).exists()) {
                    playRecordFile(filePath, handler);
                } else {
                    TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo(), handler);
                }
            }
        }
    }

    /**
     * Story items build their sound path from the item key, not from the file name. The file name
     * only decides whether to look for a file at all.
     */
    public static void startStorySoundPlayer(Context context, StoryItem item) {
        if (item == null) {
            return;
        }

        if (PreferencesUtil.getBoolean(context, "P_KEY_IS_TTS_PLAY_ALL", true)) {
            TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
        } else {
            if (TextUtils.isEmpty(item.getFileName())) {
                TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
            } else {
                String filePath = FileUtil.makeStoryItemSoundFilePath(item.getsKey());
                if (new File(filePath).exists()) {
                    playRecordFile(filePath);
                } else {
                    TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
                }
            }
        }
    }

    /**
     * The handler is passed to speech only when P_KEY_IS_STORY_AUTO_PLAY (default false) is set;
     * otherwise speech runs without a completion message. When speak-all is off, the item type
     * picks the path: "png" speaks the text, "mp3" plays the recorded file or falls back to
     * speech, both with the handler, and any other type plays nothing.
     */
    public static void startStorySoundPlayer(Context context, StoryItem item, Handler handler) {
        if (item == null) {
            return;
        }

        Logger.d(TAG, "startStorySoundPlayer item.getMediaType()=" + item.getItemTpye());

        if (PreferencesUtil.getBoolean(context, "P_KEY_IS_TTS_PLAY_ALL", true)) {
            if (PreferencesUtil.getBoolean(context.getApplicationContext(), "P_KEY_IS_STORY_AUTO_PLAY", false)) {
                Logger.d(TAG, "startStorySoundPlayer = TTS1111");
                TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo(), handler);
            } else {
                Logger.d(TAG, "startStorySoundPlayer = TTS2222");
                TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
            }
        } else {
            if (item.getItemTpye().equals("png")) {
                if (PreferencesUtil.getBoolean(context.getApplicationContext(), "P_KEY_IS_STORY_AUTO_PLAY", false)) {
                    Logger.d(TAG, "startStorySoundPlayer = TTS3333");
                    TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo(), handler);
                } else {
                    Logger.d(TAG, "startStorySoundPlayer = TTS4444");
                    TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo());
                }
            } else if (item.getItemTpye().equals("mp3")) {
                String filePath = FileUtil.makeStoryItemSoundFilePath(item.getsKey());
                if (new File(filePath).exists()) {
                    playRecordFile(filePath, handler);
                } else {
                    TTSPlayer.getInstance(context).speakTextToSpeech(item.getsKo(), handler);
                }
            }
        }
    }

    /**
     * Prepares synchronously, so the caller waits until prepare returns or throws. Any exception
     * is printed and then swallowed.
     */
    private static void playRecordFile(String filePath) {
        try {
            if (mSoundPlayer != null) {
                mSoundPlayer.release();
            }

            mSoundPlayer = new SoundPlayer();
            mSoundPlayer.setDataSource(filePath);

            mSoundPlayer.prepare();
            mSoundPlayer.start();

            mSoundPlayer.setOnCompletionListener(completionListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This completion listener does not release the player. It only posts MESSAGE_MOVE_ITEM after
     * AUTO_SPEECH_DELAY, and the player remains until the next playRecordFile call releases it.
     */
    private static void playRecordFile(String filePath, final Handler handler) {
        try {
            if (mSoundPlayer != null) {
                mSoundPlayer.release();
            }

            mSoundPlayer = new SoundPlayer();
            mSoundPlayer.setDataSource(filePath);

            mSoundPlayer.prepare();
            mSoundPlayer.start();

            mSoundPlayer.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.sendEmptyMessageDelayed(Define.MESSAGE_MOVE_ITEM, Define.AUTO_SPEECH_DELAY);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
