/*
 * Calls a function looked up on the value of an object expression, as in obj.name(args). The
 * object expression is stored first and the arguments after it, and all of them are prepassed and
 * evaluated in that order. The object's value is also passed as the first argument, so the lookup
 * count includes it.
 */
package garnemex.pass.expressions.expr;

import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.IFunction;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ObjFunctionCall extends ExprNode {

	private String functionName;
	private ExprNode[] objAndArgumentExprs;

	public ObjFunctionCall(String functionName, SourceRange range, ExprNode objExpr, ExprNode... argumentExprs) {
		super(range);

		this.functionName = functionName;
		// Slot 0 holds the object and slots 1 to n hold the arguments, so obj.f(a, b) gives an
		// array of length 3.
		objAndArgumentExprs = new ExprNode[argumentExprs.length + 1];
		objAndArgumentExprs[0] = objExpr;
		for (int i = 0; i < argumentExprs.length; i++) {
			objAndArgumentExprs[i + 1] = argumentExprs[i];
		}
	}

	
	private ObjFunctionCall(String functionName, SourceRange range, ExprNode[] objAndArgumentExprs) {
		super(range);

		this.functionName = functionName;
		this.objAndArgumentExprs = objAndArgumentExprs;
	}


	public ObjFunctionCall(String functionName, SourceRange range, ExprNode objExpr, ArrayList<ExprNode> argumentExprs) {
		// The list is copied into an array and handed to the varargs constructor, which copies it
		// again behind the object.
		this(functionName, range, objExpr, listAsArray(argumentExprs));
	}


	private static ExprNode[] listAsArray(List<ExprNode> exprList) {
		int size = exprList.size();
		ExprNode[] exprArray = new ExprNode[size];
		for (int i = 0; i < size; i++) {
			exprArray[i] = exprList.get(i);
		}
		return exprArray;
	}


	@Override
	public void executePrepass(EvaluationState state) {
		for (ExprNode exprNode : objAndArgumentExprs) {
			exprNode.executePrepass(state);
		}
	}

	@Override
	public Value evaluate(EvaluationState state) {
		boolean containsInvalid = false;
		Value[] arguments = new Value[objAndArgumentExprs.length];
		Value firstValue = null;
		for (int i = 0; i < objAndArgumentExprs.length; i++) {
			Value value = objAndArgumentExprs[i].evaluate(state);
			if (i == 0) {
				arguments[i] = value;
				firstValue = value;
			} else {
				arguments[i] = value;
			}
			if (value.isInvalid()) {
				containsInvalid = true;
			}
		}
		// The lookup happens only after all evaluation, on the object's value, by name and total
		// count: obj.f(a, b) asks for f with 3 arguments.
		IFunction function = firstValue.getFunctions().getOrError(functionName, arguments.length, range);

		// Unlike FunctionCall, this shortcut returns before the call stack is touched and sets no
		// side-effect flag.
		if (containsInvalid && !function.handlesInvalidArguments()) {
			return function.getInvalidResult(arguments);
		}
		state.callStack.push(this.range);
		Value result = function.execute(arguments, state, this.range);
		// An invalid result from a real execution flags invalid side effects on the state.
		if (result.isInvalid()) {
			state.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
		}
		state.callStack.pop();

		return result;
	}

	@Override
	public String toString() {
		return "obj." + functionName + "()";
	}
}
