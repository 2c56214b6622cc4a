/*
 * Shows mail addresses with their labels and offers a choice of mail app when an address is
 * tapped. bindEmail reads the MailAddressItem at a position from the list passed to the
 * constructor and fills both texts. The tap handler builds a SENDTO intent from the address text
 * shown in that holder and starts it through the adapter's context.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.MailAddressItem;
import app.res2.IdResources;
import app.res2.LayoutResources;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EmailListAdapter extends RecyclerView.Adapter {

    private final Context context;

    /**
     * Held exactly as passed to the constructor. The count and every bind read it directly, and
     * each element is cast to MailAddressItem.
     */
    private List items;

    public EmailListAdapter(Context context, List list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "itemList");
        this.context = context;
        this.items = list;
    }

    /* Opens a mail app for the tapped address. */
    private static final void onEmailClicked(EmailViewHolder emailViewHolder, EmailListAdapter emailListAdapter, View view) {
        Intrinsics.checkNotNullParameter(emailViewHolder, "$holder");
        Intrinsics.checkNotNullParameter(emailListAdapter, "this$0");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SENDTO");
        intent.setType("text/plain");
        intent.setData(Uri.parse("mailto:" + emailViewHolder.getEmailText().getText()));
        // Subject and body are sent as empty strings.
        intent.putExtra("android.intent.extra.SUBJECT", "");
        intent.putExtra("android.intent.extra.TEXT", "");
        // The chooser has a null title and lists the apps that accept the intent. It is started
        // with the context given to the constructor.
        emailListAdapter.context.startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindEmail((EmailViewHolder) viewHolder, position);
    }

    public void bindEmail(EmailViewHolder emailViewHolder, int position) {
        Intrinsics.checkNotNullParameter(emailViewHolder, "holder");
        MailAddressItem mailAddressItem = (MailAddressItem) this.items.get(position);
        emailViewHolder.getLabelText().setText(mailAddressItem.getLabelText());
        emailViewHolder.getEmailText().setText(mailAddressItem.getMailAddress());
        // Only the address text takes taps, not the whole row. The lambda captures this holder so
        // the address can be read from it later.
        emailViewHolder.getEmailText().setOnClickListener(view -> onEmailClicked(emailViewHolder, this, view));
    }

    @Override
    public EmailViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View viewInflate =
                LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.email_cell, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflater.inflate(R.layou\u2026mail_cell, parent, false)");
        return new EmailViewHolder(viewInflate);
    }

    /**
     * Both views must exist in email_cell; a missing one fails the not-null check during
     * construction.
     */
    public static final class EmailViewHolder extends RecyclerView.ViewHolder {

        private final TextView labelText;

        private final TextView emailText;

        public EmailViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            View labelFound = view.findViewById(IdResources.contacts_detail_email_label);
            Intrinsics.checkNotNullExpressionValue(labelFound, "itemView.findViewById(R.\u2026tacts_detail_email_label)");
            this.labelText = (TextView) labelFound;
            View emailFound = view.findViewById(IdResources.contacts_detail_email);
            Intrinsics.checkNotNullExpressionValue(emailFound, "itemView.findViewById(R.id.contacts_detail_email)");
            this.emailText = (TextView) emailFound;
        }

        public final TextView getEmailText() {
            return this.emailText;
        }

        public final TextView getLabelText() {
            return this.labelText;
        }
    }
}
