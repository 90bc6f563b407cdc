/*
 * Checks that an anonymous TypeToken subclass captures its full generic type and equals a token
 * built from that Type, and that a raw subclass with no type argument is rejected with
 * IllegalStateException.
 */
package typetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import org.junit.Test;

public class TypeTokenTest {
  @Test public void capturesTypeArgument() {
    TypeToken<List<String>> token = new TypeToken<List<String>>() {};
    assertEquals(List.class, token.rawType);
    assertEquals("java.util.List<java.lang.String>", token.toString());
    assertEquals(token, new TypeToken<Object>(token.getType()));
  }

  @Test public void rawSubclassIsRejected() {
    assertThrows(IllegalStateException.class, () -> new TypeToken() {});
  }
}
