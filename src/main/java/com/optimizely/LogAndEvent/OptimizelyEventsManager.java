package com.optimizely.LogAndEvent;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.LogAndEvent.Data.OptimizelyEvent;
import com.optimizely.LogAndEvent.Data.OptimizelyRevenueEvent;
import com.optimizely.LogAndEvent.Data.OptimizelyVisitorEvent;
import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns goal triggers (tap, view, custom, revenue, session) into stored events and uploads pending
 * stored events to the log endpoint. Stored events are removed only after the server accepts them.
 */
public class OptimizelyEventsManager {

    /**
     * Protocol to use for HTTP requests
     */
    private static final String OPTIMIZELY_BACKEND_CLIENT_PROTOCOL = "https";

    /**
     * The base for all API calls
     */
    private static final String OPTIMIZELY_BACKEND_CLIENT_API_HOST = "log.optimizely.com";

    /**
     * API Path for events
     */
    private static final String OPTIMIZELY_BACKEND_CLIENT_API_PATH = "event";

    /**
     * Log identifier
     */
    private static final String OPTIMIZELY_EVENTS_MANAGER_COMPONENT = "OptimizelyEventsManager";

    /**
     * Upper bound for exponentialBackoffCallsInFailedState, so the gap between sends stops
     * doubling.
     */
    private static final int maxExponentialBackoffs = 64;

    /**
     * Enumeration of the types of events that can trigger a goal
     */
    public enum OptimizelyEventType {
        CUSTOM_EVENT("CUSTOM_EVENT"),
        MOBILE_TAP("MOBILE_TAP"),
        MOBILE_VIEW("MOBILE_VIEW"),
        REVENUE("REVENUE"),
        MOBILE_SESSION("MOBILE_SESSION");

        @NonNull
        private final String value;

        OptimizelyEventType(@NonNull String value) {
            this.value = value;
        }

        @NonNull
        @Override
        public String toString() {
            return this.value;
        }
    }

    /**
     * Flush attempts with pending events since the last 2xx response. Only a successful send in
     * EventTask resets it to 0.
     */
    private int exponentialBackoffCallsInFailedState;

    /** The Optimizely client associated with the event manager **/
    @NonNull
    private final Optimizely optimizely;

    // An instance of the data store
    @NonNull
    private final OptimizelyDataStore dataStore;

    // Return the goal metadata for any active goal based on a particular view type
    @Nullable
    private OptimizelyGoal goalsData(@Nullable String elementId, @NonNull OptimizelyEventType type) {
        OptimizelyGoal validGoal = null;

        List<OptimizelyGoal> allGoals = optimizely.getOptimizelyData().getGoals();

        if (allGoals.isEmpty()) {
            return null;
        }

        final String typeString = type.toString();

        // Goal order matters: the first goal that matches the type and element decides the result,
        // even if a later one sits in an active experiment.
        for (OptimizelyGoal goal : allGoals) {
            // Check for correct type
            if (!typeString.equals(goal.getType())) {
                continue;
            }

            // Check for element ids
            if (elementId != null && goal.getElementIds().isEmpty()) {
                continue;
            }

            switch (type) {
                case MOBILE_SESSION:
                case REVENUE: {
                    // Revenue and session goals match on type alone; the first goal of that type
                    // is taken.
                    validGoal = goal;
                }
                break;

                case MOBILE_TAP:
                case MOBILE_VIEW: {
                    if (goal.getElementIds().contains(elementId)) {
                        validGoal = goal;
                    }
                }
                break;

                case CUSTOM_EVENT: {
                    // A custom event matches only the first element id of a goal.
                    if (goal.getElementIds().get(0).equals(elementId)) {
                        validGoal = goal;
                    }
                }
                break;

                default: {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Tried to retrieve goals data for invalid type %s", typeString);
                }
                break;
            }

            // The first matching goal decides: it counts only if one of its experiments is active
            if (validGoal != null) {
                return isGoalInActiveExp(goal, elementId) ? validGoal : null;
            }
        }

        return null;
    }

