/*
 * Holds two child nodes and runs each pass on the first and then the second, keeping whatever node
 * each one returns. The pair is finished only when both are, copy copies both, and output is
 * delivered in the same order.
 */
package garnemex.pass.asmnode.metanodes;

import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;

public class AsmNodePair extends AsmNode
{
	private AsmNode node1;
	private AsmNode node2;
	
	public AsmNodePair(AsmNode node1, AsmNode node2)
	{
		this.node1 = node1;
		this.node2 = node2;
	}

	@Override
	public boolean isFinished()
	{
		// If node1 is unfinished, node2 is not asked.
		return node1.isFinished() && node2.isFinished();
	}

	@Override
	public AsmNode executePass(EvaluationState state)
	{
		// node1's pass completes before node2's starts, so node2 sees any state changes node1
		// made.
		node1 = node1.executePass(state);
		node2 = node2.executePass(state);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state)
	{
		node1 = node1.executePrepass(state);
		node2 = node2.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state)
	{
		node1 = node1.executeMetaRegistrations(state);
		node2 = node2.executeMetaRegistrations(state);
		return this;
	}

	@Override
	public AsmNode copy()
	{
		return new AsmNodePair(node1.copy(), node2.copy());
	}

	@Override
	public void deliverOutput(IOutputReciever reciever)
	{
		node1.deliverOutput(reciever);
		node2.deliverOutput(reciever);
	}
	
	@Override
	public String toString()
	{
		return "Nodepair";
	}

}
