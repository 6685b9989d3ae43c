/*
 * Base of the function-body tree, run in three phases in order: meta registration, prepass, then
 * function pass. The first two phases return the node that should take this node's place, which
 * lets a node replace itself with its body.
 */
package garnemex.pass.functionnode;

import java.util.ArrayList;
import java.util.List;

import garnemex.state.EvaluationState;

public abstract class FunctionNode
{
	/**
	 * A single static mutable list shared by every user, so adding to it affects them all.
	 */
	public static final List<FunctionNode> emptyList = new ArrayList<FunctionNode>();

	public abstract FunctionNode executeMetaRegistrations(EvaluationState state);

	public abstract FunctionNode executePrepass(EvaluationState state);

	public abstract void executeFunctionPass(EvaluationState state);

	@Override
	public String toString()
	{
		return getClass().getSimpleName();
	}
}
