/*
 * Solver variable with an id, a value, nine-level strength arrays and a list of the rows that use
 * it. Rows register through addClientRow. resolve and updateClients push a final value or a
 * substituted row to every registered row and then empty the list. reset returns the object to an
 * unassigned state for reuse.
 */
package solver;

import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable.Type;

import java.util.Arrays;

/**
 * Variable of the linear system
 */
public final class SolverVariable implements Comparable {

    public Type type;

    static final int NONE = -1;
    /**
     * -1 means no id is assigned; reset restores it.
     */
    public int id = NONE;
    public int definitionId = NONE;
    public int ownerRowCount = 0;

    public boolean inGoal;

    public boolean isFinalValue = false;
    public float value;

    public final float[] strengths;
    public final float[] goalStrength;

    public ArrayRow[] clientRows;
    public int clientCount;
    public int clientCapacityHint;

    public SolverVariable(Type type) {
        strengths = new float[9];
        goalStrength = new float[9];
        // The client list starts at 16 slots and doubles when full.
        clientRows = new ArrayRow[16];
        clientCount = 0;
        clientCapacityHint = 0;
        this.type = type;
    }

    public final void addClientRow(ArrayRow arrayRow) {
        int n = 0;
        while (n < this.clientCount) {
            // Rows are matched by identity, so registering the same row twice keeps one entry.
            if (this.clientRows[n] == arrayRow) return;
            ++n;
        }
        if (this.clientCount >= this.clientRows.length) {
            this.clientRows = Arrays.copyOf(this.clientRows, this.clientRows.length * 2);
        }
        this.clientRows[this.clientCount] = arrayRow;
        ++this.clientCount;
    }

    public final void removeClientRow(ArrayRow arrayRow) {
        int n = this.clientCount;
        for (int i = 0; i < n; ++i) {
            if (this.clientRows[i] != arrayRow) continue;
            for (; i < n - 1; ++i) {
                this.clientRows[i] = this.clientRows[i + 1];
            }
            --this.clientCount;
            return;
        }
    }

    public final void reset() {
        this.type = Type.UNKNOWN;
        this.ownerRowCount = 0;
        this.id = -1;
        this.definitionId = -1;
        this.value = 0.0f;
        this.isFinalValue = false;
        // Released rows are nulled so this variable no longer holds them.
        for (int i = 0; i < this.clientCount; ++i) {
            this.clientRows[i] = null;
        }
        this.clientCount = 0;
        this.clientCapacityHint = 0;
        this.inGoal = false;
        Arrays.fill(this.goalStrength, 0.0f);
    }

    public final int compareTo(Object object) {
        SolverVariable variable = (SolverVariable) object;
        // Orders by id through subtraction, e.g. ids 3 and 7 give -4.
        return this.id - variable.id;
    }

    public final void resolve(LinearSystem linearSystem, float f) {
        this.value = f;
        this.isFinalValue = true;
        // The count is read before notifying and the list is emptied afterwards, so each row
        // registered at call time is told once and none stays registered.
        int n = this.clientCount;
        this.definitionId = -1;
        for (int i = 0; i < n; ++i) {
            this.clientRows[i].updateFromFinalVariable(linearSystem, this, false);
        }
        this.clientCount = 0;
    }

    public final void updateClients(LinearSystem linearSystem, ArrayRow arrayRow) {
        int n = this.clientCount;
        for (int i = 0; i < n; ++i) {
            // For a PriorityGoalRow client, this runs its updateFromRow substitution.
            this.clientRows[i].updateFromRow(linearSystem, arrayRow, false);
        }
        this.clientCount = 0;
    }

    public final String toString() {
        return "" + this.id;
    }
}
