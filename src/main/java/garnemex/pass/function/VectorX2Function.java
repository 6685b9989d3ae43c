/*
 * Base for two-vector functions: execute converts args[0] and then args[1] into double arrays
 * through VectorRep.getVector, each with the call's source range, and returns the subclass's f
 * result; the evaluation state is ignored.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valuerep.VectorRep;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class VectorX2Function extends Function {
    public VectorX2Function(String name, Value invalidResult){
        super(name, 2, invalidResult);
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction) {
        return f(VectorRep.getVector(args[0], sourceLocationOfFunction), VectorRep.getVector(args[1], sourceLocationOfFunction));
    }

    protected abstract Value f(double[] v1, double[] v2);
}
