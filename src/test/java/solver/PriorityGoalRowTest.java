/*
 * Tests the solver's priority goal row. It checks pivot choice, which compares each variable's
 * goalStrength array from the highest index down. It also checks that the goal and client rows
 * stay current when a variable is redefined by a row or resolved to a value. Variables get
 * explicit ids because the flag arrays and the goal order go by id.
 */
package solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.LinearSystem;

import androidx.constraintlayout.core.SolverVariable.Type;

import org.junit.Test;

public class PriorityGoalRowTest {
    private static SolverVariable variable(int id) {
        SolverVariable v = new SolverVariable(Type.SLACK);
        v.id = id;
        return v;
    }

    @Test
    public void pickPivotTakesLowestLeadingStrengthAndSkipsFlagged() {
        PriorityGoalRow goal = new PriorityGoalRow(new Cache());
        SolverVariable a = variable(0), b = variable(1), c = variable(2);
        // Entry 8 outranks entry 7. c's leading entry is +1, so its -9 at 7 never makes it a
        // candidate, and between a and b the more negative -3 wins.
        a.goalStrength[7] = -2f;
        b.goalStrength[7] = -3f;
        c.goalStrength[8] = 1f;
        c.goalStrength[7] = -9f;
        goal.addVariable(a);
        goal.addVariable(b);
        goal.addVariable(c);

        // Flags are indexed by variable id. Flagging id 1 leaves a, and flagging 0 and 1 leaves
        // only c, which is not eligible, so the result is null.
        assertSame(b, goal.pickPivot(new boolean[3]));
        assertSame(a, goal.pickPivot(new boolean[] {false, true, false}));
        assertNull(goal.pickPivot(new boolean[] {true, true, false}));
    }

    @Test
    public void variableRedefinedByRowIsSubstitutedIntoGoalInIdOrder() {
        PriorityGoalRow goal = new PriorityGoalRow(new Cache());
        SolverVariable p = variable(0), x = variable(1), y = variable(2);
        p.goalStrength[8] = 1f;
        goal.addVariable(p);
        // p = 2 - y + 3x, with y listed before x
        ArrayRow definition = new ArrayRow(new Cache());
        definition.pivot = p;
        definition.constant = 2f;
        definition.variables.add(y, -1f);
        definition.variables.add(x, 3f);

        // Substitution replaces p in the goal with x and y, scaled by p's strength of 1 and stored
        // in id order, x before y, though the row listed y first. It also detaches p from the goal
        // and from its clients.
        p.updateClients(new LinearSystem(), definition);

        assertEquals(2, goal.count);
        assertSame(x, goal.goalVariables[0]);
        assertSame(y, goal.goalVariables[1]);
        assertEquals(3f, x.goalStrength[8], 0f);
        assertEquals(-1f, y.goalStrength[8], 0f);
        assertFalse(p.inGoal);
        assertEquals(4f, goal.constant, 0f);
        assertEquals(0, p.clientCount);
    }

    @Test
    public void resolvedVariableMovesIntoItsClientRowsConstant() {
        SolverVariable x = variable(1), y = variable(2);
        ArrayRow row = new ArrayRow(new Cache());
        row.constant = 1f;
        row.variables.add(x, 2f);
        row.variables.add(y, 1f);

        // Resolving x to 5 folds 2 × 5 into the constant, 1 + 10 = 11, and drops x from the row.
        // The row is reached through x's clients, which adding x to its variables registered.
        x.resolve(new LinearSystem(), 5f);

        assertTrue(x.isFinalValue);
        assertEquals(11f, row.constant, 0f);
        assertEquals(1, row.variables.getCurrentSize());
        assertSame(y, row.variables.getVariable(0));
        assertEquals(0, x.clientCount);
    }
}
