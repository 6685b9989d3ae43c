/*
 * Base for one-argument vector functions: the final execute converts args[0] to a double array via
 * VectorRep.getVector, using the call's source range, and returns what the subclass's f computes.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valuerep.VectorRep;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class VectorFunction extends Function {
    public VectorFunction(String name, Value invalidResult) {
        super(name, 1, invalidResult);
    }

    @Override
    public final Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction) {
        return f(VectorRep.getVector(args[0], sourceLocationOfFunction));
    }

    protected abstract Value f(double[] doubles);
}
