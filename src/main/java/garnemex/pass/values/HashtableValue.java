/*
 * Wraps a string-keyed map of script values and exposes it to scripts through one shared function
 * table (put, keys, get, containsKey, remove). Writes through putValue record whether any stored
 * value is invalid, which hasInvalidContent reports. Locking marks the table and then locks every
 * stored value.
 */
package garnemex.pass.values;

import java.util.HashMap;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.ValFunction1Arg;
import garnemex.pass.function.special.ValFunction2Arg;
import garnemex.pass.function.special.ValFunctionVarArg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;

public class HashtableValue extends LockableValue {
    private HashMap<String, Value> hashtable = new HashMap<String, Value>();
    private boolean hasInvalidContent = false;
    /**
     * Built once from the standard functions; the static block adds the table-specific ones, and
     * every instance returns this same table.
     */
    static FunctionTable functions = new StdFunctionTable(getStandardFunctions());

    static {
        functions.add(new ValFunctionVarArg<HashtableValue>("put", (self, values, sr) -> {
            // Arguments are read from slot 1 onward as key, value pairs. Five slots give keys at 1
            // and 3 and values at 2 and 4, while four slots leave the key at 3 without a value and
            // raise the error.
            int index = 1;
            while (index < values.length) {
                String key = values[index++].getString(sr);
                if (index >= values.length) {
                    throw new AsmErrorException("Missing value in key-value pair for hash table", sr);
                } else {
                    self.putValue(key, values[index++]);
                }
            }
            return self;
        }));
        functions.add(new ValFunction1Arg<HashtableValue>("keys", ListValue.invalid, (self, sr) -> {
            return self.getKeyListValue();
        }));
        functions.add(new ValFunction2Arg<HashtableValue>("get", InvalidValue.instance, (self, key, sr) -> {
            // A missing key yields the null value rather than a Java null.
            return NullValue.nullIfNull(self.hashtable.get(key.getString(sr)));
        }));
        functions.add(new ValFunction2Arg<HashtableValue>("containsKey", BooleanValue.invalid, (self, key, sr) -> {
            return BooleanValue.get(self.hashtable.containsKey(key.getString(sr)));
        }));
        functions.add(new ValFunction2Arg<HashtableValue>("remove", NullValue.instance, (self, key, sr) -> {
            return NullValue.nullIfNull(self.hashtable.remove(key.getString(sr)));
        }));

    }

    public HashtableValue addStringValues(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            putValue(entry.getKey(), new StringValue(entry.getValue()));
        }
        return this;
    }

    /**
     * Keys come out in HashMap iteration order, not insertion order.
     */
    public ListValue getKeyListValue() {
        ListValue listValue = new ListValue(0);
        for (String key : this.hashtable.keySet()) {
            listValue.add(new StringValue(key));
        }
        return listValue;
    }

    void putValue(String key, Value value) {
        // This is the only place the flag changes, and it is never reset to false.
        if (value.isInvalidOrInvalidContent()) hasInvalidContent = true;
        this.hashtable.put(key, value);
    }

    //Value overrides

    @Override
    public String getType() {
        return "Hashtable";
    }

    @Override
    public boolean hasInvalidContent() {
        return hasInvalidContent;
    }

    @Override
    public boolean hasString() {
        return true;
    }

    @Override
    public String getString(SourceRange sr) {
        return isInvalid() ? "<<Invalid HashTable>>" : "Hashtable";
    }

    @Override
    public FunctionTable getFunctions() {
        return functions;
    }

    @Override
    public void lock(SourceRange sr) {
        if (isLocked) return;
        // Setting the flag before visiting the values means a table that reaches itself again
        // returns at the guard instead of recursing.
        isLocked = true;
        for (Value v : hashtable.values()) {
            v.lock(sr);
        }
    }
}