    /** Check if any experiment using the goal is currently active
     *
     * @param goal the goal we are checking for
     * @param elementIdOrEvent the event or screen we are checking for
     * @return boolean whether any experiment using the goal is active
     */
    private boolean isGoalInActiveExp(OptimizelyGoal goal, String elementIdOrEvent) {
        boolean inActiveExp = false;
        Map<String, OptimizelyExperiment> experimentsById = optimizely.getOptimizelyData().getExperimentsById();
        for (String experimentId : goal.getExperimentIds()) {
            OptimizelyExperiment experiment = experimentsById.get(experimentId);
            if (experiment != null && experiment.isActive()) {
                inActiveExp = true;
                break;
            }
            else if (experiment == null) {
                // An unknown experiment id is logged and skipped; the remaining experiment ids are
                // still checked.
                optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Received goal with non-existent experiment id %1$s", experimentId);
            }
            else {
                optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Got %1$s goal for elementIdOrEvent %2$s and experiment %3$s but the experiment is not active."
                        , goal.getType(), elementIdOrEvent, experiment.getExperimentId());
            }
        }
        return inActiveExp;
    }

    public OptimizelyEventsManager(@NonNull Optimizely optimizely, @NonNull OptimizelyDataStore dataStore, @NonNull ExecutorService executorService) {
        this.optimizely = optimizely;
        this.dataStore = dataStore;
        this.executorService = executorService;
        // The thread must be started before getLooper returns a looper to bind the handler to.
        dispatchHandlerThread.start();
        dispatchHandler = new Handler(dispatchHandlerThread.getLooper());
        stopwatch = new AndroidStopwatch(optimizely);
    }

    /** Process a touch event and store it in the datastore
     *
     * @param elementIdOrEvent the id of the event that is being touched
     * @return {@link Result} whether the operation was successful
     */
    @NonNull
    public Result<Long> storeGoalDataForTouchEvent(@NonNull String elementIdOrEvent) {
        // In edit mode, taps are never stored or reported.
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.EDIT) {
            return Result.FAILURE;
        }

        // Grab metadata for the goal
        final OptimizelyGoal goalMetadata = goalsData(elementIdOrEvent, OptimizelyEventType.MOBILE_TAP);

        // A goal without an id cannot be sent, so it counts as no match.
        if (goalMetadata != null && goalMetadata.getId() != null) {
            final OptimizelyEvent event = new OptimizelyEvent(optimizely, Long.toString(goalMetadata.getId()), goalMetadata.getEvent());
            optimizely.trackGoal(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Touch event conversion with description: %1$s", goalMetadata.getEvent());
            optimizely.getIntegrationEventsDispatcher().sendGoalTriggeredEvent(String.format("Touch Event: %s", goalMetadata.getEvent()), event.getAffectedExperimentData());
            return dataStore.storeEvent(event.getJSON());
        }
        return Result.FAILURE;
    }

    /** Process a view event and store it in the datastore
     *
     * @param elementIdOrEvent the id of the event that is being viewed
     * @return {@link Result} whether the operation was successful
     */
    @NonNull
    public Result<Long> storeGoalDataForViewEvent(@NonNull String elementIdOrEvent) {
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.EDIT) {
            return Result.FAILURE;
        }

        // Grab metadata for the goal
        final OptimizelyGoal goalMetadata = goalsData(elementIdOrEvent, OptimizelyEventType.MOBILE_VIEW);

        if (goalMetadata != null && goalMetadata.getId() != null) {
            final OptimizelyEvent event = new OptimizelyEvent(optimizely, Long.toString(goalMetadata.getId()), goalMetadata.getEvent());
            optimizely.trackGoal(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "View event conversion with description: %1$s", goalMetadata.getEvent());
            optimizely.getIntegrationEventsDispatcher().sendGoalTriggeredEvent(String.format("View Event: %s", goalMetadata.getEvent()), event.getAffectedExperimentData());
            return dataStore.storeEvent(event.getJSON());
        }
        return Result.FAILURE;
    }

    /**
     * Process a custom event and store it in the datastore
     *
     * @param eventDescription the unique identifier of the custom event
     * @return {@link Result} whether the operation was successful
     */
    @NonNull
    public Result<Long> storeGoalDataForCustomEvent(@Nullable String eventDescription) {
        if (eventDescription == null) {
            return Result.FAILURE;
        }

        // Grab metadata for the goal
        final OptimizelyGoal goalMetadata = goalsData(eventDescription, OptimizelyEventType.CUSTOM_EVENT);
        // In edit mode, custom events are only shown through trackGoal, never stored, and the call
        // returns FAILURE.
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.EDIT) {
            optimizely.trackGoal(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Custom event triggered with description %1$s", eventDescription);
        }
        else if (goalMetadata != null && goalMetadata.getId() != null) {
            final OptimizelyEvent event = new OptimizelyEvent(optimizely, Long.toString(goalMetadata.getId()), eventDescription);
            optimizely.trackGoal(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Custom event conversion with description %1$s", eventDescription);
            optimizely.getIntegrationEventsDispatcher().sendGoalTriggeredEvent(String.format("Custom Event: %s", eventDescription), event.getAffectedExperimentData());
            return dataStore.storeEvent(event.getJSON());
        }
        else {
            optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Warning: a custom event has been fired (%1$s) but is not attached to any experiments. In order to track this event, make sure that there is an experiment that will track it as a goal.", eventDescription);
        }
        return Result.FAILURE;
    }

    /**
     * Process a revenue event using the given revenue value and description and store it in the datastore
     *
     * @param revenueValue the value of the revenue being generated
     * @param revenueEventDescription a helpful description of the event that generated the revenue
     * @return {@link Result} whether the operation was successful
     */
    @NonNull
    public Result<Long> storeRevenueGoalWithDescription(int revenueValue, String revenueEventDescription) {
        // In edit mode, revenue is only shown through trackGoal, and the goal lookup is skipped.
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.EDIT) {
            optimizely.trackGoal(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Revenue goal triggered with revenue $%d", revenueValue);
        }
        else {
            // Grab metadata for the goal
            final OptimizelyGoal goalMetadata = goalsData(null, OptimizelyEventType.REVENUE);
            if (goalMetadata != null && goalMetadata.getId() != null) {
                String eventDescription;
                // A null or empty description falls back to the type name "REVENUE".
                if (revenueEventDescription != null && !revenueEventDescription.equals("")) {
                    eventDescription = revenueEventDescription;
                }
                else {
                    eventDescription = OptimizelyEventType.REVENUE.toString();
                }

                final OptimizelyRevenueEvent event = new OptimizelyRevenueEvent(optimizely, Long.toString(goalMetadata.getId()), eventDescription, revenueValue);
                optimizely.trackGoal(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Revenue goal conversion with revenue %d", revenueValue);

                optimizely.getIntegrationEventsDispatcher().sendGoalTriggeredEvent(String.format("Revenue: %d", revenueValue), event.getAffectedExperimentData());

                return dataStore.storeEvent(event.getJSON());
            }
            // Reached only outside edit mode, when no active revenue goal with an id exists.
            optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Warning: a revenue goal has been fired but no revenue goal was specified for this project. In order to track this event, make sure that there is an experiment that will track it as a goal.");
        }
        return Result.FAILURE;
    }

    /** Create a visitor event for storing a 'view' or sample for an experiment
     *
     * @param experiment an experiment that needs the visitor event
     * @return {@link Result} whether the operation was successful
     */
    @NonNull
    public Result<Long> storeVisitorEventForExperiment(@NonNull OptimizelyExperiment experiment) {
        // Visitor events skip goal lookup and the edit-mode check, and are stored as given.
        final OptimizelyVisitorEvent visitorEvent = new OptimizelyVisitorEvent(optimizely, experiment);
        return dataStore.storeEvent(visitorEvent.getJSON());
    }

    /** Get the stopwatch that will measure the session time
     *
     * @see Stopwatch
     * @return the current stopwatch
     */
    @Nullable
    public Stopwatch getStopwatch() {
        return stopwatch;
    }

    /** The stopwatch that measures session time */
    private @NonNull AndroidStopwatch stopwatch;

    private @NonNull ExecutorService executorService;

    /**
     * HandlerThread used to create an instance of {@link #dispatchHandler}. Once started, calls to {@link #dispatchHandler} will be processed on this thread.
     */
    private @NonNull final HandlerThread dispatchHandlerThread = new HandlerThread("Events Dispatch");

    /**
     * The {@link Handler} for the event dispatcher thread.
     */
    private @NonNull final Handler dispatchHandler;

    /**
     * Milliseconds to delay storing a session-end event; a session started again within this time continues the current one.
     */
    long debounceThresholdMilliseconds = 30000;
    private @Nullable Runnable dispatchRunnable;

    /**
     * Start tracking a new session
     */
    public void startSession() {
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.NORMAL) {
            if (!stopwatch.isStarted()) {
                stopwatch.start();
            }
            else {
                final long currentRelativeTimeMilliseconds = stopwatch.getRelativeTime();
                // A restart within debounceThresholdMilliseconds of the last split end keeps the
                // current session running. A longer gap starts a new one. For example, with the
                // 30000 ms default, a gap of 12000 ms continues the session and a gap of 45000 ms
                // restarts it.
                if (currentRelativeTimeMilliseconds - stopwatch.getSplitEndRelativeTime() > debounceThresholdMilliseconds) {
                    stopwatch.start();
                }
            }
            // Cancels a session-end event still waiting from endSession, so a quick return does
            // not store an ended session.
            dispatchHandler.removeCallbacks(dispatchRunnable);
        }
    }

    /**
     * Create a session event with the measured session time
     */
    public void endSession() {
        if (Optimizely.getRunningMode() == Optimizely.OptimizelyRunningMode.NORMAL) {
            stopwatch.stop();
            // The session is measured even when no session goal exists; in that case no event is
            // posted.
            final OptimizelyGoal goalMetadata = goalsData(null, OptimizelyEventType.MOBILE_SESSION);
            if (goalMetadata != null) {
                try {
                    final OptimizelyEvent sessionEvent = stopwatch.newSessionEvent(goalMetadata.getId());
                    dispatchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Session ended event");
                            dataStore.storeEvent(sessionEvent.getJSON());
                        }
                    };
                    // The event is stored only if no startSession call removes this runnable
                    // within the threshold. Each endSession overwrites dispatchRunnable, so only
                    // the latest one can be cancelled.
                    dispatchHandler.postDelayed(dispatchRunnable, debounceThresholdMilliseconds);
                } catch (Stopwatch.InvalidSplitException stopwatchSplitException) {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Stopwatch didn't have a valid session when getting snapshot");
                } catch (Stopwatch.InvalidStartTimestampException startTimestamp) {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Stopwatch didn't have a valid session start timestamp when getting snapshot");
                }
            }
        }
    }

    /**
     * Uploads pending events to the events endpoint
     *
     * @return {@link Result} holding the {@link AsyncTask} that flushes the pending events, or null if none was started
     */
    @SuppressWarnings("unused")
    @NonNull
    public Result<AsyncTask> flushEvents() {
        final Result<AsyncTask> result = new Result<AsyncTask>();
        // Only one EventTask runs at a time. A flush that arrives while one is running resolves as
        // success with a null task.
        if (eventTask != null) {
            result.resolve(true, null);
        }
        else {
            final Result.Handler<ArrayList<Pair<Long, String>>> cleanup = new Result.Handler<ArrayList<Pair<Long, String>>>() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onResolve(boolean success, @Nullable ArrayList<Pair<Long, String>> pendingEvents) {
                    // Checked again because the pending-event lookup resolves later, and another
                    // flush may have started a task in between.
                    if (eventTask != null) {
                        result.resolve(true, null);
                    }
                    else {
                        if (success && pendingEvents != null && !pendingEvents.isEmpty()) {
                            eventTask = new EventTask();
                            // This path uses the supplied executorService, while the backoff path
                            // uses the shared OptimizelyThreadPoolExecutor.
                            eventTask.executeOnExecutor(executorService, pendingEvents.toArray(new Pair[pendingEvents.size()]));
                            result.resolve(true, eventTask);
                        }
                        else {
                            // An empty or failed lookup still resolves as success, just with no
                            // task.
                            result.resolve(true, null);
                        }
                    }
                }

                @Override
                public void onCancelled() {
                    result.cancel(true);
                }
            };
            dataStore.getPendingEvents().then(cleanup);
        }
        return result;
    }

    @SuppressWarnings("unused")
    public void flushEventsWithExponentialBackoff() {
        if (eventTask == null) {
            final Result.Handler<ArrayList<Pair<Long, String>>> cleanup = new Result.Handler<ArrayList<Pair<Long, String>>>() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onResolve(boolean success, @Nullable ArrayList<Pair<Long, String>> pendingEvents) {
                    if (success && pendingEvents != null && pendingEvents.size() != 0) {
                        // Only send when the failed-call count is 1 or a power of two (0 included)
                        boolean shouldTriggerBackoff = exponentialBackoffCallsInFailedState == 1 || (exponentialBackoffCallsInFailedState&(exponentialBackoffCallsInFailedState-1)) == 0;
                        if (shouldTriggerBackoff) {
                            eventTask = new EventTask();
                            eventTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance(), pendingEvents.toArray(new Pair[pendingEvents.size()]));
                        }
                        // Clamped at 64, which is itself a power of two. Once the cap is reached,
                        // every later call sends until a 2xx response resets the count to 0.
                        exponentialBackoffCallsInFailedState = Math.min(exponentialBackoffCallsInFailedState + 1, maxExponentialBackoffs);
                    }
                }
            };
            dataStore.getPendingEvents().then(cleanup);
        }
    }

    private @Nullable EventTask eventTask;

    @SuppressLint("StaticFieldLeak")
    private class EventTask extends AsyncTask<Pair<Long, String>, Integer, Void> {
        @SafeVarargs
        @Override
        protected final @Nullable Void doInBackground(@NonNull Pair<Long, String>... params) {
            final OkHttpClient httpClient = optimizely.getHttpClient();
            final List<Long> idsToDelete = new ArrayList<>();

            for (Pair<Long, String> eventMessage : params) {
                // Set only after a response arrives, so the finally block closes a body only when
                // one exists.
                ResponseBody responseBody = null; // you must close this if you use it
                try {
                    final Uri.Builder builder = new Uri.Builder();
                    // The project id prefixes the host; for example, project 123 gives
                    // "123.log.optimizely.com".
                    builder.scheme(OPTIMIZELY_BACKEND_CLIENT_PROTOCOL)
                            .authority(optimizely.getProjectId() + "." + OPTIMIZELY_BACKEND_CLIENT_API_HOST)
                            .appendPath(OPTIMIZELY_BACKEND_CLIENT_API_PATH);

                    buildNameValuePairsFromJson(eventMessage.second, builder);
                    final String getUrl = builder.build().toString();

                    Request request = new Request.Builder()
                            .url(getUrl)
                            .build();

                    final Response response = httpClient.newCall(request).execute();
                    responseBody = response.body();
                    final int status = response.code();
                    // Only 2xx responses mark an event for deletion. Events that fail or throw
                    // stay in the data store and are sent again on a later flush.
                    if (status >= 200 && status < 300) {
                        idsToDelete.add(eventMessage.first);
                        exponentialBackoffCallsInFailedState = 0; // reset backoff calls if any call is successful
                    }
                    else {
                        optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error sending log to server. Got status code %1$d", status);

                    }
                } catch (ParseException e) {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error parsing server response while sending event: " + e.getLocalizedMessage());

                } catch (IOException e) {
                    optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error receiving server response while sending event. Please check your network connection: " + e.getLocalizedMessage());
                } finally {
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }
            }

            // Delete the events we sent
            final boolean clearedEvents = dataStore.deleteEvents(idsToDelete).getSuccess();
            if (!clearedEvents) {
                optimizely.verboseLog(true, OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Error clearing events that were sent to the server");
            }
            optimizely.verboseLog(OPTIMIZELY_EVENTS_MANAGER_COMPONENT, "Sent %d events.", idsToDelete.size());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs after doInBackground finishes and clears the single-task guard, so the next
            // flush can start a task.
            eventTask = null;
        }
    }

    private void buildNameValuePairsFromJson(String json, @NonNull Uri.Builder builder) {
        try {
            final JSONObject jsonOb = new JSONObject(json);
            // Add tsent
            jsonOb.put("tsent", Long.toString(System.currentTimeMillis()/1000));
            final Iterator<String> keys = jsonOb.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Every JSON field becomes a query parameter. Non-string values are turned
                    // into their text form by getString.
                    builder.appendQueryParameter(key, jsonOb.getString(key));
                }
            }
        }
        catch (JSONException e) {
        }
    }
}
