/*
 * Orders solver variables by id, smallest first.
 */
package solver;

import java.util.Comparator;

/**
 * Orders goal variables by ascending id (the comparator of constraintlayout-core's
 * {@code PriorityGoalRow.addToGoal}).
 */
public final class GoalVariableComparator implements Comparator<SolverVariable> {
    public final int kind;
    public final PriorityGoalRow row;

    public GoalVariableComparator(int kind, PriorityGoalRow row) {
        this.kind = kind;
        this.row = row;
    }

    @Override
    public int compare(SolverVariable a, SolverVariable b) {
        // For example, ids 3 and 7 give -4, which puts 3 first. The sign stays correct as long as
        // the difference fits in an int.
        return a.id - b.id;
    }
}
