/*
 * Builds and shows dialogs through chained setters. Each setter stores a text, flag or click
 * listener in a field and returns this instance. Each show method reads those fields when it is
 * called and uses them to fill a freshly inflated layout inside a new AlertDialog. The stored
 * texts, flags and listeners are never reset, so values set before one show call carry into the
 * next. Views that take this instance as their click listener end in onClick, which forwards to
 * the matching stored listener and then dismisses the dialog. Setters must therefore run before
 * the show call they are meant to affect.
 */
package com.example.scwlyd.cth_wycgg.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.scwlyd.cth_wycgg.R;
import com.example.scwlyd.cth_wycgg.utils.ScreenlUtil;

/**
 * 通用对话框
 */

public class CommonDialogImpl extends CommonDialog implements View.OnClickListener{
    /**
     * Serves as the context for every AlertDialog.Builder, while layouts and resources come from
     * its application context; every show method dereferences it.
     */
    private Activity activity;
    /**
     * When false, show methods hide the title view and give the message a different minimum height
     * instead.
     */
    private boolean hasTitle=true;//默认有标题
    /**
     * Null or empty values here and in message, confirm, cancel and close leave the text already
     * in the inflated layout, because each is applied only when TextUtils.isEmpty is false.
     */
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirm;
    private CharSequence cancel;
    private CharSequence close;
    /**
     * Line spacing multiplier for the message; 1 is skipped because it matches the TextView
     * default. Only showclose, showconfirm and showLoginDialog apply it.
     */
    private float messageMult = 1;
    /**
     * The dialog most recently created by a show method; onClick dismisses it and sets the field
     * back to null.
     */
    private Dialog alertDialog;
    private View.OnClickListener confirmOnClickListener;
    private View.OnClickListener cancelOnClickListener;
    private View.OnClickListener closeOnClickListener;
    private View.OnClickListener checkBoxOnClickListener;
    private View.OnClickListener systemMsgOnClickListener;
    private View.OnClickListener selfMsgOnClickListener;
    /**
     * Attached only to dialogs built after it is set, because each show method copies it onto its
     * new dialog; setting it later does not reach a dialog already on screen.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public CommonDialogImpl(Activity activity) {
        this.activity = activity;
    }
    @Override
    public CommonDialog setDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener=dismissListener;
        return this;
    }

    @Override
    public CommonDialog setTitle(CharSequence title) {
        this.title=title;
        return this;
    }

    /**
     * Overload taking a flag rather than text: false hides the title in every show method, while
     * any stored title text is kept for later calls.
     */
    @Override
    public CommonDialog setTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        return this;
    }

    @Override
    public CommonDialog setMessage(CharSequence message) {
        this.message=message;
        return this;
    }

    /**
     * Overload taking a float rather than text: the value is used as setLineSpacing(0, mult), so
     * 1.5 spaces message lines at one and a half times their normal height.
     */
    @Override
    public CommonDialog setMessage(float mult) {
        this.messageMult = mult;
        return this;
    }

    /**
     * Sets both the button text and its listener; the one-argument overload further down changes
     * only the listener and keeps any earlier text.
     */
    @Override
    public CommonDialog setConfirm(CharSequence confirm, View.OnClickListener confirmOnClickListener) {
        this.confirm=confirm;
        this.confirmOnClickListener=confirmOnClickListener;
        return this;
    }

    @Override
    public CommonDialog setCancel(CharSequence cancel, View.OnClickListener cancelOnClickListener) {
        this.cancel=cancel;
        this.cancelOnClickListener=cancelOnClickListener;
        return this;
    }

    @Override
    public CommonDialog setClose(CharSequence close, View.OnClickListener closeOnClickListener) {
        this.close=close;
        this.closeOnClickListener=closeOnClickListener;
        return this;
    }
    @Override
    public CommonDialog setConfirm(View.OnClickListener confirmOnClickListener) {
        this.confirmOnClickListener=confirmOnClickListener;
        return this;
    }

    @Override
    public CommonDialog setCancel(View.OnClickListener cancelOnClickListener) {
        this.cancelOnClickListener=cancelOnClickListener;
        return this;
    }

    @Override
    public CommonDialog setClose(View.OnClickListener closeOnClickListener) {
        this.closeOnClickListener=closeOnClickListener;
        return this;
    }

    @Override
    public CommonDialog setCheckBox(View.OnClickListener checkBoxOnClickListener) {
        this.checkBoxOnClickListener=checkBoxOnClickListener;
        return this;
    }

    /**
     * Called from onClick when the btn_system_msg view of showChooseMsgType is tapped, before the
     * dialog is dismissed.
     */
    @Override
    public CommonDialog setSystemMsg(View.OnClickListener systemMsgOnClickListener) {
        this.systemMsgOnClickListener = systemMsgOnClickListener;
        return this;
    }

    /**
     * Called from onClick when the btn_self_msg view of showChooseMsgType is tapped, before the
     * dialog is dismissed.
     */
    @Override
    public CommonDialog setSelfMsg(View.OnClickListener selfMsgOnClickListener) {
        this.selfMsgOnClickListener = selfMsgOnClickListener;
        return this;
    }

    /**
     * Shows title and message with the button_layout row hidden and the close button wired to
     * onClick, so a tap on close runs closeOnClickListener and then dismisses.
     */
    @Override
    public void showclose() {
        alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }
        Context applicationContext = activity.getApplicationContext();
        Resources resources = applicationContext.getResources();
        View layout = View.inflate(applicationContext, R.layout.view_common_dialog, null);
        // The cast requires view_common_dialog to hold a RoundFrameLayout with id round_layout;
        // any other view type there throws ClassCastException.
        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) layout.findViewById(R.id.round_layout);
        // getDimension returns pixels as a float, so the radius scales with screen density; the
        // single-argument setter gives all four corners the same value.
        roundFrameLayout.setRoundRadius(resources.getDimension(R.dimen.common_dp_5));
        Button closeBtn = (Button) layout.findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        if(!TextUtils.isEmpty(close)){
            closeBtn.setText(close);
        }
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        if(hasTitle){
            if(!TextUtils.isEmpty(title)){
                titleTextView.setText(title);
            }
            // With a title the message gets the common_dp_70 minimum height; without one, the else
            // branch uses common_dp_80 instead.
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_70));
        }else {
            titleTextView.setVisibility(View.GONE);
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_80));
        }
        if (messageMult != 1f) {
            textView.setLineSpacing(0, messageMult);
        }
        if(!TextUtils.isEmpty(message)){
            textView.setText(message);
        }
        View buttonLayout = layout.findViewById(R.id.button_layout);
        buttonLayout.setVisibility(View.GONE);
        alertDialog.show();
        // setContentView must follow show: show runs the AlertDialog's onCreate, which installs
        // its built-in alert layout and would replace a content view set earlier.
        alertDialog.setContentView(layout);
    }

    /**
     * Shows title and message with confirm and cancel wired to onClick; this method sets no
     * listener on the close button, so close does not route through onClick here.
     */
    @Override
    public void showconfirm() {
        alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }
        Context applicationContext = activity.getApplicationContext();
        Resources resources = applicationContext.getResources();
        View layout = View.inflate(applicationContext, R.layout.view_common_dialog, null);
        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) layout.findViewById(R.id.round_layout);
        roundFrameLayout.setRoundRadius(resources.getDimension(R.dimen.common_dp_5));
        Button confirmButton= (Button) layout.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        if(!TextUtils.isEmpty(confirm)){
            confirmButton.setText(confirm);
        }
        Button cancelButton= (Button) layout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        if(!TextUtils.isEmpty(cancel)){
            cancelButton.setText(cancel);
        }
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        RelativeLayout dialogWindowLayout= (RelativeLayout) layout.findViewById(R.id.dialog_window_layout);
        dialogWindowLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenlUtil.getScreenWidth(applicationContext) * 0, ViewGroup.LayoutParams.WRAP_CONTENT));
        if(hasTitle){
            if(!TextUtils.isEmpty(title)){
                titleTextView.setText(title);
            }
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_70));
        }else {
            titleTextView.setVisibility(View.GONE);
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_80));
        }

        if (messageMult != 1f) {
            textView.setLineSpacing(0, messageMult);
        }
        if(!TextUtils.isEmpty(message)){
            textView.setText(message);
        }
        alertDialog.show();
        alertDialog.setContentView(layout);
    }

    /**
     * Like showconfirm, but it never calls setRoundRadius, so corners keep whatever the layout XML
     * gives; it also ignores messageMult and uses common_dp_100 as the no-title message minimum
     * height.
     */
    @Override
    public void showCheckBox() {
        alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }
        Context applicationContext = activity.getApplicationContext();
        Resources resources = applicationContext.getResources();
        View layout = View.inflate(applicationContext, R.layout.view_common_dialog, null);
        Button confirmButton= (Button) layout.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        if(!TextUtils.isEmpty(confirm)){
            confirmButton.setText(confirm);
        }
        Button cancelButton= (Button) layout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        if(!TextUtils.isEmpty(cancel)){
            cancelButton.setText(cancel);
        }
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        if(hasTitle){
            if(!TextUtils.isEmpty(title)){
                titleTextView.setText(title);
            }
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_70));
        }else {
            titleTextView.setVisibility(View.GONE);
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_100));
        }
        if(!TextUtils.isEmpty(message)){
            textView.setText(message);
        }
        // Hidden so that confirm and cancel, both routed through onClick, are the only actions in
        // this variant.
        layout.findViewById(R.id.close).setVisibility(View.GONE);
        alertDialog.show();
        alertDialog.setContentView(layout);
    }

    /**
     * Uses view_choose_msg_type_dialog and shows no message text. The two choice views and close
     * all route through onClick, which calls systemMsgOnClickListener, selfMsgOnClickListener or
     * closeOnClickListener and then dismisses.
     */
    @Override
    public void showChooseMsgType() {
        alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }
        Context applicationContext = activity.getApplicationContext();
        Resources resources = applicationContext.getResources();
        View layout = View.inflate(applicationContext, R.layout.view_choose_msg_type_dialog, null);
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        if(hasTitle){
            if(!TextUtils.isEmpty(title)){
                titleTextView.setText(title);
            }
        }else {
            titleTextView.setVisibility(View.GONE);
        }
        Button closeBtn = (Button) layout.findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        if(!TextUtils.isEmpty(close)){
            closeBtn.setText(close);
        }
        TextView btnSystemMsg= (TextView)layout.findViewById(R.id.btn_system_msg);
        // Both choice views get the common_dp_70 minimum height, the same value the message uses
        // in the titled variants.
        btnSystemMsg.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_70));
        btnSystemMsg.setOnClickListener(this);
        TextView btnSelfMsg= (TextView)layout.findViewById(R.id.btn_self_msg);
        btnSelfMsg.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_70));
        btnSelfMsg.setOnClickListener(this);
        alertDialog.show();
        alertDialog.setContentView(layout);
    }

    /**
     * Shows title and message with both dialog_boom_layout and button_layout hidden, and dismisses
     * on a tap on dialog_window_layout rather than through buttons.
     */
    @Override
    public void showLoginDialog() {
        alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_TRADITIONAL).create();
        if (dismissListener != null) {
            alertDialog.setOnDismissListener(dismissListener);
        }
        Context applicationContext = activity.getApplicationContext();
        Resources resources = applicationContext.getResources();
        View layout = View.inflate(applicationContext, R.layout.view_common_dialog, null);
        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) layout.findViewById(R.id.round_layout);
        roundFrameLayout.setRoundRadius(resources.getDimension(R.dimen.common_dp_5));
        RelativeLayout dialogBoomLayout= (RelativeLayout) layout.findViewById(R.id.dialog_boom_layout);
        dialogBoomLayout.setVisibility(View.GONE);
        RelativeLayout dialogWindowLayout= (RelativeLayout) layout.findViewById(R.id.dialog_window_layout);
        dialogWindowLayout.setLayoutParams(new RelativeLayout.LayoutParams(ScreenlUtil.getScreenWidth(applicationContext) * 0, ViewGroup.LayoutParams.WRAP_CONTENT));
        // This listener dismisses directly without going through onClick, so no stored click
        // listener runs and alertDialog keeps its reference; the dismiss listener set earlier
        // still fires.
        dialogWindowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView titleTextView = (TextView) layout.findViewById(R.id.title);
        TextView textView = (TextView) layout.findViewById(R.id.message);
        if(hasTitle){
            if(!TextUtils.isEmpty(title)){
                titleTextView.setText(title);
            }
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_70));
        }else {
            titleTextView.setVisibility(View.GONE);
            textView.setMinHeight(resources.getDimensionPixelSize(R.dimen.common_dp_80));
        }
        if (messageMult != 1f) {
            textView.setLineSpacing(0, messageMult);
        }
        if(!TextUtils.isEmpty(message)){
            textView.setText(message);
        }
        View buttonLayout = layout.findViewById(R.id.button_layout);
        buttonLayout.setVisibility(View.GONE);
        alertDialog.show();
        alertDialog.setContentView(layout);
    }

    /**
     * Runs for every view given this instance as listener. The stored listener runs before
     * dismissal, so it can still read the dialog's views or open another dialog on this instance.
     * An id without a case, or a null listener, only dismisses.
     */
    @Override
    public void onClick(View v) {
        // A null field means no dialog from this instance is open, for example a second tap
        // arriving after the first one already cleared it; such clicks do nothing.
        if (alertDialog != null) {
            // Captured before the listeners run, because a listener that calls a show method
            // reassigns alertDialog to the new dialog.
            Dialog tapped = alertDialog;
            switch (v.getId()) {
                case R.id.confirm://确认
                    if(confirmOnClickListener!=null){
                        confirmOnClickListener.onClick(v);
                    }
                    break;
                case R.id.cancel://取消/关闭
                    if(cancelOnClickListener!=null){
                        cancelOnClickListener.onClick(v);
                    }
                    break;
                case R.id.close:
                    if(closeOnClickListener!=null){
                        closeOnClickListener.onClick(v);
                    }
                    break;
                case R.id.btn_system_msg:
                    if(systemMsgOnClickListener!=null){
                        systemMsgOnClickListener.onClick(v);
                    }
                    break;
                case R.id.btn_self_msg:
                    if(selfMsgOnClickListener!=null){
                        selfMsgOnClickListener.onClick(v);
                    }
                    break;
                default:
                    break;
            }
            // Dismisses the tapped dialog; a new dialog opened on this instance from a listener
            // above stays open and stays referenced.
            tapped.dismiss();
            // Clearing only when unchanged means a late click on the dismissed dialog hits the
            // null check above and does nothing.
            if (alertDialog == tapped) {
                alertDialog = null;
            }
        }
    }
}
