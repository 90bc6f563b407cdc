/*
 * Pairs a goal variable with its row and prints the variable's first nine goal strengths for
 * debugging.
 */
package solver;

/**
 * Points at one goal variable of a PriorityGoalRow (constraintlayout-core's
 * {@code PriorityGoalRow.GoalVariableAccessor}): b is the variable, d the row it belongs to.
 */
public final class GoalVariableAccessor {
    /**
     * Set after construction. Until then, toString prints empty brackets followed by null.
     */
    public SolverVariable b;
    public final PriorityGoalRow d;

    public GoalVariableAccessor(PriorityGoalRow outer, PriorityGoalRow row) {
        this.d = row;
    }

    @Override
    public String toString() {
        String result = "[ ";
        if (b != null) {
            // Reads indexes 0 to 8, so goalStrength must hold at least nine entries.
            for (int i = 0; i < 9; i++) {
                result += b.goalStrength[i] + " ";
            }
        }
        return result + "] " + b;
    }
}
