/*
 * Shows a dialog with a title, a message and a link button that opens its URL on click.
 * Companion.show builds a new fragment, stores it in the static currentInstance, puts the four
 * strings in its arguments and returns it without adding it to a fragment manager. onCreateView
 * caches the three views, and onViewStateRestored copies the arguments into fields, turning null
 * into "", before binding the click and the texts. getInstance and the companion's getCurrent read
 * the same static slot, which each show call overwrites.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import app.network.AppLog;

import app.res2.IdResources;
import app.res2.LayoutResources;

public final class NewsFragment extends DialogFragment {

    /**
     * Shared by all callers. Holds the fragment from the most recent show or setCurrent call, or
     * null before the first one.
     */
    private static NewsFragment currentInstance;
    private TextView titleView, messageView;
    private Button linkView;
    /**
     * Empty until the arguments are read. An empty linkUrl makes the button only dismiss.
     */
    private String title = "", message = "", linkText = "", linkUrl = "";

    private void bindLink() {
        // The lambda hands this fragment to the static openLink, so the fields read there belong
        // to the fragment that bound the click.
        linkView.setOnClickListener(view -> openLink(this, view));
    }

    private static void openLink(NewsFragment this$0, View v) {
        // An empty URL skips the VIEW intent and the log line. dismiss() runs either way.
        if (this$0.linkUrl.length() > 0) {
            Uri uri = Uri.parse(this$0.linkUrl);
            this$0.startActivity(new Intent("android.intent.action.VIEW", uri));
            AppLog.Companion logg = AppLog.Companion;
            logg.log("startActivity uri:[" + this$0.linkUrl + "]");
        }
        this$0.dismiss();
    }

    private void bindText() {
        titleView.setText(title);
        messageView.setText(message);
        linkView.setText(linkText);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);

        Bundle args = getArguments();
        // Null arguments keep the four empty strings, so the dialog shows empty texts and the
        // button only dismisses.
        if (args != null) {
            Bundle arguments = requireArguments();
            String title = arguments.getString("title");
            if (title == null) title = "";
            this.title = title;
            String msg = arguments.getString("message");
            if (msg == null) msg = "";
            message = msg;
            String linkText = arguments.getString("linkText");
            if (linkText == null) linkText = "";
            this.linkText = linkText;
            String linkUrl = arguments.getString("linkUrl");
            if (linkUrl == null) linkUrl = "";
            this.linkUrl = linkUrl;
        }

        bindLink();
        bindText();

    }

    public static final NewsFragment getInstance() {
        return currentInstance;
    }

    public static final void setInstance(NewsFragment fragment) {
        currentInstance = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.T, container, false);
        titleView = view.findViewById(IdResources.u3);
        messageView = view.findViewById(IdResources.t3);
        linkView = view.findViewById(IdResources.s3);
        return view;
    }

    public static final class Companion {
        public final NewsFragment getCurrent() {
            return NewsFragment.getInstance();
        }

        public final NewsFragment show(String title, String message, String linkText, String linkUrl) {
            // Replaces any earlier instance in the static slot before the arguments are set.
            setCurrent(new NewsFragment());
            Fragment fragment = getCurrent();
            if (fragment != null) {

                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("message", message);
                bundle.putString("linkText", linkText);
                bundle.putString("linkUrl", linkUrl);
                fragment.setArguments(bundle);
            }

            NewsFragment current = getCurrent();
            // Throws NullPointerException if the slot reads back null.
            Objects.requireNonNull(current);
            return current;
        }

        public final void setCurrent(NewsFragment fragment) {
            NewsFragment.setInstance(fragment);
        }

        private Companion() {}

    }

    public NewsFragment() {}

    static {
        // Runs when the class loads, so companion is set before any static use.
        companion = new Companion();
    }
    public static final NewsFragment.Companion companion;

}
