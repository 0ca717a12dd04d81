/*
 * Wraps an AppCompat AlertDialog that is built once from a Builder's settings. The constructor
 * shows either a message or an inflated text field, connects the buttons to notifyListeners, and
 * show displays the result. The Builder setters only record values, so they may be called in any
 * order. A Context must be set before build, because the constructor uses it for the dialog, the
 * inflater and the default button labels. Both kinds of listener may be set, and each button press
 * calls every listener that is non-null.
 */
package com.ixranex.lsintell.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ixranex.lsintell.R;

/**
 * A prompt built with {@link Builder}: either a message (Style.Alert) or a one-line text field
 * (Style.Input), a sure button and optionally a cancel button. The listeners get true for sure,
 * false for cancel. Only a button closes it.
 */
public class QDAlertView {

    public enum Style {
        Alert, Input
    }

    public interface OnButtonClickListener {
        void onClick(boolean isSure);
    }

    public interface OnInputClickListener {
        void onInputClick(boolean isSure, String input);
    }

    private final AlertDialog dialog;

    /**
     * The button callbacks keep a reference to the Builder itself, so a listener changed on the
     * Builder after build still decides what a later press reaches.
     */
    private QDAlertView(final Builder b) {
        AlertDialog.Builder builder = new AlertDialog.Builder(b.context);
        if (b.title != null) {
            builder.setTitle(b.title);
        }
        // Stays null for Alert; notifyListeners then hands the input listener an empty string.
        final EditText input;
        if (b.style == Style.Input) {
            View view = LayoutInflater.from(b.context).inflate(R.layout.widget_alert_input, null);
            input = view.findViewById(R.id.widget_alert_input);
            // An inputType of 0, which is the Builder's default, falls back to plain text;
            // setInputType(0) gives TYPE_CLASS_TEXT.
            input.setInputType(b.inputType != 0 ? b.inputType : InputType.TYPE_CLASS_TEXT);
            if (b.hint != null) {
                input.setHint(b.hint);
            }
            if (b.content != null) {
                input.setText(b.content);
                // Puts the cursor after the starting text; content "abc" places it at 3.
                input.setSelection(input.getText().length());
            }
            builder.setView(view);
        } else {
            input = null;
            if (b.content != null) {
                builder.setMessage(b.content);
            }
        }
        // Without setSureText, the label comes from the widget_sure string resource.
        String sure = b.sureText != null ? b.sureText : b.context.getString(R.string.widget_sure);
        builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                notifyListeners(b, input, true);
            }
        });
        if (b.haveCancelBtn) {
            builder.setNegativeButton(b.context.getString(R.string.widget_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    notifyListeners(b, input, false);
                }
            });
        }
        builder.setCancelable(false);
        dialog = builder.create();
    }

    /**
     * Calls the button listener before the input listener, and reads the field's text at the
     * moment of the press, not when the dialog was built.
     */
    private static void notifyListeners(Builder b, EditText input, boolean isSure) {
        if (b.buttonListener != null) {
            b.buttonListener.onClick(isSure);
        }
        if (b.inputListener != null) {
            b.inputListener.onInputClick(isSure, input != null ? input.getText().toString() : "");
        }
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String content;
        private String hint;
        private int inputType;
        /**
         * With the defaults (Alert style, cancel button shown), a call to isHaveCancelBtn(false)
         * makes a single-button prompt.
         */
        private boolean haveCancelBtn = true;
        private String sureText;
        private OnButtonClickListener buttonListener;
        private OnInputClickListener inputListener;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The message for Alert; the field's starting text for Input. */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /** An android.text.InputType value for the Input field. */
        public Builder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder isHaveCancelBtn(boolean haveCancelBtn) {
            this.haveCancelBtn = haveCancelBtn;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder setOnButtonClickListener(OnButtonClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public Builder setInputListener(OnInputClickListener listener) {
            this.inputListener = listener;
            return this;
        }

        /**
         * Each call creates a new dialog from the current settings, so one Builder can produce
         * several prompts.
         */
        public QDAlertView build() {
            return new QDAlertView(this);
        }
    }
}
