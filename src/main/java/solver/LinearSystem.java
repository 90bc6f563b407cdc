package solver;

/**
 * The linear system that owns the rows (constraintlayout-core's {@code LinearSystem}). Rows and
 * variables receive it on every update but read nothing from it.
 */
public final class LinearSystem {
}
