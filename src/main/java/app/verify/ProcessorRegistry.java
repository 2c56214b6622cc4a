/*
 * Keeps one lazily created WorkerThread per slot in six static arrays, one per kind of work:
 * network main, two network subs, image processing, chip processing, and one more array typed
 * WorkerThread[]. Every array is sized by StateMapper.values(4) and indexed through
 * StateMapper.ordinal. The factory methods create and cache a worker the first time a slot is
 * requested, naming it from Prefixes.name plus a kind suffix. The batch methods walk
 * allProcessorGroups at a single index to attach a crash handler, detach it, or stop the workers.
 * passOnMainThreadCrash is a helper for such handlers.
 */
package app.verify;

import android.os.Looper;

public abstract class ProcessorRegistry {
    /**
     * All groups have the same length, so one index from StateMapper.ordinal addresses the
     * matching slot in each of them.
     */
    public static final Dispatcher2[] networkMain = new Dispatcher2[StateMapper.values(4).length];
    public static final Dispatcher2[] networkSub1 = new Dispatcher2[StateMapper.values(4).length];
    public static final Dispatcher2[] networkSub2 = new Dispatcher2[StateMapper.values(4).length];
    public static final WorkerThread[] imageProcessors = new WorkerThread[StateMapper.values(4).length];
    public static final Dispatcher2[] imageProcessorsByIndex = new Dispatcher2[StateMapper.values(4).length];
    public static final Dispatcher2[] chipProcessors = new Dispatcher2[StateMapper.values(4).length];
    public static final Dispatcher2[][] allProcessorGroups;

    static {
        // The order of the groups here is the order in which the batch methods visit the workers
        // of a slot.
        Dispatcher2[][] all = new Dispatcher2[6][];
        all[0] = ProcessorRegistry.networkMain;
        all[1] = ProcessorRegistry.networkSub1;
        all[2] = ProcessorRegistry.networkSub2;
        // Storing anything but a WorkerThread into this slot through all throws
        // ArrayStoreException.
        all[3] = ProcessorRegistry.imageProcessors;
        all[4] = ProcessorRegistry.imageProcessorsByIndex;
        all[5] = ProcessorRegistry.chipProcessors;
        allProcessorGroups = all;
    }

    public static Dispatcher2 chipProcessing() {
        Dispatcher2[] chipProcessors = ProcessorRegistry.chipProcessors;
        // This factory always uses slot StateMapper.ordinal(3) and name prefix Prefixes.name(3);
        // unlike the others it takes no argument.
        Dispatcher2 dispatcher = chipProcessors[StateMapper.ordinal(3)];
        if (dispatcher == null) {
            String str = Prefixes.name(3).concat("_chip_processing");
            WorkerThread container = new WorkerThread(str);
            chipProcessors[StateMapper.ordinal(3)] = container;
            dispatcher = container;
        }
        return dispatcher;
    }

    /**
     * Visits slot StateMapper.ordinal(i) in all six groups. Empty slots are passed over, and
     * workers whose thread does not exist yet are left alone, so this never starts a thread.
     */
    public static void clearUncaughtHandlers(int i) {
        int index = StateMapper.ordinal(i);
        Dispatcher2[][] groups = ProcessorRegistry.allProcessorGroups;
        for (Dispatcher2[] group : groups) {
            Dispatcher2 dispatcher = group[index];
            if (dispatcher != null) {
                WorkerThread r = (WorkerThread) dispatcher;
                // Holding the worker's lock keeps the thread check and the handler change together
                // with respect to setUncaughtHandlers and any other code that synchronizes on the
                // worker.
                synchronized (r) {
                    if (r.thread != null) {
                        DebugLogger queue = r.tracer;
                        r.logState("clearUncaughtExceptionHandler");
                        queue.getClass();
                        r.thread.setUncaughtExceptionHandler(null);
                    }
                }
            }
        }
    }

