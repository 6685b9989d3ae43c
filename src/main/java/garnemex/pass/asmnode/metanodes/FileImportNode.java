/*
 * Represents the node tree of an imported file. Meta registration wraps the body in three layers
 * and returns what the outermost one yields in place of this node. The layers make the root
 * namespace current, set the imported file's directory and push the call range. A list that stores
 * returned nodes therefore runs later passes on that result rather than on this node, whose
 * prepass and pass throw.
 */
package garnemex.pass.asmnode.metanodes;

import java.io.File;

import garnemex.common.exceptions.NotImplementedException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;

public class FileImportNode extends AsmNode
{
	private AsmNode body;
    private File newSourceDir;
    private SourceRange callRange;
	
	public FileImportNode(AsmNode node, File newSourceDir, SourceRange callRange)
	{
		this.body = node;
		this.callRange = callRange;
        this.newSourceDir = newSourceDir;
    }
	
	

	/**
	 * The copy shares the same body and does not copy it.
	 */
	@Override public AsmNode copy() {	return new FileImportNode(body, newSourceDir, callRange);}

	
	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state)
	{
		// The layers run from outside in: root namespace, then directory, then call range, then
		// the body itself.
		AddRangeToCallStackNode rangeNode = new AddRangeToCallStackNode(callRange, body);
		SetCurrentDirectoryNode setCurrentDirectoryNode = new SetCurrentDirectoryNode(newSourceDir, rangeNode);
		NamespaceNode rootNamespaceNode = new NamespaceNode(setCurrentDirectoryNode, state.namespaceMgr.getRootNamespace());
		
		return rootNamespaceNode.executeMetaRegistrations(state);		
	}
	
	@Override
	public AsmNode executePrepass(EvaluationState state) { throw new NotImplementedException(); }

	@Override
	public AsmNode executePass(EvaluationState state) { throw new NotImplementedException(); }

	@Override
	public void deliverOutput(IOutputReciever reciever) 
	{ 
		this.body.deliverOutput(reciever);
	}

	@Override
	public boolean isFinished()
	{
		return body.isFinished();
	}
	

	@Override	public String toString()	{return "FileImport";}	
}
