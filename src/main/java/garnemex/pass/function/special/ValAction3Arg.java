/*
 * Runs an action on a target value cast to T and two further values, returning NullValue.instance.
 * Invalid arguments are handled here: an invalid target skips everything, and an invalid args[1]
 * or args[2] throws an AsmErrorException at the call location while failOnInvalidArgs is true.
 */
package garnemex.pass.function.special;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.util.functions.Action4;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValAction3Arg<T extends Value> extends Function {
    /**
     * True unless cleared by the constructor taking the flag.
     */
    private boolean failOnInvalidArgs = true;

    private Action4<T, Value, Value, SourceRange> action;

    public ValAction3Arg(String name, Action4<T, Value, Value, SourceRange> action)  {
        super(name, 3, null, true);
        this.action = action;
    }

    public ValAction3Arg(String name, boolean failOnInvalidArgs, Action4<T, Value, Value, SourceRange> action)  {
        super(name, 3, null, true);
        this.action = action;
        this.failOnInvalidArgs = failOnInvalidArgs;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        Value test = args[0];

        if (test.isInvalid()) {
            return NullValue.instance;
        }

        // The checks run in order, so when both are invalid the error names the first; the
        // messages count from args[1] because args[0] is the target.
        if (failOnInvalidArgs && args[1].isInvalid()) {
            throw new AsmErrorException("Function can't be called with invalid first argument (Unresolved label, etc.)", loc);
        }

        if (failOnInvalidArgs && args[2].isInvalid()) {
            throw new AsmErrorException("Function can't be called with invalid second argument (Unresolved label, etc.)", loc);
        }

        action.apply((T)args[0], args[1], args[2], loc);
        return NullValue.instance;
    }
}
