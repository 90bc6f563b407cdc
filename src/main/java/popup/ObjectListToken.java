package popup;

import java.util.List;

import typeref.GenericTypeRef;

/**
 * Subclassing records List<Object> as the generic superclass, which stays readable at runtime.
 */
public final class ObjectListToken extends GenericTypeRef<List<Object>> {
}
