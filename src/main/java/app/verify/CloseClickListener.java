package app.verify;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final AddProfileHost host;

    public CloseClickListener(AddProfileHost profileHost) {
        this.host = profileHost;
    }

    @Override
    public final void onClick(View view) {
        // The only action is to call H2 on the host.
        this.host.dismiss();
    }
}
