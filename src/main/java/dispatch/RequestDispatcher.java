/*
 * Holds the two queues that RequestTask updates while synchronized on this dispatcher. ArrayDeque
 * is not thread-safe, so any other code touching them must take the same lock.
 */
package dispatch;

import java.util.ArrayDeque;
import java.util.Deque;

import ads.AdRequest;

/**
 * The ad requests under way (at most 10) and those waiting; a finished request lets the next
 * waiting one start. Requests go to adServerUrl, a setting (no real ad server is built in).
 */
public final class RequestDispatcher {
    public static volatile String adServerUrl = "";

    public final Deque<AdRequest> running = new ArrayDeque<>();
    public final Deque<AdRequest> pending = new ArrayDeque<>();
}
