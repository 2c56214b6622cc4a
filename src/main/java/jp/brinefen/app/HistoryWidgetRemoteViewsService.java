package jp.brinefen.app;

import internal.Checks;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import res.WidgetRemoteViewsFactory;

public final class HistoryWidgetRemoteViewsService extends RemoteViewsService {
    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
         Object companion = WidgetRemoteViewsFactory.companion;

	 Context applicationContext = getApplicationContext();
        Checks.checkNotNullExpressionValue(applicationContext, "applicationContext");
        // A new factory per request. The intent carries the per-widget data URI set in
        // HistoryWidget.
        return new WidgetRemoteViewsFactory(applicationContext, intent);
    }
}
