/*
 * Wraps another token stream and intercepts lines that begin with '#', dispatching them by name to
 * registered directives. After each directive it asks the preprocessor manager whether the state
 * is passive. While it is, ordinary tokens are dropped, but end of stream still passes. importFile
 * lexes a whole file into one SubFileToken, which next() returns before reading on. Lookup
 * prepends '#' to the name, so addDirective keys must include it.
 */
package garnemex.parsing.preprocessor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import garnemex.common.errors.AsmError;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.SubFileToken;
import garnemex.parsing.baselang.tokens.ValueToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.directives.IPreProcessorDirective;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.setup.KickAssemblerSetup;
import garnemex.state.EvaluationState;
import garnemex.state.FileManager;

public class PreProcessor implements ITokenStream 
{
	private Map<String, IPreProcessorDirective> directiveMap = new HashMap<>();
	private EvaluationState state;
	private ITokenStream stream;
	/**
	 * Holds at most one pending imported-file token; next() returns it once and then clears it.
	 */
	private IToken subFileToken = null;
	/**
	 * True initially and after each newline; whitespace leaves it unchanged, so "  #if" still
	 * starts a directive line.
	 */
	private boolean onStartOfLine = true;

	/**
	 * Copied from the preprocessor manager's passive state after each directive runs.
	 */
	private boolean skipTokens = false;
	
	public PreProcessor(ITokenStream stream, EvaluationState state) 
	{
		this.stream = stream;
		this.state = state;
	}

	@Override
	public IToken getTerminatingToken() 
	{
		return stream.getTerminatingToken();
	}

	public void addDirective(String directiveName, IPreProcessorDirective directive) 
	{
		directiveMap.put(directiveName, directive);
	}

	@Override
	public IToken next() throws IOException 
	{
		for (;;) 
		{
			// A pending imported file is returned as a single token before reading on
			if (subFileToken != null) 
			{
				IToken returnToken = subFileToken;
				subFileToken = null;
				return returnToken;
			}

			IToken token = stream.next();
			TokenType type = token.getType();

			// only pick hash if first on (new)line
			if (onStartOfLine && type == TokenType.Hash) 
			{
				executePreprocessorLine(token);
			} 
			else 
			{
				if (type == TokenType.Newline) 
				{
					onStartOfLine = true;
				}
				else if (type != TokenType.StdWhitespace)
				{
					onStartOfLine = false;
				}
				
				// End of stream is always returned, so consumers stop even inside a skipped
				// region; newlines are still tracked while tokens are skipped.
				if (!skipTokens || token.isEos())
					return token;
			}
		}
	}

	private void executePreprocessorLine(IToken hashToken) throws IOException 
	{
		// The name must follow the '#' directly, because no whitespace is skipped here.
		IToken nameToken = stream.next();

		TokenStreamList paramStream = null; 
		// A bare '#' followed by a newline leaves paramStream null.
		if (nameToken.getType() != TokenType.Newline)
			paramStream = stream.getUntilNlSkipWs();

		// The rest of the line has already been consumed, so a malformed directive line is dropped
		// whole.
		if(!nameToken.expectId(state))
			return;
		
		// The '#' is prepended, so directives are looked up under keys such as "#name".
		String name = "#" + nameToken.getValue();
		SourceRange range = new SourceRange(hashToken.getSourceRange(), nameToken.getSourceRange());
		// The synthetic id token spans from the '#' to the end of the name and is handed to the
		// directive.
		IToken idToken = new ValueToken(TokenType.Id, name, range);

		state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.ppDirective, range));

		IPreProcessorDirective directive = directiveMap.get(name);
		if (directive == null) 
		{
			state.errorMgr.addError(new AsmError("Unknown preprocessor directive " + name, idToken.getSourceRange()));
			return;
		}

		directive.executeDirective(idToken, paramStream);

		// The directive may have changed the preprocessor state
		skipTokens = state.preprocessorMgr.isInPassiveState();
	}

	public EvaluationState getState() 
	{
		return state;
	}

	public void importFile(String fileString, SourceRange range) throws IOException 
	{
		// The flag-true lookup supplies the path, the exclusion check, the token and the
		// directory, while the flag-false lookup is the file actually opened.
		File file = state.fileMgr.getFile(fileString, true);
		File accessFile = state.fileMgr.getFile(fileString, false);

		if (accessFile == null) 
		{
			state.errorMgr.addError(new AsmError("Can't open file: " + fileString, range));
			return;
		}
		
		// An excluded file is skipped quietly, with no error and no token.
		if (state.fileMgr.isFileExcludedForImport(file))
		{
			return;
		}

		String fileInformation = file.getPath();
		boolean failed = false;
		FileInputStream fileStream = null;
		InputStream inputStream = null;

		try 
		{
			fileStream = new FileInputStream(accessFile);
			inputStream = new BufferedInputStream(fileStream);
		} 
		catch (Exception ex) 
		{
			failed = true;
		}

		if (failed || inputStream == null) 
		{
			state.errorMgr.addError(new AsmError("Can't open file: " + fileInformation, range));
			return;
		}

		// InputStreamReader without a charset decodes using the platform default.
		Reader reader = new InputStreamReader(inputStream);
		
		ITokenStream fileTokenStream = KickAssemblerSetup.getLexer(fileInformation, reader, state);

		SubFileToken subFileToken = new SubFileToken(file, range);
		FileManager fileMgr = state.fileMgr;
		// Lexing runs with the imported file's parent as the current directory; the previous
		// directory is restored afterwards.
		File prevRoot = fileMgr.replaceCurrentDirectory(file.getParentFile());
		
		// The whole file is read eagerly into the token's children; the end-of-stream token only
		// marks where the range ends and is not added.
		for (;;) 
		{
			IToken token = fileTokenStream.next();
			if (token.isEos()) 
			{
				subFileToken.setRangeEndToken(token);
				break;
			}
			
			subFileToken.addChild(token);
		}
		
		fileMgr.setCurrentDirectory(prevRoot);
		// next() returns this token before taking anything more from the wrapped stream.
		this.subFileToken = subFileToken;

		reader.close();
		inputStream.close();
		fileStream.close();
	}
}
