/*
 * Home-screen widget provider for a history list. Each widget's RemoteViews takes its rows from
 * HistoryWidgetRemoteViewsService and sends row taps to MainActivity through one PendingIntent
 * template. The system refreshes chosen ids through onUpdate, while other code calls
 * Companion.updateAllWidgets to refresh every placed widget; both paths run updateWidgetViews once
 * per id.
 */
package jp.brinefen.app;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.TaskStackBuilder;

import app.network.AppLog;

import app.res2.IdResources;
import app.res2.LayoutResources;

public final class HistoryWidget extends AppWidgetProvider {

    static public final Companion companion = new Companion(null);

    public static final class Companion {
        /**
         * Rebuilds the full view set for widget id i and pushes it. Devices that AppLog.isTablet
         * reports as tablets get the large layout.
         */
        private final void updateWidgetViews(Context context, AppWidgetManager appWidgetManager, int i)  {
            RemoteViews remoteViews;
            if (AppLog.Companion.isTablet(context))
                remoteViews = new RemoteViews(context.getPackageName(), LayoutResources.historyWidgetLarge );
            else
                remoteViews = new RemoteViews(context.getPackageName(), LayoutResources.historyWidget );

            Intent intent = new Intent(context, HistoryWidgetRemoteViewsService.class);
            // The widget id goes into the data URI because extras are ignored when intents are
            // compared, so each widget gets its own adapter intent; for example, id 7 gives
            // content:7.
            intent.setData(Uri.fromParts("content", String.valueOf(i), (String) null));
            remoteViews.setRemoteAdapter(IdResources.historyList, intent);

            Intent intent2 = new Intent(context, MainActivity.class);
            intent2.addFlags(67108864);
            // The PendingIntent flag value depends on whether the device runs API 31 or later.
            int i2 = 31 <= Build.VERSION.SDK_INT ? 167772160 : 134217728;
            TaskStackBuilder create = TaskStackBuilder.create(context);
            create.addNextIntentWithParentStack(intent2);
            PendingIntent pendingIntent = create.getPendingIntent(0, i2);
            // Rows in a collection widget cannot carry their own PendingIntents. A tapped row
            // launches this template, with the parent stack built above, merged with any fill-in
            // intent the row supplies.
            remoteViews.setPendingIntentTemplate(IdResources.historyList, pendingIntent);

            // Asks the list's factory to reload its data, so a refresh fetches the rows again and
            // not only the layout.
            appWidgetManager.notifyAppWidgetViewDataChanged(i, IdResources.historyList);
            appWidgetManager.updateAppWidget(i, remoteViews);
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {}

        public final void updateAllWidgets(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            // Ids of all placed widgets of this provider; when none are placed, the loop does
            // nothing.
            int[] appWidgetIds = instance.getAppWidgetIds(new ComponentName(context, HistoryWidget.class));
            Intrinsics.checkNotNullExpressionValue(appWidgetIds, "ids");
            for (int i : appWidgetIds) {
                Intrinsics.checkNotNullExpressionValue(instance, "appWidgetManager");
                updateWidgetViews(context, instance, i);
            }
        }
    }

    /**
     * Enabling and disabling do nothing beyond the Kotlin null check.
     */
    @Override
    public void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }


    @Override
	public void onEnabled(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass dispatches widget broadcasts, such as updates, to the callbacks here; the
        // trace then logs every broadcast received.
        super.onReceive(context, intent);
        AppLog.Companion.trace();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        for (int i : appWidgetIds) {
            companion.updateWidgetViews(context, appWidgetManager, i);
        }
    }
}
