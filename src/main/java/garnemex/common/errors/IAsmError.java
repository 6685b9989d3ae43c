/*
 * A common view of an assembly error: source range, message, one-line text and identifier.
 */
package garnemex.common.errors;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public interface IAsmError {

	SourceRange getRange();

	String getMessage();

	String getOneLineString(EvaluationState state);
	
	IAsmErrorId getId();

}
