/*
 * Dependency provider for EventScheduler that keeps five upstream providers and builds a new
 * scheduler from their current values on every get(). The static create and newInstance give the
 * same results as the constructor and get(), without keeping any state.
 */
package app.scheduling;

import b5.a_2;

import k1.b_2;

import java.util.concurrent.Executor;

import backends.TransportRegistry;

import work.CloudMember;

import storage.EventWriter;

import sync.EventQueue;

public final class EventSchedulerFactory implements b_2
{
    private final a_2 executorProvider;
    private final a_2 transportRegistryProvider;
    private final a_2 storeProvider;
    private final a_2 writerProvider;
    private final a_2 queueProvider;

    public EventSchedulerFactory(a_2 executorProvider, a_2 transportRegistryProvider, a_2 storeProvider, a_2 writerProvider, a_2 queueProvider)
    {
        this.executorProvider = executorProvider;
        this.transportRegistryProvider = transportRegistryProvider;
        this.storeProvider = storeProvider;
        this.writerProvider = writerProvider;
        this.queueProvider = queueProvider;
    }
    
    @Override
    public EventScheduler get()
    {
        // Providers are queried left to right, in constructor order. A provider that yields the
        // wrong type fails here with ClassCastException.
        return newInstance((Executor)executorProvider.get(), (TransportRegistry)transportRegistryProvider.get(), (CloudMember)storeProvider.get(), (EventWriter)writerProvider.get(), (EventQueue)queueProvider.get());
    }
    
    public static EventSchedulerFactory create(a_2 executorProvider, a_2 transportRegistryProvider, a_2 storeProvider, a_2 writerProvider, a_2 queueProvider)
    {
        return new EventSchedulerFactory(executorProvider, transportRegistryProvider, storeProvider, writerProvider, queueProvider);
    }
    
    /**
     * Builds directly from ready values, for callers that already hold each dependency.
     */
    public static EventScheduler newInstance(Executor executor, TransportRegistry transportRegistry, CloudMember eventStore, EventWriter eventWriter, EventQueue eventQueue)
    {
        return new EventScheduler(executor, transportRegistry, eventStore, eventWriter, eventQueue);
    }
}
