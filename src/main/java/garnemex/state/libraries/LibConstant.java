/*
 * A name bound to a Value, as a library returns it from getConstants for installing into a
 * namespace.
 */
package garnemex.state.libraries;

import garnemex.pass.values.Value;

public class LibConstant {
    private final String name;
    private final Value value;

    public LibConstant(String name, Value value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Value getValue() {
        return value;
    }
}
