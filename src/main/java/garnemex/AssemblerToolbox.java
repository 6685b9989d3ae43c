package garnemex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.setup.KickAssemblerSetup;
import garnemex.state.EvaluationState;
import garnemex.state.FileManager;

/**
 * Loading of source files into assembly trees.
 */
public class AssemblerToolbox {

	/**
	 * Lexes and parses a source file with the state's main parser. Relative paths inside it resolve
	 * against its own folder. Returns null, with an error at range, when it can't be read.
	 */
	public static AsmNode loadAndLexOrError(String fileName, EvaluationState state, SourceRange range) {
		// The path resolved with true gives the folder and the name used for parsing and errors.
		// The one resolved with false is the file that is opened. Both must resolve, or the file
		// counts as unreadable.
		File file = state.fileMgr.getFile(fileName, true);
		File accessFile = state.fileMgr.getFile(fileName, false);
		if (file == null || accessFile == null) {
			state.errorMgr.addError(new AsmError("Can't open file: " + fileName, range));
			return null;
		}

		FileManager fileMgr = state.fileMgr;
		// The file's own folder is current while it is parsed. The finally block puts the old
		// folder back even when lexing throws, so callers never see it changed.
		File prevDirectory = fileMgr.replaceCurrentDirectory(file.getParentFile());
		try (Reader reader = new InputStreamReader(new BufferedInputStream(new FileInputStream(accessFile)))) {
			return lexAndParse(file.getPath(), reader, state);
		} catch (IOException e) {
			state.errorMgr.addError(new AsmError("Can't open file: " + fileName, range));
			return null;
		} catch (AsmErrorException e) {
			state.errorMgr.addError(e.getError());
			return null;
		} finally {
			fileMgr.setCurrentDirectory(prevDirectory);
		}
	}

	/**
	 * Lexes and parses a whole source with the state's main parser.
	 */
	public static AsmNodeList lexAndParse(String fileName, Reader reader, EvaluationState state) throws IOException {
		ITokenStream tokenStream = KickAssemblerSetup.getLexer(fileName, reader, state);
		// Parse errors thrown here reach the caller as AsmErrorException, and loadAndLexOrError
		// turns them into recorded errors.
		List<AsmNode> nodes = state.mainParser.parseAll(tokenStream, state);
		return new AsmNodeList(nodes);
	}
}
