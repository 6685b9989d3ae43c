/*
 * Contract for callable functions: name, argument count, fallback result for invalid input,
 * whether invalid arguments are accepted, and execution at a call location.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public interface IFunction {
    String getName();

    Integer getNoOfArguments();

    Value getInvalidResult(Value[] args);

    boolean handlesInvalidArguments();

    Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction);
}
