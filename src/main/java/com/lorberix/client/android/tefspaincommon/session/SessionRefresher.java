package com.lorberix.client.android.tefspaincommon.session;

/**
 * Runs the application's session refresh. A refresh asked for within the given interval of the last
 * successful one is skipped.
 */
public class SessionRefresher {

    /**
     * The refresh itself (the application asks the server for its session).
     */
    public interface Task {
        void refresh() throws Exception;
    }

    private final Task task;
    private long lastRefresh;

    public SessionRefresher(Task task) {
        this.task = task;
    }

    /**
     * @param minIntervalMillis a refresh within this time of the last successful one does nothing
     * @throws SessionException when the task fails
     */
    public synchronized void refresh(long minIntervalMillis) throws SessionException {
        long now = System.currentTimeMillis();
        if (lastRefresh != 0 && now - lastRefresh < minIntervalMillis) {
            return;
        }
        try {
            task.refresh();
        } catch (SessionException e) {
            throw e;
        } catch (Exception e) {
            throw new SessionException("Session refresh failed: " + e.getMessage(), e);
        }
        lastRefresh = now;
    }
}
