/*
 * Shows one page of a five-page tutorial: a title, a message and an illustration chosen by page
 * number. create stores the number in the fragment's arguments under "page", onCreate reads it
 * back, and onCreateView picks the matching string and drawable resources.
 */
package kr.or.zennonia.myaacadvanced.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import kr.or.zennonia.myaacadvanced.R;

public class PageFragment extends Fragment {
    private int mPageNumber;

    /**
     * Passing the number through arguments rather than a constructor lets the framework restore it
     * when it recreates the fragment.
     */
    public static PageFragment create(int pageNumber) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPageNumber = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to container
        // itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial, container, false);

        TextView tutorialTitle = rootView.findViewById(R.id.tutorial_title);
        TextView tutorialMsg = rootView.findViewById(R.id.tutorial_msg);
        ImageView tutorialAppImg = rootView.findViewById(R.id.tutorial_app_img);

        int title = -1;
        int msg = -1;
        int img = -1;
        // Pages 0 to 4 map one-to-one onto resources; page 2, for example, gets tutorial_title_2,
        // tutorial_msg_2 and img_tutorial_03, since the image names count from 01.
        switch (mPageNumber) {
            case 0:
                title = R.string.tutorial_title_0;
                msg = R.string.tutorial_msg_0;
                img = R.drawable.img_tutorial_01;
                break;
            case 1:
                title = R.string.tutorial_title_1;
                msg = R.string.tutorial_msg_1;
                img = R.drawable.img_tutorial_02;
                break;
            case 2:
                title = R.string.tutorial_title_2;
                msg = R.string.tutorial_msg_2;
                img = R.drawable.img_tutorial_03;
                break;
            case 3:
                title = R.string.tutorial_title_3;
                msg = R.string.tutorial_msg_3;
                img = R.drawable.img_tutorial_04;
                break;
            case 4:
                title = R.string.tutorial_title_4;
                msg = R.string.tutorial_msg_4;
                img = R.drawable.img_tutorial_05;
                break;
        }

        tutorialTitle.setText(title);
        tutorialMsg.setText(msg);
        tutorialAppImg.setImageResource(img);

        return rootView;
    }
}