    /**
     * Hands a crash of the main thread on to the handler that was current before an SDK screen's:
     * a dead main thread can't show the screen's error. Crashes of other threads stay with the
     * screen's handler.
     */
    public static void passOnMainThreadCrash(Thread.UncaughtExceptionHandler previous, Thread thread, Throwable error) {
        if (previous != null && thread == Looper.getMainLooper().getThread()) {
            previous.uncaughtException(thread, error);
        }
    }

    /**
     * Unlike clearUncaughtHandlers, this starts any worker whose thread is still null, through
     * start2, so the handler has a thread to attach to. Slots that no factory method has filled
     * are still skipped.
     */
    public static void setUncaughtHandlers(int i, Thread.UncaughtExceptionHandler handler) {
        int index = StateMapper.ordinal(i);
        Dispatcher2[][] groups = ProcessorRegistry.allProcessorGroups;
        for (Dispatcher2[] group : groups) {
            Dispatcher2 dispatcher = group[index];
            if (dispatcher != null) {
                WorkerThread r = (WorkerThread) dispatcher;
                synchronized (r) {
                    if (r.thread == null) {
                        r.start2();
                    }
                    DebugLogger queue = r.tracer;
                    r.logState("setUncaughtExceptionHandler");
                    queue.getClass();
                    r.thread.setUncaughtExceptionHandler(handler);
                }
            }
        }
    }

    public static Dispatcher2 imageProcessing(int i) {
        Dispatcher2[] imageProcessorsByIndex = ProcessorRegistry.imageProcessorsByIndex;
        Dispatcher2 dispatcher = imageProcessorsByIndex[StateMapper.ordinal(i)];
        // The first call for a given i fills the slot with a worker named Prefixes.name(i) plus
        // _image_processing; later calls return that same worker.
        if (dispatcher == null) {
            String str = Prefixes.name(i).concat("_image_processing");
            WorkerThread container = new WorkerThread(str);
            imageProcessorsByIndex[StateMapper.ordinal(i)] = container;
            dispatcher = container;
        }
        return dispatcher;
    }

    /**
     * Uses the same lazy scheme as imageProcessing, for the network main group with the suffix
     * _network_main.
     */
    public static Dispatcher2 networkMain(int i) {
        Dispatcher2[] group = ProcessorRegistry.networkMain;
        Dispatcher2 dispatcher = group[StateMapper.ordinal(i)];
        if (dispatcher == null) {
            String str = Prefixes.name(i).concat("_network_main");
            WorkerThread r = new WorkerThread(str);
            group[StateMapper.ordinal(i)] = r;
            dispatcher = r;
        }
        return dispatcher;
    }

    /**
     * Uses the same lazy scheme, for the first network sub group with the suffix _network_sub_1.
     */
    public static Dispatcher2 networkSub1(int i) {
        Dispatcher2[] group = ProcessorRegistry.networkSub1;
        Dispatcher2 dispatcher = group[StateMapper.ordinal(i)];
        if (dispatcher == null) {
            String str = Prefixes.name(i).concat("_network_sub_1");
            WorkerThread r = new WorkerThread(str);
            group[StateMapper.ordinal(i)] = r;
            dispatcher = r;
        }
        return dispatcher;
    }

    /**
     * Uses the same lazy scheme, for the second network sub group with the suffix _network_sub_2.
     */
    public static Dispatcher2 networkSub2(int i) {
        Dispatcher2[] group = ProcessorRegistry.networkSub2;
        Dispatcher2 dispatcher = group[StateMapper.ordinal(i)];
        if (dispatcher == null) {
            String str = Prefixes.name(i).concat("_network_sub_2");
            WorkerThread r = new WorkerThread(str);
            group[StateMapper.ordinal(i)] = r;
            dispatcher = r;
        }
        return dispatcher;
    }

    /**
     * Stops every worker in the slot but leaves it in its array, so a later factory call for the
     * same i returns that same worker.
     */
    public static void stopProcessors(int i) {
        int index = StateMapper.ordinal(i);
        Dispatcher2[][] groups = ProcessorRegistry.allProcessorGroups;
        for (Dispatcher2[] group : groups) {
            Dispatcher2 dispatcher = group[index];
            if (dispatcher != null) {
                ((WorkerThread) dispatcher).stop();
            }
        }
    }
}
