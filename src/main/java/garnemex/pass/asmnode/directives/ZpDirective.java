/*
 * Wraps a body so that every pass over it runs with the state's zeropage flag set to true.
 * Afterwards it puts back the earlier value, so code outside the block, or around a nested block,
 * sees its own setting. Output and the finished state come straight from the body.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;

public class ZpDirective extends Directive
{
	private AsmNode body;
	
	
	public ZpDirective(AsmNode body, SourceRange range)
	{
		super(range);
		this.body = body;
	}

	@Override
	public AsmNode copy()
	{
		return new ZpDirective(body.copy(), range);
	}
	
	
	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state)
	{
		// replaceZeropageFlag returns the previous value, for example false outside any zp block,
		// and that value is restored after the body runs.
		boolean originalPlaceToZp = state.replaceZeropageFlag(true);
		
		body.executeMetaRegistrations(state);
		
		state.setZeropageFlag(originalPlaceToZp);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state)
	{
		boolean originalPlaceToZp = state.replaceZeropageFlag(true);
		
		body.executePrepass(state);
		
		state.setZeropageFlag(originalPlaceToZp);
		return this;
	}
	@Override
	public AsmNode executePass(EvaluationState state)
	{
		boolean originalPlaceToZp = state.replaceZeropageFlag(true);
		
		body.executePass(state);
		
		state.setZeropageFlag(originalPlaceToZp);
		return this;
	}

	@Override public void deliverOutput(IOutputReciever reciever)
	{
		body.deliverOutput(reciever);
	}

	@Override
	public boolean isFinished()
	{
		return body.isFinished();
	}
	
}
