/*
 * Pairs an owner object with an int kind. Both are final and stored as given, and no kind values
 * are defined here.
 */
package download;

/** A download event for the activate-popup cache: whose popups (owner) and what happened (kind). */
public final class DownloadEvent {
    public final Object owner;
    public final int kind;

    public DownloadEvent(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
