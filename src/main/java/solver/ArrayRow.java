/*
 * Stores a row as parallel arrays of variables and coefficients and keeps the client links in step
 * with them. Adding a new variable registers the row with that variable, and dropping it through a
 * vanishing coefficient unregisters it. pickPivot finds the most negative slack or error
 * coefficient, updateFromRow substitutes a defined variable by its row, and
 * updateFromFinalVariable folds a solved variable into the constant. isEmpty is true only when
 * nothing at all is left.
 */
package solver;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable.Type;

import java.util.Arrays;

/**
 * A row of the linear system (constraintlayout-core's {@code ArrayRow}):
 * pivot = constant + sum of value * variable. Every variable of the row has the row as a client,
 * so it can substitute itself when it is resolved or redefined.
 */
public class ArrayRow {
    /**
     * Null in a fresh row, which isEmpty requires.
     */
    public SolverVariable pivot;
    public float constant;
    public final Variables variables = new Variables();
    public final Cache cache;

    public ArrayRow(Cache cache) {
        this.cache = cache;
    }

    /**
     * The slack or error variable with the most negative coefficient that avoid does not flag, or
     * null.
     */
    public SolverVariable pickPivot(boolean[] avoid) {
        SolverVariable best = null;
        // Starting at 0 means only strictly negative coefficients qualify. A row whose
        // coefficients are all zero or positive returns null.
        float bestValue = 0.0f;
        for (int i = 0; i < variables.size; i++) {
            SolverVariable variable = variables.vars[i];
            float value = variables.values[i];
            // avoid is indexed by variable id, so it must be longer than the largest id. Because
            // the test is strict, ties keep the first variable: coefficients -2, -5, -5 pick the
            // first -5.
            if (value < bestValue && !avoid[variable.id]
                    && (variable.type == Type.SLACK || variable.type == Type.ERROR)) {
                best = variable;
                bestValue = value;
            }
        }
        return best;
    }

    /**
     * Replaces definition's pivot in this row by the definition's right-hand side.
     */
    public void updateFromRow(LinearSystem linearSystem, ArrayRow definition, boolean removeFromDefinition) {
        // value is this row's coefficient on the defined variable, 0 when absent. For example,
        // with 3x here and x = 1 + 2y, x is removed, 6y is added and the constant grows by 3.
        float value = variables.get(definition.pivot);
        variables.remove(definition.pivot);
        // Only the definition's pivot can lose this row as a client here. Variables added below
        // are registered through Variables.add.
        if (removeFromDefinition) {
            definition.pivot.removeClientRow(this);
        }
        for (int i = 0; i < definition.variables.size; i++) {
            variables.add(definition.variables.vars[i], definition.variables.values[i] * value);
        }
        // The constant is scaled by the same coefficient as the terms, so the row's equation stays
        // equal after substitution.
        constant += definition.constant * value;
    }

    /**
     * Moves a resolved variable's share into the constant.
     */
    public void updateFromFinalVariable(LinearSystem linearSystem, SolverVariable variable, boolean removeFromDefinition) {
        // A null variable, or one that is not final yet, leaves the row untouched.
        if (variable == null || !variable.isFinalValue) return;
        float value = variables.get(variable);
        // For example, 2z with z fixed at 5 adds 10 to the constant, and z is then dropped.
        constant += variable.value * value;
        variables.remove(variable);
        if (removeFromDefinition) {
            variable.removeClientRow(this);
        }
    }

    public boolean isEmpty() {
        // Requires no pivot, a zero constant and no terms at the same time.
        return pivot == null && constant == 0.0f && variables.size == 0;
    }

    /** The row's variables and coefficients, in insertion order. */
    public final class Variables implements RowVariableSet {
        /**
         * Both arrays start with 8 slots and double when full, so the ninth new variable grows
         * both to 16. vars and values always share an index.
         */
        SolverVariable[] vars = new SolverVariable[8];
        float[] values = new float[8];
        /**
         * Slots at index size and above hold no variable.
         */
        int size;

        @Override
        public int getCurrentSize() {
            return size;
        }

        @Override
        public SolverVariable getVariable(int index) {
            return vars[index];
        }

        @Override
        public float getVariableValue(int index) {
            return values[index];
        }

        public float get(SolverVariable variable) {
            // A linear scan that compares by identity. An absent variable reads as 0.
            for (int i = 0; i < size; i++) {
                if (vars[i] == variable) return values[i];
            }
            return 0.0f;
        }

        /** Adds to the variable's coefficient; a sum under 0.0001 in magnitude drops the variable. */
        public void add(SolverVariable variable, float value) {
            for (int i = 0; i < size; i++) {
                if (vars[i] == variable) {
                    values[i] += value;
                    // The threshold absorbs float round-off. For example, 0.5 plus -0.49995 leaves
                    // 0.00005, so the variable is dropped and unregistered instead of kept with a
                    // near-zero weight.
                    if (Math.abs(values[i]) < 0.0001f) {
                        remove(variable);
                        variable.removeClientRow(ArrayRow.this);
                    }
                    return;
                }
            }
            // The arrays grow only for a variable that is not yet in the row.
            if (size == vars.length) {
                vars = Arrays.copyOf(vars, size * 2);
                values = Arrays.copyOf(values, size * 2);
            }
            vars[size] = variable;
            values[size] = value;
            size++;
            // A variable is registered only when first inserted, so it holds one client link
            // however often its coefficient changes.
            variable.addClientRow(ArrayRow.this);
        }

        public void remove(SolverVariable variable) {
            // Shifts later entries down to keep insertion order. An absent variable changes
            // nothing. Client links are not touched here, so callers unregister the row
            // themselves.
            for (int i = 0; i < size; i++) {
                if (vars[i] == variable) {
                    System.arraycopy(vars, i + 1, vars, i, size - i - 1);
                    System.arraycopy(values, i + 1, values, i, size - i - 1);
                    size--;
                    // Clears the last slot that was vacated, so the array no longer refers to the
                    // removed variable.
                    vars[size] = null;
                    return;
                }
            }
        }
    }
}
