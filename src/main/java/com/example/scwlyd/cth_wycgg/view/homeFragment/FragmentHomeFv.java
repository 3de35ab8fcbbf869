/*
 * Shows a second home-screen page with the same white title bar as the other variant but a
 * different layout, fragment_home_two_t_layout. The right icon opens NewsActivity. onCreateView
 * inflates the page and then runs initLayout followed by initData. That order is required because
 * initData styles and wires the views that initLayout stores.
 */
package com.example.scwlyd.cth_wycgg.view.homeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.view.NewsActivity;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarClickListener;
import com.example.scwlyd.cth_wycgg.view.titlebar.TitleBarView;
import com.example.scwlyd.cth_wycgg.view.widget.DragLayout;
import com.nineoldandroids.view.ViewHelper;

public class FragmentHomeFv extends Fragment  implements TitleBarClickListener, View.OnClickListener {
    private View view_zyj_all;
    private TitleBarView mTitleBarView;
    private ImageView titlebar_left_image;
    private ImageView titlebar_right_image;
    private DragLayout dl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view. The root is stored so the lookups in initLayout can
        // search it.
        view_zyj_all = inflater.inflate(R.layout.fragment_home_two_t_layout, null);
        initLayout();
        initData();
        return view_zyj_all;
    }

    private void initLayout() {
        mTitleBarView = (TitleBarView) view_zyj_all.findViewById(R.id.title_bar);
        // The icon images are found inside the TitleBarView rather than the whole page.
        titlebar_left_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_left_image);
        titlebar_right_image = (ImageView) mTitleBarView.findViewById(R.id.titlebar_right_image);
    }

    private void initData() {
        mTitleBarView.setListener(this);
        mTitleBarView.setTitleBarText(getResources().getString(R.string.word_registered_user));
        mTitleBarView.setTitlebarStyle(TitleBarView.TitleBarStyle.E_LEFT_RIGHT);
        mTitleBarView.setTitleBarLeftImageView(getResources().getDrawable(R.mipmap.set_black));
        mTitleBarView.setTitleBarrightImageView(getResources().getDrawable(R.mipmap.news_black));
        mTitleBarView.setTitleBackground("#ffffff");
        // Registering this fragment on both images routes every tap to onClick, where the view id
        // picks the action.
        titlebar_left_image.setOnClickListener(this);
        titlebar_right_image.setOnClickListener(this);
    }

    @Override
    public void onTitleBarClickListener(int position) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Taps on views with other ids fall through with no effect.
        switch (v.getId()) {
            case R.id.titlebar_left_image:
                // the drawer is never bound in this fragment
                if (dl != null) {
                    dl.open();
                }
                break;
            case R.id.titlebar_right_image:
                gotoActivity(NewsActivity.class, null);
                break;
        }
    }

    private void initDragLayout() {
        // Searches the host activity's layout, so that layout must hold a DragLayout with id dl.
        // If it does not, dl stays null and setDragListener throws.
        dl = (DragLayout) getActivity().findViewById(R.id.dl);
        dl.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onDrag(float percent) {
                // Alpha is the inverse of the drag fraction: half open (0.5) leaves the icon half
                // transparent, and fully open hides it.
                ViewHelper.setAlpha(titlebar_left_image, 1 - percent);
            }
        });
    }

    private void gotoActivity(Class<?> pClass, Bundle extras) {
        // Starts the target activity. Extras are copied into the intent only when a bundle is
        // passed.
        Intent it = new Intent(getContext(), pClass);
        if (extras != null) {
            it.putExtras(extras);
        }
        startActivity(it);
    }

}
