/*
 * Immutable int-tagged marker; equals is not overridden, so two Tokens are equal only if they are
 * the same object. Token(3) prints as "Token(3)".
 */
package tokens;

/**
 * A marker object told apart by identity; type records which marker it is.
 */
public final class Token {
    public final int type;

    public Token(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Token(" + type + ")";
    }
}
