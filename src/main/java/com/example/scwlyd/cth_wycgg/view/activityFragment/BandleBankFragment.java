/*
 * Bank-card binding form with name, card, bank-number and bank inputs, an add button and a
 * tappable photo. onCreateView inflates the layout, then initLayout finds every view and initData
 * attaches the click listeners; initData relies on the fields that initLayout sets, so the two
 * must run in that order. Tapping the photo opens a full-width bottom dialog showing a car photo,
 * closed by its close icon. The class also holds a helper that starts an activity with optional
 * extras and a second bottom dialog builder with fixed title and text.
 */
package com.example.scwlyd.cth_wycgg.view.activityFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;

public class BandleBankFragment  extends Fragment implements View.OnClickListener{
    private View view_bandle_bank;
    private ImageView iv_show_car_photo;
    private EditText et_name,et_card,et_bank_num,et_bank;

    private Button btn_add;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A null parent means the root's layout_ attributes are ignored.
        view_bandle_bank = inflater.inflate(R.layout.fragment_bandle_bank_layout,null);
        // initLayout must come first; otherwise initData would call setOnClickListener on null
        // fields.
        initLayout();
        initData();
        return view_bandle_bank;
    }

    private void initLayout(){
        iv_show_car_photo =(ImageView) view_bandle_bank.findViewById(R.id.iv_show_car_photo);
        et_name =(EditText) view_bandle_bank.findViewById(R.id.et_name);
        et_card =(EditText) view_bandle_bank.findViewById(R.id.et_card);
        et_bank_num =(EditText) view_bandle_bank.findViewById(R.id.et_bank_num);
        et_bank =(EditText) view_bandle_bank.findViewById(R.id.et_bank);
        btn_add =(Button) view_bandle_bank.findViewById(R.id.btn_add);


    }
    private void initData(){
        iv_show_car_photo.setOnClickListener(this);
        btn_add.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // The ids here match the two views given this listener in initData.
        switch (view.getId()){
            case R.id.iv_show_car_photo:
                show_car_photo();
                break;
            case R.id.btn_add:
                break;
        }
    }

    /**
     * Extras are attached only when non-null; the intent is built from the host activity.
     */
    private void gotoActivity(Class<?> cla, Bundle extras) {
        Intent intent = new Intent(getActivity(), cla);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * Builds the same full-width bottom dialog as show_car_photo but with a centered layout whose
     * title and two lines of text are fixed strings; its button dismisses it.
     */
    private void show_car_general(){
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_center_general, null);
        Button btn_success_change = (Button) contentView.findViewById(R.id.btn_success_change);
        TextView tv_title_general_dialog = (TextView) contentView.findViewById(R.id.tv_title_general_dialog);
        TextView tv_content_first_dialog = (TextView) contentView.findViewById(R.id.tv_content_first_dialog);
        TextView tv_content_second_dialog = (TextView) contentView.findViewById(R.id.tv_content_second_dialog);
        tv_title_general_dialog.setText("更换手机号成功");
        tv_content_first_dialog.setText("您当前手机号已成功变更为");
        tv_content_second_dialog.setText("13888888888");
        bottomDialog.setContentView(contentView);
        // setContentView must come first: a view inflated with a null parent has no layout params
        // until the dialog adds it, so getLayoutParams would otherwise return null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Setting the width to the screen's pixel width makes the dialog span the whole display.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Gravity pins the window to the bottom edge, and the animation style controls how it
        // enters and leaves.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        btn_success_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }
    /**
     * Same bottom-dialog pattern, showing the car-photo layout instead.
     */
    private void show_car_photo(){
        final Dialog bottomDialog = new Dialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_car_photo, null);
        ImageView iv_close_dialog = (ImageView) contentView.findViewById(R.id.iv_close_dialog);
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        // bottomDialog is final so this anonymous listener can capture it; attaching the listener
        // after show still works because a click can only come later.
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

}
