/*
 * Read access to a row's terms by index, from 0 up to getCurrentSize minus one. ArrayRow.Variables
 * implements it.
 */
package solver;

/**
 * The variables of a row with their coefficients (constraintlayout-core's
 * {@code ArrayRow.ArrayRowVariables}), read by index.
 */
public interface RowVariableSet {
    int getCurrentSize();

    SolverVariable getVariable(int index);

    float getVariableValue(int index);
}
