/*
 * Runs a side-effecting action on its single argument, cast to T, and returns NullValue.instance,
 * so the call never produces a usable value.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Action2;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValAction1Arg<T extends Value> extends Function {
    private Action2<T, SourceRange> action;

    public ValAction1Arg(String name, Action2<T, SourceRange> action)  {
        super(name, 1, null, true);
        this.action = action;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        Value val = args[0];
        // An invalid argument skips the action silently; the cast to T is unchecked, so the
        // argument's type is not verified here.
        if (!val.isInvalid()) {
            action.apply((T)val, loc);
        }
        return NullValue.instance;
    }
}
