/*
 * A process-wide text-to-speech engine set to Korean, created lazily by getInstance and reached by
 * every caller through the static mTTSPlayer. Once the engine reports a successful init, it sets
 * the speech rate from the P_KEY_TTS_TALK_SPPED preference and installs a completion listener
 * matched to the utterance id "unique_id". Each speak call reloads the rate first, so a preference
 * change applies to the next utterance, and flushes any queued speech. The handler-taking overload
 * keeps its Handler in static state, so the listener can post MESSAGE_MOVE_ITEM after
 * AUTO_SPEECH_DELAY.
 */
package kr.or.zennonia.myaacadvanced.module;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Locale;

import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class TTSPlayer extends TextToSpeech {

    private static final String TAG = "TTSPlayer";

    /**
     * Context of the most recently constructed instance, read by the init listener and by
     * reloadSpeechRate.
     */
    private static Context mContext;
    private static TTSPlayer mTTSPlayer;
    /**
     * Handler from the latest handler-taking speak call. It stays set afterward, so later
     * "unique_id" completions still post to it.
     */
    private static Handler mHandler;

    public TTSPlayer(Context context, OnInitListener listener) {
        super(context, listener);

        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls create only one engine. The context passed on
     * any later call is ignored.
     */
    public static synchronized TTSPlayer getInstance(Context context) {
        if (mTTSPlayer == null) {
            mTTSPlayer = new TTSPlayer(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Language and rate are set only when init did not fail. On ERROR no listener
                    // is installed either.
                    if (status != TextToSpeech.ERROR) {
                        mTTSPlayer.setLanguage(Locale.KOREA);
                        mTTSPlayer.setSpeechRate(PreferencesUtil.getFloat(mContext, "P_KEY_TTS_TALK_SPPED", Constant.AAC_SETTING_TALK_SPEED_NORMAL));

                        // Platforms older than ICE_CREAM_SANDWICH get the legacy completed
                        // listener; newer ones get UtteranceProgressListener.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

                            mTTSPlayer.setOnUtteranceCompletedListener(new OnUtteranceCompletedListener() {
                                @Override
                                public void onUtteranceCompleted(String utteranceId) {
                                    Logger.d(TAG, "OnUtteranceCompletedListener onUtteranceCompleted");

                                    if (utteranceId.equals("unique_id")) {
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessageDelayed(Define.MESSAGE_MOVE_ITEM, Define.AUTO_SPEECH_DELAY);
                                        }
                                    }
                                }
                            });
                        } else {
                            mTTSPlayer.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {
                                    Logger.d(TAG, "setOnUtteranceProgressListener onStart");

                                }

                                @Override
                                public void onDone(String utteranceId) {
                                    Logger.d(TAG, "setOnUtteranceProgressListener onDone");

                                    if (utteranceId.equals("unique_id")) {
                                        if (mHandler != null) {
                                            mHandler.sendEmptyMessageDelayed(Define.MESSAGE_MOVE_ITEM, Define.AUTO_SPEECH_DELAY);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String utteranceId) {
                                    Logger.d(TAG, "setOnUtteranceProgressListener onError");
                                }
                            });
                        }
                    }
                }
            });
        }

        return mTTSPlayer;
    }

    /**
     * Works on the singleton mTTSPlayer rather than on this instance.
     */
    public void reloadSpeechRate() {
        mTTSPlayer.setSpeechRate(PreferencesUtil.getFloat(mContext, "P_KEY_TTS_TALK_SPPED", Constant.AAC_SETTING_TALK_SPEED_NORMAL));
    }

    public void speakTextToSpeech(String text) {
        mTTSPlayer.reloadSpeechRate();
        // QUEUE_FLUSH drops anything still queued or speaking. No utterance id is attached to this
        // call.
        mTTSPlayer.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void speakTextToSpeech(String text, Handler handler) {
        mHandler = handler;

        HashMap<String, String> params = new HashMap<String, String>();
        // The fixed id "unique_id" is what the completion listener matches before notifying
        // mHandler.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "unique_id");

        mTTSPlayer.reloadSpeechRate();

        // Only on ICE_CREAM_SANDWICH and newer does the utterance id go to the engine; older
        // platforms speak with null params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTTSPlayer.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        } else {
            mTTSPlayer.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
