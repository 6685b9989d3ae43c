/*
 * Gives plugins a narrow view of the assembler's evaluation state: file lookup, text output, error
 * reporting, memory block creation, PETSCII conversion and output streams. Each call forwards to a
 * manager held by the shared EvaluationState, so its effects land in the same run that invoked the
 * plugin. The range of the invoking call is kept so that errors raised without an explicit range
 * still point at that call.
 */
package garnemex.plugins.impl;

import java.io.File;
import java.io.OutputStream;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.plugins.interf.general.IEngine;
import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.plugins.interf.general.ISourceRange;
import garnemex.state.EvaluationState;

public class PluginEngine implements IEngine
{
	private EvaluationState state;
	private SourceRange callSourceRange;
	
	public PluginEngine(EvaluationState state, SourceRange callSourceRange)
	{
		this.state = state;
		this.callSourceRange = callSourceRange;
	}
	
	@Override
	public File getFile(String path)
	{
		return state.fileMgr.getFile(path, false);
	}

	/**
	 * Queued as a side effect of the run rather than shown now; printNow writes to the log at
	 * once.
	 */
	@Override
	public void print(String str)
	{
		state.sideeffectMgr.addTextOutput(str);
	}

	@Override
	public File getCurrentDirectory()
	{
		return state.fileMgr.getCurrentDirectory();
	}

	@Override
	public void printNow(String str)
	{
		state.log.println(str);
	}

	/**
	 * Throws rather than returning, which ends the plugin's work here, with the error placed at
	 * the invoking call.
	 */
	@Override
	public void error(String message)
	{
		throw new AsmErrorException(message, callSourceRange);
	}

	@Override
	public void error(String message, ISourceRange sourceRange)
	{
		throw new AsmErrorException(message, (SourceRange)sourceRange);
	}

	/**
	 * Records the error and returns, so a plugin can report several problems in one run; the range
	 * must be a SourceRange or the cast fails.
	 */
	@Override
	public void addError(String message, ISourceRange sourceRange)
	{
		state.errorMgr.addError(new AsmError(message,  (SourceRange)sourceRange));
	}

	@Override
	public IMemoryBlock createMemoryBlock(String name, int startAddress, byte[] bytes)
	{
		return new PluginMemoryBlock(name, startAddress, bytes);
	}

	@Override
	public byte charToByte(char chr)
	{
		return CharToPetsciiConverter.convertOrChar(chr, CharToPetsciiConverter.charToPetscii_upper);
	}
	
	@Override
	public byte[] stringToBytes(String str)
	{
		// One byte per char, so "AB" yields a two-byte array with each char mapped through
		// charToByte.
		byte[] res = new byte[str.length()];
		
		for(int i=0;i<str.length();i++)
		{
			res[i] = charToByte(str.charAt(i));
		}
		
		return res;
	}

	@Override
	public OutputStream openOutputStream(String fileName) throws Exception
	{
		return state.outputMgr.OpenOutputStream(fileName, true);
	}
}
