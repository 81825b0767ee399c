/*
 * Builds and shows a dialog around a caller's View and returns the shown Dialog, so the caller can
 * dismiss it later. showDialog spans the screen width with a wrapped height and can be cancelled
 * by a touch outside it. showFullScreenDialog cannot be cancelled by an outside touch or the back
 * key, so only code can dismiss it.
 */
package com.tordanix.orientalapp.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tordanix.orientalapp.R;

public class DialogUtils {

    /**
     * 显示一个dialog
     */
    public static Dialog showDialog(View view, Activity act) {
        final Dialog dialog = new Dialog(act, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window's y offset is set to the full display height in pixels.
        wl.y = act.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    public static Dialog showFullScreenDialog(View view,Activity act){
        final Dialog dialog = new Dialog(act, R.style.dialog_white_full_screen);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT ));
        dialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
