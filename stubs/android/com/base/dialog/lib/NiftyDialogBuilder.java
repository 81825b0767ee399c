package com.base.dialog.lib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the NiftyDialogEffects library's NiftyDialogBuilder: a plain Dialog with a title,
 * a message, a custom panel and two buttons that stay hidden until given text. No animation.
 */
public class NiftyDialogBuilder extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button button1;
    private final Button button2;
    /** Where custom views go; null if the given layout is not a ViewGroup. */
    private final ViewGroup panel;
    private View custom;
    private Effectstype effect;
    private int duration;

    private NiftyDialogBuilder(Context context, int layoutRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        title = new TextView(context);
        message = new TextView(context);
        button1 = new Button(context);
        button2 = new Button(context);
        title.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        View root;
        if (layoutRes != 0) {
            // With a given layout, the built-in title, message and buttons are never attached, so
            // withTitle, withMessage and the button setters change nothing visible.
            root = LayoutInflater.from(context).inflate(layoutRes, null);
            panel = root instanceof ViewGroup ? (ViewGroup) root : null;
        } else {
            LinearLayout main = new LinearLayout(context);
            main.setOrientation(LinearLayout.VERTICAL);
            panel = new FrameLayout(context);
            LinearLayout buttons = new LinearLayout(context);
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(button1, half);
            buttons.addView(button2, new LinearLayout.LayoutParams(half));
            main.addView(title);
            main.addView(message);
            main.addView(panel);
            main.addView(buttons);
            root = main;
        }
        setContentView(root);
    }

    /**
     * Every call builds a new dialog, whereas the library's getInstance reuses one instance for
     * the same context.
     */
    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context, 0);
    }

    /** The dialog's root is the given layout; custom views are added into it. */
    public static NiftyDialogBuilder getInstance(Context context, int layoutRes) {
        return new NiftyDialogBuilder(context, layoutRes);
    }

    public NiftyDialogBuilder withTitle(CharSequence text) {
        setText(title, text);
        return this;
    }

    public NiftyDialogBuilder withMessage(CharSequence text) {
        setText(message, text);
        return this;
    }

    public NiftyDialogBuilder withMessageColor(String colorString) {
        message.setTextColor(Color.parseColor(colorString));
        return this;
    }

    public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        // Kept but never read, whereas the library plays this effect when the dialog is shown.
        this.effect = effect;
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        // Never read either, whereas in the library it sets the animation length.
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder setCustomView(int layoutRes, Context context) {
        return setCustomView(LayoutInflater.from(context).inflate(layoutRes, panel, false), context);
    }

    /** Replaces the custom view added before, if any. */
    public NiftyDialogBuilder setCustomView(View view, Context context) {
        // When the layout root is not a ViewGroup, the view is dropped with no error.
        if (panel != null) {
            if (custom != null) {
                panel.removeView(custom);
            }
            custom = view;
            panel.addView(view);
        }
        return this;
    }

    public NiftyDialogBuilder withButton1Text(CharSequence text) {
        setText(button1, text);
        return this;
    }

    public NiftyDialogBuilder withButton2Text(CharSequence text) {
        setText(button2, text);
        return this;
    }

    public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
        return this;
    }

    public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        return this;
    }

    /** Shows the view only when it has text. */
    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
