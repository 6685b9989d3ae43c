package garnemex.state.libraries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import garnemex._65xx._65xxArgType;
import garnemex._65xx._65xxArgTypeUtil;
import garnemex.pass.function.Function;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values._65xxArgumentValue;

/**
 * An AT_ constant per addressing mode that arg.getType() gives in pseudo commands, and
 * CmdArgument(type, value) to build an argument for a mnemonic.
 */
public class MnemonicsLibrary implements ILibrary {

    @Override
    public List<LibConstant> getConstants() {
        Map<String, LibConstant> constants = new LinkedHashMap<>();
        for (_65xxArgType argType : _65xxArgType.values()) {
            // The unresolved types come last and take over the name of their absolute form.
            String name = "AT_" + (argType.isResolved() ? argType : argType.getAbsForm()).name().toUpperCase();
            // put on an existing key keeps its first position but replaces the value, so such a
            // constant gets the id of the later type.
            constants.put(name, new LibConstant(name, new NumberValue(argType.getIdNo())));
        }
        return new ArrayList<>(constants.values());
    }

    @Override
    public List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        // The value may be invalid in early passes; the mnemonic then only reserves its bytes.
        functions.add(new Function2Arg("CmdArgument", (type, value, range) ->
                new _65xxArgumentValue(_65xxArgTypeUtil.getArgType(type.getInt(range), range), value, NumberValue.zero)));
        return functions;
    }
}
