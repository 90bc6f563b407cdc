/*
 * Subclasses TypeToken with the type argument List<Object>, fixing it in the class declaration.
 */
package popup;

import java.util.List;

import typetoken.TypeToken;

public final class ObjectListToken extends TypeToken<List<Object>> {
}
