package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}. Java doesn't yet provide a way to
 * represent generic types, so this class does. Forces clients to create a
 * subclass of this class which enables retrieval the type information even at
 * runtime.
 *
 * <p>For example, to create a type literal for {@code List<String>}, you can
 * create an empty anonymous inner class:
 *
 * <pre>
 * TypeToken&lt;List&lt;String&gt;&gt; list = <b>new TypeToken&lt;List&lt;String&gt;&gt;() {}</b>;
 * </pre>
 *
 * @param <T> the type to create a type literal for.
 */
public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final Type type;
  public final int hash;

  /**
   * Constructs a new type literal. Derives represented class from type
   * parameter.
   */
  @SuppressWarnings("unchecked")
  public TypeToken() {
    Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof ParameterizedType) {
      ParameterizedType parameterized = (ParameterizedType) superclass;
      // Only direct subclasses pass this check. A subclass of a subclass falls through to the
      // final exception.
      if (parameterized.getRawType() == TypeToken.class) {
        // TypeToken has a single type parameter, so only argument 0 is read.
        this.type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        // type is final, so its hash is computed once and reused by hashCode().
        this.hash = this.type.hashCode();
        return;
      }
    }
    else if (superclass == TypeToken.class) {
      throw new IllegalStateException(
          "TypeToken must be created with a type argument: new TypeToken<...>() {}; "
              + "When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
    }
    throw new IllegalStateException("Must only create direct subclasses of TypeToken");
  }

  /**
   * For types only known at run time. A null type throws NullPointerException.
   */
  @SuppressWarnings({"unchecked"})
  public TypeToken(Type type) {
    Objects.requireNonNull(type);
    this.type = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    hash = this.type.hashCode();
  }

  /**
   * Returns the represented type.
   */
  public final Type getType() {
    return type;
  }

  /** Returns {@code true} if this type is the same type as {@code o}. */
  @Override
  public final boolean equals(Object o) {
    // Equality depends only on type, so two different subclasses for the same type are equal.
    return o instanceof TypeToken<?>
        && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(type);
  }
}
