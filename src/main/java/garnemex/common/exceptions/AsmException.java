package garnemex.common.exceptions;

/**
 * System error (not caused by erroneous user input). Not associated with a source range.
 *
 */
public class AsmException 
extends 
	RuntimeException
{
	/**
	 * Unchecked, so it can be thrown from evaluation code without declarations.
	 */
	public AsmException(String message)
	{
		super(message);
	}
}
