/*
 * Base for one-argument numeric functions: the final execute converts args[0] to a double, passing
 * the call's source range, and returns whatever the subclass's f produces.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class DoubleFunction extends Function {
    public DoubleFunction(String name, Value invalidResult) {
        super(name, 1, invalidResult);
    }

    @Override
    public final Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction) {
        return f(args[0].getDouble(sourceLocationOfFunction));
    }

    protected abstract Value f(double arg);
}
