/*
 * Runs an action on its single argument cast to T and returns that same argument, so it can sit
 * inside an expression as a pass-through.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Action2;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValSAction1Arg<T extends Value> extends Function {
    private Action2<T, SourceRange> action;

    public ValSAction1Arg(String name, Action2<T, SourceRange> action)  {
        super(name, 1, null, true);
        this.action = action;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        Value val = args[0];
        // An invalid argument skips the action but is still returned.
        if (!val.isInvalid()) {
            action.apply((T)val, loc);
        }
        return val;
    }
}
