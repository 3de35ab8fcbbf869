/*
 * Abstract builder for a dialog. Each setter stores a title, message, button text or click
 * listener and returns the dialog so calls can be chained. One of the show methods then displays
 * it in a given layout. Build is the only factory and always returns a CommonDialogImpl bound to
 * the given activity.
 */
package com.example.scwlyd.cth_wycgg.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/**
 * 通用对话框: set what the dialog shows, then show it in one of its forms.
 */
public abstract class CommonDialog {

    /**
     * Callers hold only the abstract type, so the implementation behind it can change without
     * touching them.
     */
    public static CommonDialog Build(Activity activity) {
        return new CommonDialogImpl(activity);
    }

    public abstract CommonDialog setDismissListener(DialogInterface.OnDismissListener dismissListener);

    public abstract CommonDialog setTitle(CharSequence title);

    public abstract CommonDialog setTitle(boolean hasTitle);

    public abstract CommonDialog setMessage(CharSequence message);

    public abstract CommonDialog setMessage(float mult);

    public abstract CommonDialog setConfirm(CharSequence confirm, View.OnClickListener confirmOnClickListener);

    public abstract CommonDialog setCancel(CharSequence cancel, View.OnClickListener cancelOnClickListener);

    public abstract CommonDialog setClose(CharSequence close, View.OnClickListener closeOnClickListener);

    public abstract CommonDialog setConfirm(View.OnClickListener confirmOnClickListener);

    public abstract CommonDialog setCancel(View.OnClickListener cancelOnClickListener);

    public abstract CommonDialog setClose(View.OnClickListener closeOnClickListener);

    public abstract CommonDialog setCheckBox(View.OnClickListener checkBoxOnClickListener);

    public abstract CommonDialog setSystemMsg(View.OnClickListener systemMsgOnClickListener);

    public abstract CommonDialog setSelfMsg(View.OnClickListener selfMsgOnClickListener);

    public abstract void showclose();

    public abstract void showconfirm();

    public abstract void showCheckBox();

    public abstract void showChooseMsgType();

    public abstract void showLoginDialog();
}
