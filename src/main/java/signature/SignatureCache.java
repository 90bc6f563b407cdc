/*
 * A single static concurrent map shared across the whole process. It is raw-typed, so keys and
 * values are unchecked, and like any ConcurrentHashMap it rejects null keys and values.
 */
package signature;

import java.util.concurrent.ConcurrentHashMap;

/** The app-version cache keys, one per package, that banner border loads are signed with. */
public final class SignatureCache {
    public static final ConcurrentHashMap keysByPackage = new ConcurrentHashMap();
}
