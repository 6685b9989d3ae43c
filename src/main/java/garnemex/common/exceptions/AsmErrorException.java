/*
 * Wraps an AsmError in an unchecked exception so that a user error can be thrown and later passed
 * to an error printer.
 */
package garnemex.common.exceptions;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;

/**
 * A user error, represented by an AsmError class.
 *
 */
public class AsmErrorException 
extends 
	AsmException
{
    private AsmError error;
    
	public AsmErrorException(String message)
	{
		super(message);
        // Without a source range the printers show only the message.
        this.error = new AsmError(message,null);
	}
	
	public AsmErrorException(String message,SourceRange range)
	{
		super(message);
        this.error = new AsmError(message,range);
	}
    public AsmErrorException(AsmError error)
    {
        super(error.getMessage());
        this.error = error;
    }

    public AsmError getError() {
        return error;
    }

}
