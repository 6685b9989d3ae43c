package garnemex.common.exceptions;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;

/**
 * Carries the value of a return statement. Reported as an error if it is not caught.
 *
 */
public class ReturnException 
extends 
	AsmErrorException
{
    private Value returnValue;
    
	public ReturnException(Value returnValue,SourceRange range)
	{
		// The message applies only when the exception escapes every function body that should have
		// caught it.
		super("Uncaught return statement",range);
        this.returnValue = returnValue;
	}
    public Value getReturnValue() {
        return returnValue;
    }
}
