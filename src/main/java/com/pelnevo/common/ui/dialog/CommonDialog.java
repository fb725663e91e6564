/*
 * Assembles a plain Dialog from the dialog_common layout through a fluent builder. The setters
 * only record texts and listeners, and nothing is inflated until create() reads them, so changing
 * the builder afterwards does not touch a dialog it already made.
 */
package com.pelnevo.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.app.R;

/**
 * A dialog with a title, a message and up to two buttons; either button closes it after its
 * listener has run.
 */
public class CommonDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh Dialog, so one builder can produce several independent
         * dialogs.
         */
        public Dialog create() {
            final Dialog dialog = new Dialog(context, R.style.LoadingDialog);
            dialog.setContentView(R.layout.dialog_common);
            TextView titleView = dialog.findViewById(R.id.dialog_title);
            titleView.setText(title);
            // An empty or null title hides the title view instead of leaving a blank line, while
            // the message view is never hidden.
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
            bind(dialog, R.id.dialog_negative, negativeText, negativeListener);
            bind(dialog, R.id.dialog_positive, positiveText, positiveListener);
            return dialog;
        }

        /**
         * A null button text means the button was never set, so the button is hidden; an empty
         * string still shows it, with no label.
         */
        private void bind(final Dialog dialog, int id, String text, final View.OnClickListener listener) {
            TextView button = dialog.findViewById(id);
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(v -> {
                // The dialog is dismissed before the listener is called, so the listener can open
                // another dialog while this one is already gone. A null listener only closes the
                // dialog.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
