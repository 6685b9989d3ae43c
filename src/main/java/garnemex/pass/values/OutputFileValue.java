/*
 * Represents an output file by name. Its writeln function does not write directly: it queues each
 * line for that file with the evaluation state's side-effect manager.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.output.reciever.OutputStreamType;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.state.EvaluationState;

public class OutputFileValue extends ImmutableValue {
    /**
     * The platform line separator, so each line ends in "\n" or "\r\n" depending on the host.
     */
    private static String newline = System.getProperty("line.separator");
    public static OutputFileValue invalid = new OutputFileValue();

    private String filename;
    static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
    static {
        // A null argument count lets writeln take zero or one argument after the receiver; more
        // are rejected just below.
        functions.add(new Function("writeln", null, BooleanValue.invalid) {
            public Value execute(Value[] args, EvaluationState evalState, SourceRange range) {
                if (args.length > 2) {
                    throw new AsmErrorException("Cannot use more than 1 argument", range);
                }
                OutputFileValue me = (OutputFileValue)args[0];
                // Called with no argument, writeln emits only a line break.
                Value arg = (args.length == 1 ? StringValue.emptyString : args[1]);
                if (me.isInvalid() || arg.isInvalid()) {
                    // An invalid file or argument writes nothing and only flags an error; the
                    // result is Null in both branches.
                    evalState.sideeffectMgr.setErrorDuringFunctionEvaluation(true);
                }
                else {
                    evalState.sideeffectMgr.addStreamOutput(OutputStreamType.FILE, me.filename, 
                            arg.getString(range) + newline);
                }
                return NullValue.instance;
            }
        });
    }

    private OutputFileValue() {
        this.setInvalid();
    }

    public OutputFileValue(String filename, EvaluationState evalState) {
        this.filename = filename;
        // Adds an empty-string output for the file as soon as the value is created, before any
        // writeln.
        evalState.sideeffectMgr.addStreamOutput(OutputStreamType.FILE, filename, "");
    }

    @Override
    public FunctionTable getFunctions() {
        return functions;
    }
    
    @Override
    public String getType() {
        return "OutputFile";
    }
}
