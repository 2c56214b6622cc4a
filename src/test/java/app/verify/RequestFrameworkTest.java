/*
 * Runs RequestObservable, TaskRunner2 and a ResultForwarder2 chain on a WorkerThread and delivers
 * outcomes through HandlerScheduler on Robolectric's main looper. Robolectric keeps that looper
 * paused, so await idles it in 20 ms steps until the condition holds and fails after ten seconds.
 * The fields record which thread ran the work and which delivered the outcome, how many runs
 * happened, and each error handed to errorHandler. JUnit makes a new instance for each test, so
 * these fields start empty every time. The last test drives the applicant confirm against a local
 * SdkServer while the API info and session key are filled in step by step.
 */
package app.verify;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import stubs.sdkserver.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's requests: the work runs on the subscribeOn scheduler, the outcome reaches the observer
 * on the observeOn scheduler, and an error is retried retryCount times (errorHandler hears of each)
 * before it is delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestFrameworkTest {
    /**
     * One worker per test instance; stopWorker stops it after every test.
     */
    private final WorkerThread worker = new WorkerThread("request-test");
    private final List<Object> results = new ArrayList<>();
    private final List<Throwable> retried = new ArrayList<>();
    private Thread workThread;
    private Thread deliveryThread;
    private int runs;

    @After
    public void stopWorker() {
        worker.stop();
    }

    /**
     * Both callbacks note the delivering thread and append to results. The first entry is either
     * the value or the Throwable, so tests tell success from failure by its type.
     */
    private final ResultObserver2 observer = new ResultObserver2() {
        @Override
        public void onSuccess(Object result) {
            deliveryThread = Thread.currentThread();
            results.add(result);
        }

        @Override
        public void onError(Throwable error) {
            deliveryThread = Thread.currentThread();
            results.add(error);
        }
    };

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Ten-second deadline. The short sleep between idles gives the worker thread time to run
        // and post its outcome.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs whatever HandlerScheduler posted to the paused main looper, which is how
            // the observer gets called at all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** A request that fails its first failures runs, then gives "done". */
    private RequestObservable failing(int failures) {
        // runs counts every attempt, including retries. With failures = 5, runs 1 to 5 report an
        // IOException straight to the sink and run 6 would deliver "done".
        return new RequestObservable(forwarder -> {
            workThread = Thread.currentThread();
            runs++;
            if (runs <= failures) {
                forwarder.sink.onError(new IOException("run " + runs));
            } else {
                forwarder.deliver("done");
            }
        });
    }

    @Test
    public void theWorkRunsOnTheWorkerAndTheResultOnTheMainThread() throws Exception {
        // No failures: one run on the worker, then "done" arrives on the main looper's thread.
        failing(0).subscribeOn(worker).observeOn(new HandlerScheduler()).subscribe(observer);
        await(() -> !results.isEmpty());
        assertEquals(List.of("done"), results);
        assertSame(worker.thread, workThread);
        assertSame(Looper.getMainLooper().getThread(), deliveryThread);
    }

    @Test
    public void anErrorIsRetriedRetryCountTimesThenDelivered() throws Exception {
        RequestObservable request = failing(5);
        // Two retries mean three runs in all. Runs 1 and 2 fail and go to errorHandler, and run 3
        // fails too; failing(5) would succeed only at run 6, so run 3's IOException is what the
        // observer gets.
        request.retryCount = 2;
        request.timeoutMillis = 10L;
        request.errorHandler = retried::add;
        request.subscribeOn(worker).observeOn(new HandlerScheduler()).subscribe(observer);
        await(() -> !results.isEmpty());
        assertEquals(3, runs);
        assertEquals(2, retried.size());
        assertEquals("run 3", ((Throwable) results.get(0)).getMessage());
        assertSame(Looper.getMainLooper().getThread(), deliveryThread);
    }

    @Test
    public void aRetryThatSucceedsDeliversTheResult() throws Exception {
        List<String> completed = new ArrayList<>();
        // The task fails once through holder.result and succeeds on its second run. With
        // retryCount 3 only one retry is used, so errorHandler sees one error and the callback
        // sees only the success.
        RequestBuilder3 task = new TaskRunner2(holder -> {
            runs++;
            if (runs == 1) {
                holder.result.onError(new IOException("first"));
            } else {
                holder.result.onSuccess();
            }
        });
        task.retryCount = 3;
        task.errorHandler = retried::add;
        task.subscribeOn(worker).observeOn(new HandlerScheduler()).subscribe(new CompletionCallback2() {
            @Override
            public void onSuccess() {
                completed.add("ok");
            }

            @Override
            public void onError(Throwable throwable) {
                completed.add(throwable.getMessage());
            }
        });
        await(() -> !completed.isEmpty());
        assertEquals(List.of("ok"), completed);
        assertEquals(2, runs);
        assertEquals(1, retried.size());
    }

    /**
     * The applicant confirm: ApiInfoCallback hands on the API info (base URL and the session's key
     * and applicant), PairMapper turns it into the confirm request; without the info nothing is sent.
     */
    @Test
    public void theApplicantIsConfirmedOnlyOnceTheApiInfoIsSet() throws Exception {
        // The process-wide default factory is saved so the finally block can put it back after the
        // server run has changed it.
        SSLSocketFactory sockets = HttpsURLConnection.getDefaultSSLSocketFactory();
        SdkServer server = new SdkServer().start().trustThisRun();
        try {
            SdkServer.Applicant applicant = server.addApplicant("applicant-1", "token-1");
            Context context = RuntimeEnvironment.getApplication();
            ApiExceptionFactory api = new ApiExceptionFactory(new ApplicantConfirmClient(new DebugLogger(), null),
                    new ScanFormatter(), new MaintenanceParser(), new DateRangeMessageFormatter(context),
                    new AppContextProvider(context), new ChipResponseParser());
            // apiInfo and session start empty and are filled in between the three subscriptions,
            // which all reuse the same confirm chain and callback.
            ConfigHolder apiInfo = new ConfigHolder();
            SessionInfo session = new SessionInfo();
            FlowContext flow = new FlowContext(api, apiInfo, session, worker, new MainThreadPoster());
            RequestBuilder3 confirm = new ResultForwarder2(new RequestObservable(new ApiInfoCallback(flow)), new PairMapper(flow));
            List<Object> outcomes = new ArrayList<>();
            CompletionCallback2 callback = new CompletionCallback2() {
                @Override
                public void onSuccess() {
                    outcomes.add("confirmed");
                }

                @Override
                public void onError(Throwable throwable) {
                    outcomes.add(throwable);
                }
            };
            // First run: with no API info set, the outcome is an UnexpectedStateException.
            confirm.subscribeOn(worker).observeOn(new HandlerScheduler()).subscribe(callback);
            await(() -> outcomes.size() == 1);
            assertTrue(outcomes.get(0) instanceof UnexpectedStateException);
            // Second run: the base URL is set, but the session carries a key the server does not
            // accept. The result is AbortException, and the applicant stays unconfirmed.
            apiInfo.config = new StringPair(server.baseUrl(), null);
            session.value = new NameValuePair("wrong-key", applicant.id);
            confirm.subscribeOn(worker).observeOn(new HandlerScheduler()).subscribe(callback);
            await(() -> outcomes.size() == 2);
            assertTrue(outcomes.get(1) instanceof AbortException);
            assertFalse(applicant.confirmed);
            // Third run: the server's own API key with the applicant's id. The callback hears
            // success and the server marks the applicant confirmed.
            session.value = new NameValuePair(server.apiKey, applicant.id);
            confirm.subscribeOn(worker).observeOn(new HandlerScheduler()).subscribe(callback);
            await(() -> outcomes.size() == 3);
            assertEquals("confirmed", outcomes.get(2));
            assertTrue(applicant.confirmed);
        } finally {
            server.stop();
            HttpsURLConnection.setDefaultSSLSocketFactory(sockets);
        }
    }
}
