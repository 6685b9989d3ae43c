/*
 * States of a conditional branch; the not-taken and unevaluated states are passive, while the
 * taken if and the taken else are not.
 */
package garnemex.parsing.preprocessor;

public enum IfState 
{
	ifTaken(false),
	ifNotTaken(true),
	
	elseTaken(false),
	elseNotTaken(true),
	
	unevaluatedIf(true),
	unevaluatedElse(true);
	
	private boolean isPassiveState; 
	
	
	IfState(boolean isPassiveState)
	{
		this.isPassiveState = isPassiveState;
	}
	

	public boolean isPassiveState()
	{
		return isPassiveState;
	}
}
