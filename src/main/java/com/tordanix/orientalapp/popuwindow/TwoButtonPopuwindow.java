/*
 * Shows a focusable popup with a title, an optional warning, and confirm and cancel buttons, and
 * forwards the button taps to an OnEndListener. The popup is built on the first call to show and
 * reused after that, so later calls keep the first title and warning text. dismiss hides the popup
 * without discarding it, and destroy drops both the popup and the listener. setOnDismissListener
 * acts on the popup that show builds, so show must run first.
 */
package com.tordanix.orientalapp.popuwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tordanix.orientalapp.R;
import com.tordanix.orientalapp.util.StringUtils;

public class TwoButtonPopuwindow implements View.OnClickListener {
    private OnEndListener onEndistener;
    private PopupWindow popuWindow;

    public TwoButtonPopuwindow(OnEndListener endistener) {
        onEndistener = endistener;
    }

    public void show(Activity activity, String title, String warn) {
        if (popuWindow == null) {
            // The visible display frame is the part of the window left after system decorations;
            // the popup takes its full width and height.
            Rect frame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            int width = frame.width();
            int height = frame.height();

            View contentView = LayoutInflater.from(activity).inflate(R.layout.two_button_popupwindow, null);
            contentView.findViewById(R.id.tvComfirm).setOnClickListener(this);
            contentView.findViewById(R.id.tvCancle).setOnClickListener(this);
            TextView mTitle = (TextView) contentView.findViewById(R.id.tvTitle);
            mTitle.setText(StringUtils.formatString(title));
            // A null warning leaves whatever text the layout already gives tvWarn.
            if (warn != null) {
                TextView mWarn = (TextView) contentView.findViewById(R.id.tvWarn);
                mWarn.setText(StringUtils.formatString(warn));
            }
            popuWindow = new PopupWindow(contentView, width, height);
            // Being focusable lets the popup take key and touch focus ahead of the activity
            // beneath it.
            popuWindow.setFocusable(true);
        }
        // The popup is anchored to the activity's content view and placed at its bottom with no
        // offset.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        popuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popuWindow != null) {
            if (popuWindow.isShowing()) {
                popuWindow.dismiss();
            }
        }
    }

    public void destroy() {
        popuWindow = null;
        onEndistener = null;
    }

    public interface OnEndListener {
        public void onComfirmEnd();

        public void onCancleEnd();
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in show send clicks here; any other id is ignored.
        switch (v.getId()) {
        case R.id.tvComfirm:
            onEndistener.onComfirmEnd();
            break;
        case R.id.tvCancle:
            onEndistener.onCancleEnd();
            break;
        }
    }
    
    public void setOnDismissListener(PopupWindow.OnDismissListener onDissmissListener){
    	popuWindow.setOnDismissListener(onDissmissListener);;
    }
}
