/*
 * Registers constructors for collections: List in zero- and one-argument forms and Hashtable with
 * no arguments. Each lambda builds a new value, so nothing is shared between calls.
 */
package garnemex.state.libraries;

import java.util.ArrayList;
import java.util.List;

import garnemex.pass.function.Function;
import garnemex.pass.function.special.Function0Arg;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.values.HashtableValue;
import garnemex.pass.values.ListValue;

/**
 * List(), List(n) filled with n nulls, and Hashtable(); each call gives a new mutable value.
 */
public class StdConstructorLibrary implements ILibrary {

    @Override
    public List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        // List() passes 0 to ListValue, the same as List(0).
        functions.add(new Function0Arg("List", ListValue.invalid, range -> new ListValue(0)));
        functions.add(new Function1Arg("List", ListValue.invalid, (n, range) -> new ListValue(n.getInt(range))));
        functions.add(new Function0Arg("Hashtable", range -> new HashtableValue()));
        return functions;
    }
}
