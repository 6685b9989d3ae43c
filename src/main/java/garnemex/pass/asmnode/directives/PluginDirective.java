/*
 * Loads a plugin class by name and registers a new instance of it with the plugin manager during
 * meta registration. Either failure, finding or instantiating the class, records an error; in
 * every case an empty output is returned, so the passes are never reached.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.NotImplementedException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.state.EvaluationState;

/**
 * Plugin directive -> Registers the plugin during meta registrations, the
 * passes are never executed.
 *
 */
public class PluginDirective extends AsmDirective {
	private String className;

	public PluginDirective(String className, SourceRange range) {
		super(range);
		this.className = className;
	}

	@Override
	public Directive copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		Class<?> cls;
		try {
			// Any exception from loading, such as an unknown class name, becomes an assembler
			// error rather than aborting.
			cls = Class.forName(className);
		} catch (Exception ex) {
			state.errorMgr.addError(new AsmError("Can't find class for plugin",
					this.range));
			return EmptyOutput.instance;
		}
		Object plugin;
		try {
			// Needs an accessible no-argument constructor; abstract classes, interfaces and
			// throwing constructors end up in the catch.
			plugin = cls.newInstance();
		} catch (Exception ex) {
			state.errorMgr
					.addError(new AsmError("Plugin found but can't instantiate it",
							this.range));
			return EmptyOutput.instance;
		}
		state.pluginMgr.registerPlugin(plugin);
		return EmptyOutput.instance;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		throw new NotImplementedException();
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		throw new NotImplementedException();
	}

}
