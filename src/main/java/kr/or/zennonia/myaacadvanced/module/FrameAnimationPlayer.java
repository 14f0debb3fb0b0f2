package kr.or.zennonia.myaacadvanced.module;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import kr.or.zennonia.myaacadvanced.util.FileUtil;

/**
 * 프레임별로 나누어진 이미지 파일들을 이어 붙여 한 번 재생되는 애니메이션으로 보여주는 클래스.
 */


public class FrameAnimationPlayer {
    private static final String TAG = "FrameAnimationPlayer";

    private AnimationDrawable mAnimationDrawable;
    private int mDuration = 80;


    /**
     *
     * @param folderDivision FILE_NAME_ARRAY index
     * @param fileName     n개로 나누어진 파일의 이름
     * @param maxCount 마지막 프레임 번호 (프레임 수는 maxCount + 1)
     * @param dstview  이미지를 출력할 뷰
     */
    public FrameAnimationPlayer(int folderDivision, String fileName, int maxCount, ImageView dstview) {
        // A maxCount of 0 or less shows nothing. For maxCount 2 there are three frames at 80 ms
        // each, played once for 240 ms.
        if (0 < maxCount) {
            try {
                mAnimationDrawable = new AnimationDrawable();
                mAnimationDrawable.setOneShot(true);

                for (int current = 0; current < maxCount + 1; current++) {
                    // Frame number current selects its own path from the array built for maxCount
                    // + 1 frames.
                    mAnimationDrawable.addFrame(Drawable.createFromPath(FileUtil.makeItemAnimationImageFilePath(folderDivision, fileName, maxCount + 1)[current]), mDuration);
                }

                dstview.setImageDrawable(mAnimationDrawable);
                mAnimationDrawable.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
