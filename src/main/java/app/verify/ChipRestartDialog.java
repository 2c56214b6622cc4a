/*
 * Choice dialog configured from a DialogType named in the fragment arguments. onCreate copies the
 * type's text resources, optional link and retry count into fields. onCreateDialog uses them to
 * set cancelability, hide the negative button, make part of the message clickable and fill in the
 * retry count. Button and cancel events go to the listener resolved in onAttach.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.res.ViewIds;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidNegativeButton;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Restart dialog whose host must implement RestartDialogListener. Positive and cancel both
 * retry after the error type, and negative gives up.
 */
public class ChipRestartDialog extends BaseChoiceDialogFragment {
    public DialogType errorType;
    /**
     * A negative value means no count is shown; zero or more replaces the message with the
     * formatted count.
     */
    public int retryCount;
    public int additionalTitle;
    public int additionalMessage;
    public RestartDialogListener listener;
    public LinkText message;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        Fragment fragment = ChipFragmentFinder.findFragment(this, RestartDialogListener.class);

        if(fragment instanceof RestartDialogListener) {
            this.listener = (RestartDialogListener)fragment;
        } else {
            throw new IllegalArgumentException("not implementation: document.chip.common.ui.ChipRestartDialogFragment");
        }
    }

    @Override
    public final String getDialogTag() {
        return "document.chip.common.ui.ChipRestartDialogFragment";
    }

    @Override
    public final void onNegativeClick() {
        this.listener.onCancel();
    }

    @Override
    public final void onPositiveClick() {
        this.listener.onRetry(this.errorType);
    }

    @Override
    public final void onCancelled() {
        this.listener.onRetry(this.errorType);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if(arguments != null) {
            // The stored name must match a DialogType constant or valueOf throws
            // IllegalArgumentException. Without arguments, errorType stays null, so arguments must
            // be set before the dialog is created.
            DialogType type = DialogType.valueOf(arguments.getString("name"));
            this.errorType = type;
            titleRes = type.titleRes;
            messageRes = type.messageRes;
            additionalTitle = type.additionalTitle;
            additionalMessage = type.additionalMessage;
            negativeTextRes = type.negativeTextRes;
            positiveTextRes = type.positiveTextRes;
            this.message = type.link;
            this.retryCount = type.retryCount;
        }

    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // only these two dialog types may be dismissed by the user
        int ordinal = this.errorType.ordinal();
        // Set on both the fragment and the Dialog so the two agree.
        this.setCancelable(ordinal == 1 || ordinal == 7);
        int ordinal1 = this.errorType.ordinal();
        dialog.setCancelable(ordinal1 == 1 || ordinal1 == 7);

        LiquidNegativeButton button = (LiquidNegativeButton) dialog.findViewById(ViewIds.dialogNegativeButton);
        // 0 is View.VISIBLE and 8 is View.GONE, so a type with no negative text resource shows no
        // negative button.
        button.setVisibility(negativeTextRes != 0 ? 0 : 8);
        if(this.message != null) {
            TextView view = (TextView)dialog.findViewById(ViewIds.dialogMessage);
            String text = view.getText().toString();
            String linkText = this.getString(message.linkTextResId);
            SpannableString spannable = new SpannableString(text);
            // The link text is compiled as a regular expression, and only its first match becomes
            // the span. With no match, both bounds are 0, which gives an empty span at the start.
            Matcher matcher = Pattern.compile(linkText).matcher(text);
            int start;
            int end;
            if(matcher.find()) {
                start = matcher.start();
                end = matcher.end();
            } else {
                end = 0;
                start = 0;
            }

            // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. The LinkMovementMethod set below is
            // what routes taps to the DialogLinkSpan.
            spannable.setSpan(new DialogLinkSpan(this), start, end, 18);
            view.setText(spannable);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Runs after the link step and sets a new string on the same view. For example, retryCount
        // 2 formats messageRes with the argument 2.
        if(this.retryCount >= 0) {
            ((TextView)dialog.findViewById(ViewIds.dialogMessage)).setText(this.getString(messageRes, Integer.valueOf(retryCount)));
        }

        return dialog;
    }
}
