package garnemex.common.errors.printers;

import garnemex.common.errors.AsmError;
import garnemex.state.EvaluationState;

/**
 * The errors returned from the compiler is flexible, and can be printed in different ways.
 * Each implementation of this interface formats an AsmError as text in its own way.
 */
public interface IErrorPrinter {
    /**
     * Implementations must accept a null source range on the error, and may ignore state when they
     * never read files.
     */
    public String printError(AsmError e,EvaluationState state); 
}
