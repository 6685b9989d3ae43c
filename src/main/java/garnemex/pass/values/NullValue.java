/*
 * Represents the script's null as a single shared value whose own functions are equality tests by
 * reference. nullIfNull turns a Java null into that value.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.state.EvaluationState;

public class NullValue extends ImmutableValue {
    /**
     * The private constructor keeps this the only instance, so comparing references is enough to
     * test for null.
     */
    public static final NullValue instance = new NullValue();

    public static Value nullIfNull(Value v) {
        if (v == null)
            return instance;
        return v;
    }

    static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
    static {
        functions.add(new Function("==", 2, BooleanValue.invalid) {
            public Value execute(Value[] args, EvaluationState evalState, SourceRange range) {
                // Compares the two operands by reference: it is true only when both are the same
                // object, and "!=" gives the opposite.
                return BooleanValue.get(args[0] == args[1]);
            }
        });
        functions.add(new Function("!=", 2, BooleanValue.invalid) {
            public Value execute(Value[] args, EvaluationState evalState, SourceRange range) {
                return BooleanValue.get(args[0] != args[1]);
            }
        });
    }

    private NullValue() {
    }

    @Override
    public String getType() {
        return "Null";
    }

    @Override
    public boolean hasString() {
        return true;
    }

    @Override
    public String getString(SourceRange range) {
        return "Null";
    }

    @Override
    public FunctionTable getFunctions() {
        return functions;
    }
}
