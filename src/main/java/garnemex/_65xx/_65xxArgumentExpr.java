/*
 * Wraps one or two operand expressions together with an addressing mode, and evaluates them into a
 * _65xxArgumentValue. With dereference set, a first value that already carries a 65xx argument
 * replaces the whole result. Otherwise every value that is valid must hold a number.
 */
package garnemex._65xx;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.pass.values._65xxArgumentValue;
import garnemex.state.EvaluationState;

public class _65xxArgumentExpr extends ExprNode {

    public ExprNode valueExpr;
    public ExprNode valueExpr2;
    private _65xxArgType mode;
    private boolean dereference;
    /**
     * A single shared result for every noArgument evaluation, with both values zero.
     */
    private static final _65xxArgumentValue noneArgValue = new _65xxArgumentValue(_65xxArgType.noArgument, NumberValue.zero, NumberValue.zero);


    public _65xxArgumentExpr(_65xxArgType mode, ExprNode valueExpr, ExprNode valueExpr2) {
        this(mode, valueExpr, valueExpr2, false);
    }


    public _65xxArgumentExpr(_65xxArgType mode, ExprNode valueExpr, ExprNode valueExpr2, boolean deref) {
        // The node's source range comes from the first expression and is null when no expression
        // exists.
        super(valueExpr == null ? null: valueExpr.getSourceRange());
        this.valueExpr = valueExpr;
        this.valueExpr2 = valueExpr2;
        this.mode = mode;
        this.dereference = deref;
    }

    @Override
    public void executePrepass(EvaluationState evaluationState) {
        // The second expression gets a prepass only when a first one exists.
        if (valueExpr != null) {
            valueExpr.executePrepass(evaluationState);
            if (valueExpr2 != null) {
                valueExpr2.executePrepass(evaluationState);
            }
        }
    }

    @Override
    public Value evaluate(EvaluationState evaluationState) {

        if (mode == _65xxArgType.noArgument) {
            return noneArgValue;
        }


        // valueExpr2 is evaluated only when the mode declares more than one argument. Otherwise
        // value2 stays zero and is never type-checked.
        boolean twoArgs = mode.getNoOfArg() > 1;
        Value value = valueExpr.evaluate(evaluationState);
        Value value2 = NumberValue.zero;
        if (twoArgs) {
            value2 = valueExpr2.evaluate(evaluationState);
        }
        // A bare expression whose value is already a full 65xx argument keeps that value's own
        // mode, and this node's mode is discarded.
        if (dereference) {
            if (_65xxArgumentValue.has65xxArg(value)) {
                return value;
            }
        }


        // Invalid values pass through unchecked so that they can be resolved in a later pass. A
        // valid value without a number is an error reported at the expression.
        if (!value.isInvalid() && !value.hasDouble()) {
            throw new AsmErrorException("The value of a Command Argument Value must be an integer. This expression returns a value of type '" + value.getType() + "'", valueExpr.getSourceRange());
        }

        if (twoArgs && !value2.isInvalid() && !value2.hasDouble()) {
            throw new AsmErrorException("The value of a Command Argument Value must be an integer. This expression returns a value of type '" + value2.getType() + "'", valueExpr2.getSourceRange());
        }
        return new _65xxArgumentValue(mode, value, value2);
    }
}
