package garnemex.state.libraries;

import java.util.List;

import garnemex.pass.function.Function;

/**
 * A set of constants and functions installed into a namespace by NamespaceManager.addLibrary.
 */
public interface ILibrary {

    String getName();

    List<LibConstant> getConstants();

    List<Function> getFunctions();
}
