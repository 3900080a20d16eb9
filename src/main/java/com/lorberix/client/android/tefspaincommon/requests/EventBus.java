package com.lorberix.client.android.tefspaincommon.requests;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lorberix.client.android.tefspaincommon.application.TelefonicaApplication;
import com.lorberix.client.android.tefspaincommon.callback.ActivityRequestCallback;
import com.lorberix.client.android.tefspaincommon.network.DefaultRequests;
import com.lorberix.client.android.tefspaincommon.network.Request;
import com.lorberix.mrs.client.android.sdk.common.generated.MclException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs requests and hands their results to listeners, by event class.
 * <p>
 * A listener is registered for an event class with an owner (the fragment or activity it belongs
 * to) and gets the events of every request sent under that class: onStart, then onSuccess or
 * onError, then onFinish. Requests run one each on a background thread; the events are delivered on
 * the main thread, and never to a listener that has been unregistered by then. While a request is
 * running, an equal one sent under the same class is not started again: its listeners get the one
 * result. The last result of each class is kept, so that a listener registered with replayLast gets
 * it at once; {@link #clear(Class)} and {@link #clear()} forget kept results.
 * <p>
 * A request sent as null is replaced by the class's default request ({@link DefaultRequests}).
 */
public class EventBus {

    private static final String TAG = EventBus.class.getSimpleName();

    private static EventBus instance;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "EventBus-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The application the bus belongs to: a new application (a new test) gets a new bus. */
    private final Object application;
    private final Executor executor;
    private final List<Registration> registrations = new ArrayList<Registration>();
    private final Map<Class<?>, Result> lastResults = new HashMap<Class<?>, Result>();
    private final List<Call> running = new ArrayList<Call>();

    private EventBus(Object application, Executor executor) {
        this.application = application;
        this.executor = executor;
    }

    public static synchronized EventBus getInstance() {
        Object application = TelefonicaApplication.getInstance();
        if (instance == null || instance.application != application) {
            instance = new EventBus(application, EXECUTOR);
        }
        return instance;
    }

    // ----------------------------------------------------------------- listeners

    /**
     * Listens for the events of the class, without sending anything.
     */
    public <T> void register(Class<T> clazz, Object owner, ResponseListener<T> listener) {
        register(clazz, owner, listener, null, false);
    }

    /**
     * Listens for the events of the class. With replayLast the listener gets the class's last
     * result at once; when there is none, the class's default request is sent.
     */
    public <T> void register(Class<T> clazz, Object owner, ResponseListener<T> listener, boolean replayLast) {
        register(clazz, owner, listener, null, replayLast);
    }

    /**
     * Listens for the events of the class and sends the request, if one is given.
     * <p>
     * With replayLast and a kept result of the class from an equal request (or from the class's
     * default request, when none is given), only this listener gets that result, at once, and
     * nothing is sent. Without such a result the request is sent, or the default request when none
     * is given.
     */
    public synchronized <T> void register(Class<T> clazz, Object owner, ResponseListener<T> listener,
            Request<? extends T> request, boolean replayLast) {
        final Registration registration = new Registration(clazz, owner, listener, false);
        registrations.add(registration);

        if (replayLast) {
            final Result result = lastResults.get(clazz);
            // Without a request, only the result of the class's default request is replayed (a
            // class can be the result of other requests too).
            Request<?> wanted = request != null ? request : DefaultRequests.forEvent(clazz);
            if (result != null && (wanted == null || wanted.equals(result.request))) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        registration.deliverStart(result.request);
                        registration.deliverSuccess(result.request, result.value);
                        registration.deliverFinish(result.request);
                    }
                });
                return;
            }
            send(clazz, request, owner, false);
        } else if (request != null) {
            send(clazz, request, owner, false);
        }
    }

    /**
     * Registers an activity's callback for the class. It replaces the callback registered by this
     * method before for the same activity and class. It is dropped by unregister(activity), or by
     * unregister(fragment) for a fragment of that activity.
     */
    public synchronized <T> void registerCallback(Class<T> clazz, Activity activity,
            ActivityRequestCallback<T> callback) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.activityCallback && registration.owner == activity
                    && registration.eventClass == clazz) {
                registration.active = false;
                registrations.remove(i);
            }
        }
        registrations.add(new Registration(clazz, activity, callback, true));
    }

    /**
     * Drops every listener of the owner. A fragment also drops the callbacks registered with
     * {@link #registerCallback} for its activity.
     */
    public synchronized void unregister(Object owner) {
        Activity activity = owner instanceof Fragment ? ((Fragment) owner).getActivity() : null;
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.owner == owner
                    || (activity != null && registration.activityCallback && registration.owner == activity)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    /**
     * Drops every listener of the event class.
     */
    public synchronized void unregister(Class<?> clazz) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.eventClass == clazz) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    // ----------------------------------------------------------------- requests

    /**
     * Sends the request (the default request of the class when null) for the class; its events go
     * to the class's listeners. With replaceOldCallbacks, the results of requests of the class sent
     * before from the same context and still running are no longer delivered.
     */
    public synchronized <T> void registerForActivity(Context context, Class<T> clazz, Request<? extends T> request,
            boolean replaceOldCallbacks) {
        send(clazz, request, context, replaceOldCallbacks);
    }

    /**
     * Forgets the kept result of the class.
     */
    public synchronized void clear(Class<?> clazz) {
        lastResults.remove(clazz);
        // A request of the class still running may have read what the change behind the clear
        // replaced: its result is delivered but not kept.
        for (Call call : running) {
            if (call.eventClass == clazz) {
                call.cleared = true;
            }
        }
    }

    /**
     * Forgets the kept results of every class.
     */
    public static void clear() {
        EventBus bus = getInstance();
        synchronized (bus) {
            bus.lastResults.clear();
            for (Call call : bus.running) {
                call.cleared = true;
            }
        }
    }

    private void send(Class<?> clazz, Request<?> request, Object sender, boolean replace) {
        if (request == null) {
            request = DefaultRequests.forEvent(clazz);
            if (request == null) {
                Log.w(TAG, "No request to send for " + clazz.getName());
                return;
            }
        }
        for (Call call : running) {
            if (call.eventClass == clazz && call.request.equals(request) && !call.cleared) {
                // The equal request already running gives the result.
                call.superseded = false;
                return;
            }
        }
        if (replace) {
            for (Call call : running) {
                if (call.eventClass == clazz && call.sender == sender) {
                    call.superseded = true;
                }
            }
        }
        final Call call = new Call(clazz, request, sender);
        running.add(call);
        post(new Runnable() {
            @Override
            public void run() {
                if (!call.superseded) {
                    for (Registration registration : listenersOf(call.eventClass)) {
                        registration.deliverStart(call.request);
                    }
                }
            }
        });
        executor.execute(call);
    }

    private synchronized List<Registration> listenersOf(Class<?> clazz) {
        List<Registration> list = new ArrayList<Registration>();
        for (Registration registration : registrations) {
            if (registration.eventClass == clazz) {
                list.add(registration);
            }
        }
        return list;
    }

    private void finished(Call call, Object value, MclException error) {
        synchronized (this) {
            running.remove(call);
            if (call.superseded) {
                return;
            }
            if (error == null && !call.cleared) {
                lastResults.put(call.eventClass, new Result(call.request, value));
            }
        }
        for (Registration registration : listenersOf(call.eventClass)) {
            if (error == null) {
                registration.deliverSuccess(call.request, value);
            } else {
                registration.deliverError(call.request, error);
            }
            registration.deliverFinish(call.request);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ----------------------------------------------------------------- internals

    /** A request being run for an event class. */
    private final class Call implements Runnable {
        final Class<?> eventClass;
        final Request<?> request;
        final Object sender;
        volatile boolean superseded;
        boolean cleared;

        Call(Class<?> eventClass, Request<?> request, Object sender) {
            this.eventClass = eventClass;
            this.request = request;
            this.sender = sender;
        }

        @Override
        public void run() {
            Object value = null;
            MclException error = null;
            try {
                value = request.execute();
            } catch (MclException e) {
                error = e;
            } catch (RuntimeException e) {
                Log.e(TAG, "Request failed: " + request, e);
                error = new MclException(-1, String.valueOf(e));
            }
            final Object result = value;
            final MclException failure = error;
            post(new Runnable() {
                @Override
                public void run() {
                    finished(Call.this, result, failure);
                }
            });
        }
    }

    /** The last result of an event class and the request that gave it. */
    private static final class Result {
        final Request<?> request;
        final Object value;

        Result(Request<?> request, Object value) {
            this.request = request;
            this.value = value;
        }
    }

    /** A listener for an event class; events reach it only while it is active. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class Registration {
        final Class<?> eventClass;
        final Object owner;
        final ResponseListener listener;
        final boolean activityCallback;
        volatile boolean active = true;

        Registration(Class<?> eventClass, Object owner, ResponseListener<?> listener, boolean activityCallback) {
            this.eventClass = eventClass;
            this.owner = owner;
            this.listener = listener;
            this.activityCallback = activityCallback;
        }

        void deliverStart(Request request) {
            if (active) {
                listener.onStart(request);
            }
        }

        void deliverSuccess(Request request, Object value) {
            if (active) {
                listener.onSuccess(request, value);
            }
        }

        void deliverError(Request request, MclException error) {
            if (active) {
                listener.onError(request, error);
            }
        }

        void deliverFinish(Request request) {
            if (active) {
                listener.onFinish(request);
            }
        }
    }
}
