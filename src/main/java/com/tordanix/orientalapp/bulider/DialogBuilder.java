/*
 * Static factories that prepare NiftyDialogBuilder dialogs for an activity. Each gets a builder
 * from NiftyDialogBuilder.getInstance, clears the title and message, applies a fade-in effect and
 * blocks dismissal by touching outside. It then installs a body view, sets one, two or no button
 * labels, and returns the builder without showing it. Most factories inflate a layout, write the
 * caller's text into its text view and pass that view in; the exit dialog passes its layout id
 * instead. A public static progress bar field is exposed through a getter.
 */
package com.tordanix.orientalapp.bulider;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.dialog.lib.Effectstype;
import com.base.dialog.lib.NiftyDialogBuilder;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.tordanix.orientalapp.R;

/**
 * Dialog builders for some views
 */
public class DialogBuilder {

    /**
     * Shared by every caller because it is static and public. It stays null until some code
     * assigns it.
     */
    public static NumberProgressBar number_progress_bar;

    /** For Exit Dialog View **/
    public static NiftyDialogBuilder exitAppDialogBuilder(Activity activity) {
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein)
                .setCustomView(R.layout.dialog_exit_app, activity)
                .withButton1Text(activity.getResources().getString(R.string.ok_str))
                .withButton2Text(activity.getResources().getString(R.string.cancel_str));
        return dialogUploadImage;
    }


    /** For Two Button Dialog View **/
    public static NiftyDialogBuilder twoBtnDialogBuilder(Activity activity,String text) {
        // The view is inflated with no parent, and its text view is filled before the view goes
        // into the dialog.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_app,null);
        TextView txtTextView = (TextView) view.findViewById(R.id.text);
        txtTextView.setText(text);
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein)
                .setCustomView(view, activity)
                .withButton1Text(activity.getResources().getString(R.string.ok_str))
                .withButton2Text(activity.getResources().getString(R.string.cancel_str));
        return dialogUploadImage;
    }


    /** For One Button Dialog View **/
    public static NiftyDialogBuilder oneBtnDialogBuilder(Activity activity,String text,String buttonText) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_app,null);
        TextView txtTextView = (TextView) view.findViewById(R.id.text);
        txtTextView.setText(text);
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein)
                .setCustomView(view, activity)
                .withButton1Text(buttonText);
        return dialogUploadImage;
    }


    /** For Download Dialog View **/
    public static NiftyDialogBuilder downloadDialogBuilder(Activity activity,String text) {
        // Uses the update layout rather than dialog_exit_app, with OK and Cancel buttons.
        View view = LayoutInflater.from(activity).inflate(R.layout.update_dialog_with_two_button,null);
        TextView txtTextView = (TextView) view.findViewById(R.id.text);
        txtTextView.setText(text);
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein)
                .setCustomView(view, activity)
                .withButton1Text(activity.getResources().getString(R.string.ok_str))
                .withButton2Text(activity.getResources().getString(R.string.cancel_str));
        return dialogUploadImage;
    }

    /**
     * Same as downloadDialogBuilder but with only the OK button. Since outside touch is also
     * disabled, the dialog offers no cancel button.
     */
    public static NiftyDialogBuilder downloadDialogBuilderForce(Activity activity,String text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.update_dialog_with_two_button,null);
        TextView txtTextView = (TextView) view.findViewById(R.id.text);
        txtTextView.setText(text);
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein)
                .setCustomView(view, activity)
                .withButton1Text(activity.getResources().getString(R.string.ok_str));
        return dialogUploadImage;
    }



    public static NiftyDialogBuilder installDialogBuilderNoCancel(Activity activity,String text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_exit_app,null);
        TextView txtTextView = (TextView) view.findViewById(R.id.text);
        txtTextView.setText(text);
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withMessageColor("#FFFFFFFF")
                .isCancelableOnTouchOutside(false)
                .withEffect(Effectstype.Fadein)
                .setCustomView(view, activity)
                .withButton1Text(activity.getResources().getString(R.string.install_str));
        return dialogUploadImage;
    }




    /**
     * Get Number Progress Bar
     */
    public static NumberProgressBar getNumberProgressBar(){
        return  number_progress_bar;
    }




    /**
     * For Loading dialog
     */
    public static NiftyDialogBuilder loadingDialog(Activity activity ,String loadingTxt) {
        // Unlike the other factories, this one passes a layout to getInstance, sets no message
        // color and no buttons, and sets the effect duration to 100.
        NiftyDialogBuilder dialogUploadImage = NiftyDialogBuilder.getInstance(activity,R.layout.dialog_loading_layout);
        View text = LayoutInflater.from(activity).inflate(R.layout.dialog_loading_view, null);
        TextView t = (TextView) text.findViewById(R.id.loading_text);
        // The caller's text goes into loading_text before the view is installed as the dialog
        // body.
        t.setText(loadingTxt);
        dialogUploadImage
                .withTitle(null)
                .withMessage(null)
                .withEffect(Effectstype.Fadein)
                .withDuration(100)
                .isCancelableOnTouchOutside(false)
                .setCustomView(text, activity);
        return dialogUploadImage;
    }

}
