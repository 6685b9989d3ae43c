/*
 * Collects assembly errors. It can also divert new errors into a separate list, so code can see
 * which errors a step produced without them reaching the main list.
 */
package garnemex.common.errors;

import java.util.ArrayList;
import java.util.List;

public class ErrorManager {

	private boolean expectErrors = false;
	
	private List<AsmError> errors = new ArrayList<>();
	
	private List<AsmError> expectedErrors;
	
	public boolean hasErrors() {
		return !errors.isEmpty();
	}

	/**
	 * While expect mode is on, errors go only to the expected list, so hasErrors and getErrors
	 * don't see them.
	 */
	public void addError(AsmError e) {
		if (expectErrors) {
			expectedErrors.add(e);
		} else {
			errors.add(e);
		}
	}

	public List<AsmError> getErrors() {
		return errors;
	}
	
	public void startExpectErrorsMode() {
		expectedErrors = new ArrayList<AsmError>();
		expectErrors = true;
	}
	
	/**
	 * Returns the diverted errors. Calling startExpectErrorsMode again replaces the list, so the
	 * modes don't nest.
	 */
	public List<AsmError> endExpectErrorsMode() {
		expectErrors = false;
		return expectedErrors;
	}

}
