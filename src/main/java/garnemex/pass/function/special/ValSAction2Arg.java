/*
 * Runs an action on a target cast to T and a second value, then returns the target unchanged. An
 * invalid target is returned without running the action; an invalid second value throws unless
 * failOnInvalidArgs is false.
 */
package garnemex.pass.function.special;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.util.functions.Action3;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValSAction2Arg<T extends Value> extends Function {
    private boolean failOnInvalidArgs = true;

    private Action3<T, Value, SourceRange> action;

    public ValSAction2Arg(String name, Action3<T, Value, SourceRange> action)  {
        super(name, 2, null, true);
        this.action = action;
    }

    public ValSAction2Arg(String name, boolean failOnInvalidArgs, Action3<T, Value, SourceRange> action)  {
        super(name, 2, null, true);
        this.action = action;
        this.failOnInvalidArgs = failOnInvalidArgs;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        Value test = args[0];

        if (test.isInvalid()) {
            return test;
        }

        // With the default flag true, an invalid second value is an error even though the target
        // is valid; clearing the flag passes the invalid value on to the action.
        if (failOnInvalidArgs && args[1].isInvalid()) {
            throw new AsmErrorException("Function can't be called with invalid argument (Unresolved label, etc.)", loc);
        }

        action.apply((T)args[0], args[1], loc);
        return args[0];
    }
}
