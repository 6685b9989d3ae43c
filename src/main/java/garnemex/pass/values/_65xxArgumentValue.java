/*
 * Wraps a 65xx instruction argument as a script value: an addressing type together with up to two
 * operand values. Other code detects and extracts it through a private representation key, via
 * has65xxArg and get65xxArg, and getRepresentation answers that key with the object itself.
 * Scripts can read the argument type as a number and the first operand value through the function
 * table.
 */
package garnemex.pass.values;

import garnemex._65xx._65xxArgType;
import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valuerep.ValueRepresentation;
import garnemex.state.EvaluationState;

@SuppressWarnings("Duplicates")
public class _65xxArgumentValue extends ImmutableValue {
    /**
     * Key matched by identity in getRepresentation; only this class holds it.
     */
    private static ValueRepresentation _65xxArgRepresentation = new ValueRepresentation("65xxArg");
    /**
     * Shared constant for an instruction with no argument, with zero as both operand values.
     */
    public static _65xxArgumentValue noArgument = new _65xxArgumentValue(_65xxArgType.noArgument, NumberValue.zero, NumberValue.zero);
    private _65xxArgType type;
    private Value value;
    private Value value2;
    static FunctionTable functions= new StdFunctionTable(getStandardFunctions());


    static {
        // Exposes the argument type as its numeric id rather than as the type object.
        functions.add(new Function("getType", 1, NumberValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange source) {
                return new NumberValue(((_65xxArgumentValue)args[0]).get65xxArgType().getIdNo());
            }
        });
        // Returns only the first operand value; value2 has no script function in this table.
        functions.add(new Function("getValue", 1, NumberValue.invalid) {
            @Override
            public Value execute(Value[] args, EvaluationState state, SourceRange source) {
                return ((_65xxArgumentValue)args[0]).value;
            }
        });
    }

    public static boolean has65xxArg(Value value) {
        return value.hasRepresentation(_65xxArgRepresentation);
    }

    /**
     * Throws an error naming the value's type when it has no 65xxArg representation, so callers
     * never receive null.
     */
    public static _65xxArgumentValue get65xxArg(Value value, SourceRange sourceRef) {
        _65xxArgumentValue result = (_65xxArgumentValue) value.getRepresentation(_65xxArgRepresentation);
        if (result == null)
            throw new AsmErrorException(new AsmError("Can't get a 65xxArgument from value of type " + value.getType(), sourceRef));
        return result;
    }

    public _65xxArgumentValue(_65xxArgType type, Value value, Value value2) {
        this.type = type;
        this.value = value;
        this.value2 = value2;
    }

    public Object getRepresentation(ValueRepresentation desiredRep) {
        if (desiredRep == _65xxArgRepresentation)
            return this;
        return null;
    }

    public boolean hasString() {
        return true;
    }

    public String getString(SourceRange source) {
        return isInvalid() ? "<<Invalid AsmCmdArg>>" : "Argument<"+type+">";
    }

    public String getType() {
        return "65xxArgumentValue";
    }

    public _65xxArgType get65xxArgType() {
        return type;
    }

    public Value getValue() {
        return value;
    }

    public Value getValue2() {
        return value2;
    }

    public FunctionTable getFunctions() {
        return functions;
    }

    /**
     * True when either operand value is invalid or contains invalid content, so an argument built
     * from unresolved values counts as incomplete.
     */
    public boolean hasInvalidContent() {
        return this.value.isInvalidOrInvalidContent() || this.value2.isInvalidOrInvalidContent();
    }
}
