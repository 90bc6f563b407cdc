/*
 * Goal row for the linear solver; each goal variable carries nine strength levels in goalStrength.
 * pickPivot takes the non-excluded variable whose highest non-zero level is negative, preferring
 * the smallest value at the highest level where candidates differ. updateFromRow substitutes a
 * solved row into the goal, scaling the pivot's levels by each coefficient. addVariable registers
 * this row with the variable, so that variable's updateClients and resolve calls reach it.
 */
package solver;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;

import java.util.Arrays;

/**
 * Priority Goal Row of the linear system
 */
public final class PriorityGoalRow extends ArrayRow {

    public SolverVariable[] goalVariables = new SolverVariable[128];
    public SolverVariable[] sortedVariables = new SolverVariable[128];
    /**
     * Only the first count entries of goalVariables are live.
     */
    public int count = 0;
    public final GoalVariableAccessor rowHelper = new GoalVariableAccessor(this, this);

    public PriorityGoalRow(Cache app) {
        super(app);
    }

    /**
     * Will use the priority level to pick the next pivot
     *
     * @return the next pivot variable
     */
    @Override
    public SolverVariable pickPivot(boolean[] bl) {
        // Index of the best candidate so far; it stays -1 when none qualifies, and then the method
        // returns null.
        int n = -1;
        for (int i = 0; i < this.count; ++i) {
            SolverVariable solverVariable = this.goalVariables[i];
            // Variables flagged in bl by id are never picked.
            if (bl[solverVariable.id]) continue;
            GoalVariableAccessor cVar = this.rowHelper;
            cVar.b = solverVariable;
            boolean bl2 = false;
            if (n == -1) {
                // the highest non-zero strength decides; a negative one makes a candidate
                for (int j = 8; j >= 0; --j) {
                    float strength = ((SolverVariable) cVar.b).goalStrength[j];
                    if (strength > 0.0f) {
                        break;
                    }
                    if (strength < 0.0f) {
                        bl2 = true;
                        break;
                    }
                }
            } else {
                // the highest differing strength decides whether it beats the current candidate
                SolverVariable candidate = this.goalVariables[n];
                int k = 8;
                while (k >= 0) {
                    float current = ((SolverVariable) cVar.b).goalStrength[k];
                    float best = candidate.goalStrength[k];
                    if (current != best) {
                        // Example: a candidate at -1 on level 8 and this variable at -3 give -3 <
                        // -1, so this one replaces it. A tie moves down one level, and full
                        // equality keeps the earlier variable.
                        bl2 = current < best;
                        break;
                    }
                    k--;
                }
            }
            if (!bl2) continue;
            n = i;
        }
        if (n == -1) {
            return null;
        }
        return this.goalVariables[n];
    }

    @Override
    public void updateFromRow(LinearSystem linearSystem, ArrayRow arrayRow, boolean bl) {
        SolverVariable pivot = arrayRow.pivot;
        // A row with no pivot changes nothing.
        if (pivot == null) return;
        RowVariableSet variables = arrayRow.variables;
        int n = variables.getCurrentSize();
        for (int i = 0; i < n; ++i) {
            SolverVariable variable = variables.getVariable(i);
            float value = variables.getVariableValue(i);
            GoalVariableAccessor newVar = this.rowHelper;
            newVar.b = variable;
            boolean bl2 = ((SolverVariable) newVar.b).inGoal;
            float[] strengths = pivot.goalStrength;
            if (bl2) {
                boolean isToRemove = true;
                for (int j = 0; j < 9; j++) {
                    ((SolverVariable) newVar.b).goalStrength[j] += strengths[j] * value;
                    if (Math.abs(((SolverVariable) newVar.b).goalStrength[j]) < 0.0001f) {
                        ((SolverVariable) newVar.b).goalStrength[j] = 0.0f;
                    } else {
                        isToRemove = false;
                    }
                }
                if (isToRemove) {
                    ((PriorityGoalRow) newVar.d).removeVariable((SolverVariable) newVar.b);
                }
            } else {
                // A new variable takes the pivot's levels scaled by its coefficient, overwriting
                // its old values, and then joins the goal.
                for (int j = 0; j < 9; j++) {
                    if (strengths[j] != 0.0f) {
                        ((SolverVariable) newVar.b).goalStrength[j] = strengths[j] * value;
                        if (Math.abs(((SolverVariable) newVar.b).goalStrength[j]) < 0.0001f) {
                            ((SolverVariable) newVar.b).goalStrength[j] = 0.0f;
                        }
                    } else {
                        ((SolverVariable) newVar.b).goalStrength[j] = 0.0f;
                    }
                }
                addVariable(variable);
            }
            // The row's constant is added once per variable, scaled by that variable's
            // coefficient.
            this.constant += arrayRow.constant * value;
        }
        // The pivot itself leaves the goal after its row is substituted.
        removeVariable(pivot);
    }

    public final void addVariable(SolverVariable variable) {
        // goalVariables doubles when full, e.g. the 129th variable grows it from 128 to 256 slots.
        if (this.count + 1 > this.goalVariables.length) {
            this.goalVariables = Arrays.copyOf(this.goalVariables, this.goalVariables.length * 2);
            this.sortedVariables = Arrays.copyOf(this.goalVariables, this.goalVariables.length * 2);
        }
        // No duplicate check is made here; updateFromRow calls this only for variables whose
        // inGoal is false.
        this.goalVariables[this.count] = variable;
        ++this.count;
        // The list is resorted only when the new id is below the previous last entry's id, so
        // appending in rising id order skips the copy and sort.
        if (this.count > 1 && this.goalVariables[this.count - 2].id > variable.id) {
            for (int i = 0; i < this.count; ++i) {
                this.sortedVariables[i] = this.goalVariables[i];
            }
            Arrays.sort(this.sortedVariables, 0, this.count, new GoalVariableComparator(0, this));
            int n = 0;
            while (n < this.count) {
                this.goalVariables[n] = this.sortedVariables[n];
                ++n;
            }
        }
        variable.inGoal = true;
        variable.addClientRow(this);
    }

    public final void removeVariable(SolverVariable variable) {
        for (int i = 0; i < this.count; ++i) {
            // Entries are matched by identity. Later entries shift left to keep their order, and
            // removing an absent variable changes nothing.
            if (this.goalVariables[i] != variable) continue;
            while (i < this.count - 1) {
                this.goalVariables[i] = this.goalVariables[i + 1];
                ++i;
            }
            --this.count;
            variable.inGoal = false;
            return;
        }
    }

    @Override
    public final String toString() {
        String string = " goal -> (" + this.constant + ") : ";
        int n = 0;
        while (n < this.count) {
            SolverVariable variable = this.goalVariables[n];
            GoalVariableAccessor cVar = this.rowHelper;
            cVar.b = variable;
            string = string + cVar + " ";
            n++;
        }
        return string;
    }


    @Override
    public boolean isEmpty() {
        return this.count == 0;
    }
}
