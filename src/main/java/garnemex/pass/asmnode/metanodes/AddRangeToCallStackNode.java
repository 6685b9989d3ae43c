/*
 * Wraps a body so that the given source range is pushed on the state's call stack for the length
 * of each of the three passes. Every push is matched by a pop after the body. Output and the
 * finished state come from the body.
 */
package garnemex.pass.asmnode.metanodes;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;

public class AddRangeToCallStackNode extends AsmNode
{
	private SourceRange range;
	private AsmNode body;
	
	public AddRangeToCallStackNode(SourceRange range, AsmNode body)
	{
		this.range = range;
		this.body = body;
	}

	@Override
	public AsmNode copy() 
	{
		return new AddRangeToCallStackNode(range, body.copy());
	}

	@Override
	public void deliverOutput(IOutputReciever reciever) 
	{
		body.deliverOutput(reciever);
	}

	@Override
	public boolean isFinished()
	{
		return body.isFinished();
	}

	@Override
	public AsmNode executePass(EvaluationState state) 
	{
		// While the body runs, this range is on top of the stack for any node inside it. The pop
		// leaves the stack as it was before the call.
		state.callStack.push(range);
		body.executePass(state);
		state.callStack.pop();
		return this;	
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) 	
	{
		state.callStack.push(range);
		body.executePrepass(state);
		state.callStack.pop();
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) 
	{
		state.callStack.push(range);
		body.executeMetaRegistrations(state);
		state.callStack.pop();
		return this;
	}

	
}
