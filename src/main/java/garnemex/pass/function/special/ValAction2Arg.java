/*
 * Runs an action on a target value cast to T and a second value, returning NullValue.instance. It
 * is flagged as handling invalid arguments itself: an invalid target skips the action, and an
 * invalid second value throws unless failOnInvalidArgs was turned off.
 */
package garnemex.pass.function.special;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.util.functions.Action3;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValAction2Arg<T extends Value> extends Function {
    /**
     * Defaults to true; only the constructor taking the flag can clear it.
     */
    private boolean failOnInvalidArgs = true;

    private Action3<T, Value, SourceRange> action;

    public ValAction2Arg(String name, Action3<T, Value, SourceRange> action)  {
        super(name, 2, null, true);
        this.action = action;
    }

    public ValAction2Arg(String name, boolean failOnInvalidArgs, Action3<T, Value, SourceRange> action)  {
        super(name, 2, null, true);
        this.action = action;
        this.failOnInvalidArgs = failOnInvalidArgs;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        Value test = args[0];

        if (test.isInvalid()) {
            return NullValue.instance;
        }

        // With the flag false, the action runs even when args[1] is invalid.
        if (failOnInvalidArgs && args[1].isInvalid()) {
            throw new AsmErrorException("Function can't be called with invalid argument (Unresolved label, etc.)", loc);
        }

        action.apply((T)args[0], args[1], loc);
        return NullValue.instance;
    }
}
