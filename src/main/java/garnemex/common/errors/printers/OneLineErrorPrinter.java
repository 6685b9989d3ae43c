/*
 * Formats an AsmError as a single line, putting the file and start position in front of the
 * message when the error has a source range.
 */
package garnemex.common.errors.printers;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

/**
 * Prints the given AsmError as a line on the format
 * '(filename startline:startcolumn) message'
 */

public class OneLineErrorPrinter implements IErrorPrinter {
    public static OneLineErrorPrinter instance = new  OneLineErrorPrinter(); 
    private OneLineErrorPrinter()
    {
    }

    public String printError(AsmError e,EvaluationState state) {
        SourceRange range = e.getRange();
        StringBuffer sb = new StringBuffer();
        if (range!=null) {
            sb.append("("+range.getFileName()+" "+range.getStartLineNo()+":"+range.getStartLinePos()+") ");
        }
        sb.append(e.getMessage());
        return sb.toString();
    }
}
