/*
 * Recycler adapter for a short action menu: a call row, an optional contacts row (add or view,
 * chosen by serial), an add-to-reject row and a cancel row. getItemCount rebuilds the rows from
 * the account's getGpAuth() value every time it is called, and that rebuild also sets
 * isAddAddress, which handleAction reads later. Binding sets each row's icon, text and touch
 * listener. A touch down turns the row position into an ActionType and passes it to
 * selectedCallback, reading getGpAuth() again at that moment.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager2;
import app.account.ContactVisibility;
import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;
import app.res2.StringResources;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class ActionAdapter extends RecyclerView.Adapter
    {
        /**
         * Row labels, cleared and refilled by buildItems; bindItem reads them by position.
         */
        private final List items;
        /**
         * True when the contacts row offers adding rather than viewing. It starts true and changes
         * only in buildItems.
         */
        private boolean isAddAddress;
        private final Context context;
        /**
         * An empty serial selects the add-contacts label and the AddContacts action; any other
         * value selects viewing.
         */
        private final String serial;
        private final Function1<ActionType, Unit> selectedCallback;

        /**
         * Each argument is checked through Kotlin's Intrinsics, and a null one throws before any
         * field is set. items stays empty until the first getItemCount.
         */
        public ActionAdapter(Context context, String serial, Function1<ActionType, Unit> selectedCallback) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(serial, "serial");
            Intrinsics.checkNotNullParameter(selectedCallback, "selectedCallback");
            this.context = context;
            this.serial = serial;
            this.selectedCallback = selectedCallback;
            this.items = new ArrayList();
            this.isAddAddress = true;
        }

        private static final boolean onItemTouch$lambda$2(final ActionAdapter actionAdapter, final int position, final ActionViewHolder actionViewHolder, final View view, final MotionEvent motionEvent) {
            Intrinsics.checkNotNullParameter(actionAdapter, "this$0");
            Intrinsics.checkNotNullParameter(actionViewHolder, "$holder");
            // Action 0 is MotionEvent.ACTION_DOWN, so only the press, not a move or release,
            // selects an action. The account value is read at touch time, not at bind time.
            if (motionEvent.getAction() == 0) {
                actionAdapter.handleAction(AccountManager2.Companion.getInstance(null).getAccount().getGpAuth(), position);
            }
            // Every event, whatever its action, also calls performClick, and that result becomes
            // the listener's return value.
            return actionViewHolder.getItemView().performClick();
        }

        @Override
        public final ActionViewHolder onCreateViewHolder(final ViewGroup viewGroup
                , final int viewType) {
            Intrinsics.checkNotNullParameter(viewGroup, "parent");
            // viewType is not used: every row inflates the same layout, unattached, because
            // RecyclerView adds the view itself.
            final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutResources.action_cell, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026tion_cell, parent, false)");
            return new ActionViewHolder(inflate);
        }

        @Override
        public final int getItemCount() {
            // Rows are rebuilt on every count query, so the labels and row count follow the
            // current account and serial values.
            this.buildItems();
            return this.items.size();
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            this.bindItem((ActionViewHolder)holder, position);
        }

        public void bindItem(final ActionViewHolder actionViewHolder, final int position) {
            Intrinsics.checkNotNullParameter(actionViewHolder, "holder");
            this.bindIcon(actionViewHolder, AccountManager2.Companion.getInstance(null).getAccount().getGpAuth(), position);
            // items must already have been filled by getItemCount, since the text is read at this
            // same position.
            actionViewHolder.getTextView().setText((CharSequence)this.items.get(position));
            // The listener captures this bind's position and replaces any listener left on a
            // recycled view.
            actionViewHolder.getItemView().setOnTouchListener((view, event) -> onItemTouch$lambda$2(this, position, actionViewHolder, view, event));
        }

        // In the hidden modes there is no contacts row, so the later rows move up by one.
        private final void bindIcon(final ActionViewHolder holder, final String visibility, final int position) {
            int iconRes;
            // Outside the two hidden values, position 1 shows contacts, 2 reject, 3 cancel, and 0
            // or anything else the call icon. With a hidden value, 1 shows reject, 2 cancel, and
            // anything else call; for example, hidden with position 2 shows ic_cancel.
            if (!Intrinsics.areEqual(visibility, ContactVisibility.HideCloud.getValue()) && !Intrinsics.areEqual(visibility, ContactVisibility.HideAll.getValue())) {
                if (position == 1) {
                    iconRes = DrawableRes.ic_contacts;
                } else if (position == 2) {
                    iconRes = DrawableRes.ic_reject;
                } else if (position == 3) {
                    iconRes = DrawableRes.ic_cancel;
                } else {
                    iconRes = DrawableRes.ic_call;
                }
            } else if (position == 1) {
                iconRes = DrawableRes.ic_reject;
            } else if (position == 2) {
                iconRes = DrawableRes.ic_cancel;
            } else {
                iconRes = DrawableRes.ic_call;
            }
            holder.getIconView().setImageResource(iconRes);
        }

        private final void buildItems() {
            // Clearing first keeps repeated count queries from appending duplicate rows.
            this.items.clear();
            final List items = this.items;
            final String string = this.context.getString(StringResources.outgoing);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.outgoing)");
            items.add(string);
            // The contacts row is added only when getGpAuth() is empty; both checks test for that.
            // For example, an empty value with an empty serial gives four rows: outgoing, add
            // contacts, add reject, cancel. A non-empty value gives three rows.
            if (AccountManager2.Companion.getInstance(null).getAccount().getGpAuth().length() == 0
                    || Intrinsics.areEqual(AccountManager2.Companion.getInstance(null).getAccount().getGpAuth(), "")) {
                final boolean addAddress = this.serial.length() == 0;
                // Only this branch updates isAddAddress; on the other path it keeps its earlier
                // value.
                this.isAddAddress = addAddress;
                String s;
                if (addAddress) {
                    s = this.context.getString(StringResources.add_contacts);
                }
                else {
                    s = this.context.getString(StringResources.view_contacts);
                }
                Intrinsics.checkNotNullExpressionValue(s, "if (isAddAddress) {\n    \u2026w_contacts)\n            }");
                this.items.add(s);
            }
            final List items2 = this.items;
            final String string2 = this.context.getString(StringResources.add_reject);
            Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.add_reject)");
            items2.add(string2);
            final List items3 = this.items;
            final String string3 = this.context.getString(StringResources.cancel);
            Intrinsics.checkNotNullExpressionValue(string3, "context.getString(R.string.cancel)");
            items3.add(string3);
        }

        private final void handleAction(final String visibility, final int position) {
            ActionType actionType;
            // Normally 0 maps to Call, 1 to AddContacts or ViewContacts by isAddAddress, 2 to
            // AddReject, and anything else to Cancel. With HideCloud or HideAll, 0 maps to Call, 1
            // to AddReject, and anything else to Cancel; for example, a hidden value at position 1
            // yields AddReject.
            if (!Intrinsics.areEqual(visibility, ContactVisibility.HideCloud.getValue()) && !Intrinsics.areEqual(visibility, ContactVisibility.HideAll.getValue())) {
                if (position == 0) {
                    actionType = ActionType.Call;
                } else if (position == 1) {
                    actionType = this.isAddAddress ? ActionType.AddContacts : ActionType.ViewContacts;
                } else if (position == 2) {
                    actionType = ActionType.AddReject;
                } else {
                    actionType = ActionType.Cancel;
                }
            } else if (position == 0) {
                actionType = ActionType.Call;
            } else if (position == 1) {
                actionType = ActionType.AddReject;
            } else {
                actionType = ActionType.Cancel;
            }
            this.selectedCallback.invoke(actionType);
        }

        /**
         * Holds the row view with its icon and label, both found once when the holder is created,
         * so binding avoids repeated lookups.
         */
        public static final class ActionViewHolder extends RecyclerView.ViewHolder {
            private final View itemView;
            private final ImageView iconView;
            private final TextView textView;

            public ActionViewHolder(final View itemView) {
                super(itemView);
                Intrinsics.checkNotNullParameter(itemView, "itemView");
                this.itemView = itemView;
                final View viewById = itemView.findViewById(IdResources.action_cell_icon);
                Intrinsics.checkNotNullExpressionValue(viewById, "itemView.findViewById(R.id.action_cell_icon)");
                this.iconView = (ImageView)viewById;
                final View viewById2 = this.itemView.findViewById(IdResources.action_cell_text);
                Intrinsics.checkNotNullExpressionValue(viewById2, "itemView.findViewById(R.id.action_cell_text)");
                this.textView = (TextView)viewById2;
            }

            public final View getItemView() {
                return this.itemView;
            }

            public final ImageView getIconView() {
                return this.iconView;
            }

            public final TextView getTextView() {
                return this.textView;
            }
        }

        /**
         * Declaration order does not follow row order; rows map to these values only through
         * handleAction.
         */
        public enum ActionType {
            Cancel,
            Call,
            ViewContacts,
            AddContacts,
            AddReject
        }
    }
