/*
 * An assembly error that carries a message and a source range, plus a call stack that can be
 * attached after construction.
 */
package garnemex.common.errors;

import garnemex.common.errors.printers.OneLineErrorPrinter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.CallStack;
import garnemex.state.EvaluationState;

public class AsmError implements IAsmError {

	private String message;
	private SourceRange range;
	private CallStack callStack;
	private IAsmErrorId id;

	public AsmError(String message, SourceRange range) {
		this.message = message;
		this.range = range;
	}

	public IAsmErrorId getId() {
		return id;
	}
	public SourceRange getRange() {
		return range;
	}

	public void setCallStack(CallStack callStack) {
		this.callStack = callStack;
	}
	public CallStack getCallStack() {
		return callStack;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Formatting goes to the shared OneLineErrorPrinter, which receives this error and the
	 * evaluation state.
	 */
	public String getOneLineString(EvaluationState state) {
		return OneLineErrorPrinter.instance.printError(this, state);
	}

	
}
