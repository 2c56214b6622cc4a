/*
 * Service that the history widget's list binds to for its rows. Each request gets a new
 * WidgetRemoteViewsFactory built from the application context and the binding intent, whose data
 * URI carries the widget id.
 */
package jp.brinefen.app;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import res.WidgetRemoteViewsFactory;

public final class HistoryWidgetRemoteViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
         Object companion = WidgetRemoteViewsFactory.Companion;

	 Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
        return new WidgetRemoteViewsFactory(applicationContext, intent);
    }
}
