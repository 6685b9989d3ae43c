/*
 * Switches the file manager's current directory to a fixed directory for each pass over its body,
 * then restores the previous one, so file work inside the body runs against that directory. A copy
 * shares the directory but gets a copied body. Output and the finished state come from the body.
 */
package garnemex.pass.asmnode.metanodes;

import java.io.File;

import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;
import garnemex.state.FileManager;

public class SetCurrentDirectoryNode extends AsmNode
{
	private File directory;
	private AsmNode body;

	public SetCurrentDirectoryNode(File directory, AsmNode body) {
		this.directory = directory;
		this.body = body;
	}

	@Override
	public AsmNode copy() {
		return new SetCurrentDirectoryNode(directory, body.copy());
	}

	@Override
	public void deliverOutput(IOutputReciever reciever) {
		body.deliverOutput(reciever);
	}

	@Override
	public boolean isFinished() {
		return body.isFinished();
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		FileManager fileMgr = state.fileMgr;
		// The previous directory is held here and set back after the body, so nested directory
		// nodes unwind in order.
		File previousDirectory = fileMgr.replaceCurrentDirectory(directory);

		body = body.executeMetaRegistrations(state);

		fileMgr.setCurrentDirectory(previousDirectory);

		return this;
	}


	@Override
	public AsmNode executePrepass(EvaluationState state) {
		FileManager fileMgr = state.fileMgr;

		File previousDirectory = fileMgr.replaceCurrentDirectory(directory);

		body = body.executePrepass(state);

		fileMgr.setCurrentDirectory(previousDirectory);

		return this;
	}


	@Override
	public AsmNode executePass(EvaluationState state) {
		FileManager fileMgr = state.fileMgr;

		File previousDirectory = fileMgr.replaceCurrentDirectory(directory);

		body = body.executePass(state);

		fileMgr.setCurrentDirectory(previousDirectory);

		return this;
	}
}
