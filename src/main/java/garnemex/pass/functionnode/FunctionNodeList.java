/*
 * Runs a sequence of nodes in order. In the first two phases, each returned node is written back
 * into its slot, so replacements such as a scope wrapper giving way to its body take effect in the
 * list. The function pass then runs whatever nodes the slots hold.
 */
package garnemex.pass.functionnode;

import java.util.List;

import garnemex.state.EvaluationState;

public class FunctionNodeList extends FunctionNode
{
	/**
	 * The caller's list is stored and changed in place, and getValues exposes that same list.
	 */
	private List<FunctionNode> list;

	public FunctionNodeList(List<FunctionNode> list)
	{
		this.list = list;
	}

	public List<FunctionNode> getValues()
	{
		return list;
	}

	public void add(FunctionNode value)
	{
		list.add(value);
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		FunctionNode node;

		for(int i = 0; i < list.size(); i++)
		{
			node = list.get(i).executeMetaRegistrations(state);
			// The replacement keeps the size: a three-node list stays three nodes, each possibly a
			// different object.
			list.set(i, node);
		}
		// The list itself is never replaced.
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		FunctionNode node;

		for(int i = 0; i < list.size(); i++)
		{
			node = list.get(i).executePrepass(state);
			list.set(i, node);
		}
		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		for(FunctionNode node : list)
			node.executeFunctionPass(state);
	}

	@Override
	public String toString()
	{
		return "FunctionNodeList";
	}
}
