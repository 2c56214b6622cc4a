/*
 * Builds log records for verification analytics and posts each one to the dispatcher. Every
 * logging method creates a RequestInfo stamped with the current UTC time, fills its fields, wraps
 * it in a ChipReaderInfo and posts a VerificationSubmitAction carrying this reporter. KPI-style
 * events put a JSON string in password and a channel name such as "kpi" or "kpiCvHigh" in query.
 * Tagged messages and device info put their text in user instead. When building a payload fails,
 * the error is caught and text describing it is sent in its place.
 */
package app.verify;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsReporter implements ErrorReporter {
    public final ItemHolder config;
    /**
     * Receives every submit action built by the logging methods below.
     */
    public final WorkerThread dispatcher;
    public final SessionInfo sessionInfo;
    public final ScanFormatter deviceInfoProvider;
    public final ResultHolder5 eventMapper;
    public final SerializerHolder serializer;
    public final ProviderHolder2 logWriter;
    public final ConfigHolder scheduler;

    public AnalyticsReporter(WorkerThread dispatcher, ItemHolder config, SessionInfo sessionInfo, ConfigHolder scheduler, ScanFormatter deviceInfoProvider, ResultHolder5 eventMapper, SerializerHolder serializer, ProviderHolder2 logWriter) {
        this.dispatcher = dispatcher;
        this.config = config;
        this.sessionInfo = sessionInfo;
        this.scheduler = scheduler;
        this.deviceInfoProvider = deviceInfoProvider;
        this.eventMapper = eventMapper;
        this.serializer = serializer;
        this.logWriter = logWriter;
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe. Locale.US
     * keeps the digits ASCII on any device, and the zone is forced to UTC so the literal trailing
     * Z is accurate.
     */
    public static String currentUtcTimestamp() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    public final void logEvent(EventPayload event) {
        String log;
        RequestInfo request = new RequestInfo("", 2, AnalyticsReporter.currentUtcTimestamp());
        JSONObject data = new JSONObject();
        try {
            // eventId is written first and params entries follow in list order, so a later entry
            // with the same key overwrites an earlier one. A param keyed "eventId" would replace
            // the tracking id.
            data.put("eventId", event.trackingId);
            for (KpiEntry field : (List<KpiEntry>) event.params) {
                Object object = field.value;
                // A null value is stored as JSONObject.NULL so the key still appears in the output
                // with a null value; putting a plain null would remove the key instead.
                data.put(field.key, object != null ? object : JSONObject.NULL);
            }
            log = data.toString();
        } catch (JSONException ex) {
            // The fallback text keeps the raw id and params, so a record is still sent when
            // building the JSON fails.
            log = "eventId: " + event.trackingId + ", data: " + event.params + ", error: " + ex.getMessage();
        }
        // password carries the payload and query selects the channel; logKpi uses the same "kpi"
        // channel.
        request.password = log;
        request.query = "kpi";
        ChipReaderInfo task = new ChipReaderInfo(request);
        this.dispatcher.post(new VerificationSubmitAction(this, task));
    }

    /** The capture screens' timing events (cv results): the same as logCvResult. */
    public final void logEvent(VerificationEvent event) {
        logCvResult(event);
    }

    public final void logCvResult(VerificationEvent event) {
        String log;
        try {
            log = EventJsonSerializer.eventToJson(event);
        } catch (ProcessingException ex) {
            // CvGuideEvents.eventName turns the event type into a readable id, so the fallback
            // text still identifies the event.
            log = "eventId:" + CvGuideEvents.eventName(event.type) + ", error: " + ex.getMessage();
        }
        RequestInfo request = new RequestInfo("", 2, AnalyticsReporter.currentUtcTimestamp());
        request.password = log;
        request.query = "kpiCvHigh";
        ChipReaderInfo task = new ChipReaderInfo(request);
        this.dispatcher.post(new VerificationSubmitAction(this, task));
    }

    public final void logKpi(ItemGroup event) {
        String log;
        // An event missing either code or title is dropped without any record; TextUtils.isEmpty
        // treats null and "" alike.
        if (TextUtils.isEmpty(event.code) || TextUtils.isEmpty(event.title)) {
            return;
        }
        String initId = event.code;
        String title = event.title;
        try {
            HashMap events = null;
            // When items is null, null is passed on as the event map rather than an empty map.
            // Duplicate item names keep the last value.
            if (event.items != null) {
                events = new HashMap<>();
                for (NameValue item : (List<NameValue>) event.items) {
                    events.put(item.name, item.value);
                }
            }
            log = JsonBodyFactory.buildJsonBody(initId, title, events);
        } catch (ProcessingException ex) {
            log = "eventId:" + title + ", error: " + ex.getMessage();
        }
        RequestInfo request = new RequestInfo("", 2, AnalyticsReporter.currentUtcTimestamp());
        request.password = log;
        request.query = "kpi";
        ChipReaderInfo task = new ChipReaderInfo(request);
        this.dispatcher.post(new VerificationSubmitAction(this, task));
    }

    public final void logMessage(String event) {
        // The raw string goes into the constructor's first argument, and neither query nor
        // password is set.
        RequestInfo request = new RequestInfo(event, 2, currentUtcTimestamp());
        ChipReaderInfo task = new ChipReaderInfo(request);
        this.dispatcher.post(new VerificationSubmitAction(this, task));
    }

    public final void logTagged(String tag, String message) {
        // This record passes 3 as the second constructor argument where the others pass 2. The tag
        // goes into query and the text into user.
        RequestInfo request = new RequestInfo("", 3, currentUtcTimestamp());
        request.user = message;
        request.query = tag;
        ChipReaderInfo task = new ChipReaderInfo(request);
        this.dispatcher.post(new VerificationSubmitAction(this, task));
    }

    public final void logException(String tag, Throwable exception) {
        String trace;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            // printStackTrace writes the full trace, causes included, into the buffer, and the
            // finally block closes the writer even if printing throws.
            exception.printStackTrace(printWriter);
            trace = stringWriter.toString();
        } finally {
            printWriter.close();
        }
        // The trace is sent through logTagged, so it becomes a type-3 record under the given tag.
        this.logTagged(tag, trace);
    }

    public final void logDeviceInfo() {
        try {
            RequestInfo request = new RequestInfo("", 2, AnalyticsReporter.currentUtcTimestamp());
            // If describeDevice throws JsonParseException2, nothing has been posted yet, so no
            // device record is sent. The catch then reports the exception's trace under the same
            // device_info tag.
            request.user = ScanFormatter.describeDevice();
            request.query = "device_info";
            ChipReaderInfo task = new ChipReaderInfo(request);
            this.dispatcher.post(new VerificationSubmitAction(this, task));
        } catch (JsonParseException2 ex) {
            this.logException("device_info", ex);
        }
    }

}
