/*
 * Schedules an event asynchronously. On the executor it looks up the transport backend by name and
 * lets the backend decorate the event. It then writes the event and schedules work for it inside
 * the event queue's critical section. The callback hears of the outcome: null on success, or an
 * exception when the backend is missing or any step throws.
 */
package app.scheduling;

import events.EventData;
import events.IdRes;
import events.TransportContext;

import callbacks.Callback;

import backends.TransportBackend;
import backends.TransportRegistry;

import work.CloudMember;

import storage.EventWriter;

import sync.EventQueue;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class EventScheduler implements Scheduler {
    /**
     * The logger is named after IdRes, not after this class.
     */
    static final Logger LOG = Logger.getLogger(IdRes.class.getName());

    private final Executor executor;
    final TransportRegistry transportRegistry;

    final CloudMember eventStore;

    final EventWriter eventWriter;

    final EventQueue eventQueue;

    public EventScheduler(
            Executor executor,
            TransportRegistry transportRegistry,
            CloudMember eventStore,
            EventWriter eventWriter,
            EventQueue eventQueue) {
        this.executor = executor;
        this.transportRegistry = transportRegistry;
        this.eventStore = eventStore;
        this.eventWriter = eventWriter;
        this.eventQueue = eventQueue;
    }

    // Looks up the backend on the executor, then persists the decorated event inside a critical section.
    @Override
    public void schedule(
            TransportContext transportContext,
            EventData event,
            Callback callback) {
        executor.execute(
                () -> {
                    try {
                        TransportBackend backend =
                                transportRegistry.get(transportContext.getBackendName());
                        // An unregistered backend name ends the task here. Nothing is persisted,
                        // and the callback gets an IllegalArgumentException carrying the same text
                        // that was logged.
                        if (backend == null) {
                            String errorMessage =
                                    String.format(
                                            "Transport backend '%s' is not registered",
                                            transportContext.getBackendName());
                            LOG.warning(errorMessage);
                            callback.onSchedule(new IllegalArgumentException(errorMessage));
                            return;
                        }

                        // Decoration runs outside the critical section, so only the write and the
                        // schedule call hold it.
                        final EventData finalEvent = backend.decorate(event);
                        // The block returns null because the critical section takes a block that
                        // yields a value.
                        eventQueue.runCriticalSection(
                                () -> {
                                    persistEvent(transportContext, finalEvent);
                                    return null;
                                });
                        callback.onSchedule(null);
                    } catch (Exception e) {
                        LOG.warning("Error scheduling event " + e.getMessage());
                        callback.onSchedule(e);
                    }
                });
    }

    private Object persistEvent(
            TransportContext transportContext, EventData event) {
        // The write comes first, then eventStore.schedule with the same context and the value 1.
        // Both run while schedule holds the critical section.
        eventWriter.persist(transportContext, event);
        eventStore.schedule(transportContext, 1);
        return null;
    }
}
