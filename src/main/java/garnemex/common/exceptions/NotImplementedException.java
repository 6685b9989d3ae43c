/*
 * Internal error thrown with the fixed message 'Not implemented'.
 */
package garnemex.common.exceptions;

/**
 * Internal error
 * 
 *
 */
public class NotImplementedException 
extends 
	AsmException
{
	public NotImplementedException()
	{
		super("Not implemented");
	}
}
