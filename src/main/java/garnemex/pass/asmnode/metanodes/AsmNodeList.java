/*
 * Runs a fixed array of child nodes in order for every pass, replacing each child with the node it
 * returns. It caches whether all children are finished, and copy builds a list of copied children.
 */
package garnemex.pass.asmnode.metanodes;

import java.util.List;

import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;

public class AsmNodeList extends AsmNode
{
	private AsmNode[] list;
	/**
	 * The isFinished field is only meaningful once this flag is true. Both passes set it, and
	 * isFinished() fills it lazily otherwise.
	 */
	private boolean isFinishedIsCalculated = false;
	private boolean isFinished;
	
	public AsmNodeList(AsmNode... list)
	{
		this.list = list;
	}
	public AsmNodeList(List<AsmNode> list)
	{
		this.list = list.toArray(new AsmNode[list.size()]);
	}

	@Override
	public boolean isFinished()
	{
		// The cached answer is reused until a later pass computes it again.
		if (isFinishedIsCalculated)
			return isFinished;
		
		isFinishedIsCalculated = true;
		// The loop stops at the first unfinished child. An empty list counts as finished.
		for (int i=0;i<list.length;i++)
		{
			if (!list[i].isFinished())
			{
				isFinished = false;
				return false;
			}
		}
		isFinished = true;
		return true;
	}

	@Override
	public AsmNode executePass(EvaluationState state)
	{
		boolean isFinished = true;
		for (int i=0;i<list.length;i++)
		{
			AsmNode node = list[i];
			// A child may hand back a different node, and storing it makes later passes and output
			// use that node.
			list[i] = node = node.executePass(state);
			// Using &= means every child still runs after one is unfinished. For example,
			// finished, unfinished, finished gives false.
			isFinished &= node.isFinished();
		}
		this.isFinished = isFinished;
		isFinishedIsCalculated = true;
		
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state)
	{
		boolean isFinished = true;
		for (int i=0;i<list.length;i++)
		{
			AsmNode node = list[i];
			list[i] = node = node.executePrepass(state);
			isFinished &= node.isFinished();
		}
		this.isFinished = isFinished;
		isFinishedIsCalculated = true;
		
		return this;
	
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state)
	{
		for (int i=0;i<list.length;i++)
		{
			list[i] = list[i].executeMetaRegistrations(state);
		}

		return this;
	}

	@Override
	public AsmNode copy()
	{
		AsmNode[] tmp = new AsmNode[this.list.length];
		for (int i=0; i<tmp.length;i++)
		{
			tmp[i] = this.list[i].copy();
		}
		return new AsmNodeList(tmp);
	}

	@Override
	public void deliverOutput(IOutputReciever reciever)
	{
		for (int i=0;i<list.length;i++)
		{
			list[i].deliverOutput(reciever);
		}
	}

	@Override
	public String toString()
	{
		// Shows the cached field, which reads false until a pass or isFinished() has set it.
		return "AsmNodeList[finished="+isFinished+"]";
	}
	
	
}
