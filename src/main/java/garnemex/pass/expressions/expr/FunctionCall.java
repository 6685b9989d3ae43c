/*
 * Calls a named function from a namespace. The prepass resolves the function once, by name and
 * argument count, recording errors rather than throwing. Evaluate then evaluates the arguments and
 * runs the function with the call's range pushed on the call stack. A ReturnException raised
 * during the call supplies the result.
 */
package garnemex.pass.expressions.expr;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ReturnException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.functionselector.IFunctionSelector;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class FunctionCall extends ExprNode {

	private boolean isRootScope;
	private String functionName;
	private List<ExprNode> argExprs;
	private Function function = null;

	public FunctionCall(String functionName, SourceRange range, List<ExprNode> argExprs) {
		super(range);
		this.argExprs = argExprs;
		// A leading "@" marks a root-scope lookup and is stripped, so "@max" sets isRootScope and
		// stores "max".
		this.isRootScope = functionName.startsWith("@");
		if (this.isRootScope) {
			functionName = functionName.substring(1);
		}
		this.functionName = functionName;
	}

	@Override
	public void executePrepass(EvaluationState state) {
		// Arguments are prepassed before the lookup, so their errors are recorded even when the
		// function is unknown.
		for (ExprNode argExpr : argExprs) {
			argExpr.executePrepass(state);
		}

		IFunctionSelector functionSelector = state.namespaceMgr.getRootOrCurrentNamespace(isRootScope)
				.getFunctions().get(functionName);
		if (functionSelector == null) {
			state.errorMgr.addError(new AsmError("Unknown function '" + functionName + "'", this.range));
			return;
		} else {
			// The overload is chosen only by argument count; a null result means no overload takes
			// this many arguments.
			function = functionSelector.getFunction(argExprs.size());
			if (function == null) {
				state.errorMgr.addError(new AsmError("Invalid number of arguments for function '" + functionName + "'", this.range));
			}
		}
	}

	@Override
	public Value evaluate(EvaluationState state) {
		// Relies on the prepass having resolved function; after a prepass error it is still null.
		Value[] arguments = new Value[argExprs.size()];
		boolean containsInvalid = false;
		// Every argument is evaluated left to right, even after an invalid one, so all their side
		// effects occur.
		for (int i = 0; i < arguments.length; i++) {
			Value value = argExprs.get(i).evaluate(state);
			containsInvalid |= value.isInvalid();
			arguments[i] = value;
		}

		state.callStack.push(this.range);

		Value returnValue;
		try {
			// If any argument is invalid and the function does not accept invalid input, its
			// invalid result is used without executing it.
			if (containsInvalid && !function.handlesInvalidArguments()) {
				returnValue = function.getInvalidResult(arguments);
			} else {
				returnValue = function.execute(arguments, state, this.range);
			}
		} catch (ReturnException returnException) {
			returnValue = returnException.getReturnValue();
		}

		state.callStack.pop();

		return returnValue;
	}

	@Override
	public String toString() {
		return functionName + "()";
	}
}
