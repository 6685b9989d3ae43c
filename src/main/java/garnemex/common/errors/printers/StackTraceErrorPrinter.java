/*
 * Renders an AsmError as a multi-line report: a few source lines read back through the file
 * manager with the error column marked, then the message, then a trace of positions through the
 * call stack. printError drives the other methods: getMarkedErrorLine reads lines through
 * getLinesInFile and marks them with markColumn, and getTrace builds one position string per stack
 * frame. Each line ends with the platform line separator.
 */
package garnemex.common.errors.printers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.CallStack;
import garnemex.state.EvaluationState;

/**
 * Prints errors (internal or external) usefull for a commandline compiler,
 * with a short sourcecode extract and trace of functioncalls
 */
public class StackTraceErrorPrinter implements IErrorPrinter
{
    /**
     * Single shared instance; the private constructor keeps other code from creating more.
     */
    public static final StackTraceErrorPrinter instance = new  StackTraceErrorPrinter(); 
    private StackTraceErrorPrinter()
    {
    }
	
	public String printError(AsmError e,EvaluationState state)
	{
		String separator = System.getProperties().getProperty("line.separator");
		CallStack callstack = e.getCallStack();
		// Without a range there is no file or line to show, so the report is only the message
		// line.
		if (e.getRange()==null) {
		    return "Error: "+e.getMessage() + separator;
		    
		}
		String trace;
		// A missing call stack drops the whole trace, including the line with the error's own
		// position.
		if (callstack==null) {
			trace = "";
		} else {
			trace = getTrace(e,state);
		}
		return getMarkedErrorLine(e,state) + separator + "Error: " + e.getMessage() + separator + trace + separator;
	}


	public String getMarkedErrorLine(AsmError e,EvaluationState state)
	{
		SourceRange errorPos = e.getRange();
		int startlineNo = errorPos.getStartLineNo();
		int errColumn = errorPos.getStartLinePos();
		String filename = errorPos.getFileName();
		
		String separator = System.getProperties().getProperty("line.separator");
		StringBuffer str = new StringBuffer();
		str.append(removeTabs(getLinesInFile(startlineNo-4,startlineNo-2,filename,state)));
		// At end of file the last line is printed without its separator, so '<EOF>' follows its
		// text directly, and the caret goes on the next line.
		if (errorPos.isEof()) {
		    if (errColumn>1) {
		        str.append(removeTabs(getLinesInFile(startlineNo-1,startlineNo-1,filename,state, false)));
            }
		    str.append("<EOF>"+separator);
		    markColumn(str,errColumn,separator);
		} else {
    		// A negative column means no column is known, so the line is flagged with '>>>' and no
    		// caret is drawn.
    		if (errColumn<0) {
    		    str.append(">>>");
    			str.append(removeTabs(getLinesInFile(startlineNo-1,startlineNo-1,filename,state)));
    		} else {
    			str.append(removeTabs(getLinesInFile(startlineNo-1,startlineNo-1,filename,state)));
    			markColumn(str,errColumn,separator);
    		} 
		}
		
		
		return str.toString();
	}
	
	/**
	 * Appends a '^' under the given column
	 */
	private void markColumn(StringBuffer str, int errColumn,String separator)
	{
		// Columns are 1-based, so column 5 gets 4 spaces before the caret; tabs are already single
		// spaces, so the caret lines up with the text above.
		for (int i=0;i<errColumn-1;i++) {
			str.append(' ');
		}
		str.append('^' + separator);
	}
	
	private String getLinesInFile(int firstLine,int lastLine,String filename,EvaluationState state)
	{
	    return getLinesInFile(firstLine,lastLine,filename,state, true);
	}
	private String getLinesInFile(int firstLine,int lastLine,String filename,EvaluationState state, boolean addNewlineAfterLastLine)
	{
		String separator = System.getProperties().getProperty("line.separator");

		// Any exception while opening or reading the file makes the method return the fixed text
		// below instead of the lines.
		try {
			StringBuffer str = new StringBuffer();
			FileInputStream stream = new FileInputStream(state.fileMgr.getFile(filename,false));
			BufferedReader in = new BufferedReader(new InputStreamReader(stream));
			// The first loop skips the lines before index firstLine, and the second copies lines
			// firstLine through lastLine inclusive.
			int lineNo=0;
			while (lineNo<firstLine) {
				in.readLine();
				lineNo++;
			}
			while (lineNo<=lastLine) {
				str.append(in.readLine());
				// Only the last line can be left without a separator, and only when
				// addNewlineAfterLastLine is false.
				if ((lineNo != lastLine) || addNewlineAfterLastLine) {
				    str.append(separator);
				}
				lineNo++;
			}
			in.close();
			return str.toString();
		}
		catch(Exception e) {
		}
		return "Error - End of file reached"; // Couldn't read the file
	}
	
	/**
	 * Return string with tabs replaced with spaces
	 */
	private String removeTabs(String str)
	{
	    StringBuffer buffer = new StringBuffer();
	    for (int i=0;i<str.length();i++) {
	        char c = str.charAt(i);
	        if (c!='\t') {
	            buffer.append(c);
	        } else {
	            buffer.append(' ');
	        }
	    }
	    return buffer.toString();
	}

    public String getPositionString(SourceRange range,EvaluationState state) {
        StringBuffer str = new StringBuffer();
        int lineNo = range.getStartLineNo();
        int linePos = range.getStartLinePos();
        
        if (lineNo>=0) {
            str.append("at line "+lineNo);
            if (linePos >= 0) {
                str.append(", column "+linePos+" ");
            }
        }
        
        if (range.getFileName()!=null) {
            String filename = formatFilename(range.getFileName(),state);
            str.append("in "+filename);
        }
        return str.toString();
    }

    private String formatFilename(String filename, EvaluationState state) {
        // The path separator after the directory is part of the match, so only paths below it
        // are shown relative.
        String basename = state.fileMgr.getCurrentDirectory().getAbsolutePath() + File.separator;
        if (filename.startsWith(basename)) {
            filename = filename.substring(basename.length());
        }
        
        return filename;
    }

    /**
	 * Returns the error position followed by the callstack as text
	 */
	private String getTrace(AsmError e, EvaluationState state)
	{
		String separator = System.getProperties().getProperty("line.separator");
		StringBuffer str = new StringBuffer();
		str.append(getPositionString(e.getRange(),state));
		str.append(separator);

		CallStack callstack = e.getCallStack();
		// Frames are printed from the top of the stack down to index 0, each prefixed with
		// 'called'.
		for (int i=callstack.getStackSize()-1;i>=0;i--) {
			str.append("called ");
		    str.append(getPositionString(callstack.getRange(i),state));
			str.append(separator);
		}
		return str.toString();
	}
	
}
