/*
 * Queues one ChipReaderInfo in the reporter's item list. When both the scheduler's config pair and
 * the session info are present, it encodes the whole queue and sends it as a client log along with
 * a device description.
 */
package app.verify;

import java.io.IOException;

public final class VerificationSubmitAction implements VerificationStep {
    public final AnalyticsReporter parent;
    public final ChipReaderInfo listener;

    public VerificationSubmitAction(AnalyticsReporter parent, ChipReaderInfo listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        AnalyticsReporter reporter = this.parent;
        NameValuePair info = reporter.sessionInfo.value;
        StringPair pair = reporter.scheduler.config;
        ItemHolder holder = reporter.config;
        holder.items.add(this.listener);
        // Without both values nothing is sent and the item stays queued for a later submit.
        if (pair != null && info != null) {
            String name = info.name;
            String first = pair.firstValue;
            String second = pair.secondValue;
            ClientLogSender sender = holder.sender;
            // The HTTP client is built once, from the first config value, and reused by later
            // submits.
            if (sender.apiClient == null) {
                sender.apiClient = new HttpClient(first, sender.dispatcher);
            }
            try {
                ClientLogPayload payload = ClientLogEncoder.encode(holder.items);
                ClientLogSender logSender = holder.sender;
                holder.json.getClass();
                logSender.sendClientLog(name, second, ScanFormatter.describeDevice(), payload);
                // The queue is emptied only after sendClientLog returns.
                holder.items.clear();
            } catch (ChipJsonException e) {
                // An encoding failure drops the whole queue, including the item just added.
                holder.items.clear();
            } catch (ProcessException | JsonParseException2 | IOException e) {
                // Queued items are kept for the next attempt.
            }
        }
    }
}
