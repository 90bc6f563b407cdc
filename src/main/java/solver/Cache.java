package solver;

/**
 * The solver's shared cache (constraintlayout-core's {@code Cache}), handed to every row when it is
 * made. The rows of this tree keep no pools, so it carries no state.
 */
public final class Cache {
}
