/*
 * Declares a struct type by registering a constructor function under the struct's name among the
 * functions of the root or current namespace. All the work happens in meta-registration, which
 * returns EmptyOutput in place of the node, so prepass and pass are never reached. The constructor
 * builds a StructValue either with no values or with one value for each field name.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.function.Function;
import garnemex.pass.function.functionselector.SingleFunctionAnyArgSelector;
import garnemex.pass.values.StructValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.EntityScope;

public class StructDirective extends AsmDirective {

	private boolean isRootScope;
	private String name;
	private List<String> variableNames;

	public StructDirective(String nameWithPrefix,
			List<String> variableNames, SourceRange range) {
		super(range);
		isRootScope = nameWithPrefix.startsWith("@");
		this.name = isRootScope ? nameWithPrefix.substring(1) : nameWithPrefix;
		this.variableNames = variableNames;
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		EntityScope functionScope = state.namespaceMgr
				.getRootOrCurrentNamespace(isRootScope).getFunctions();
		// Only locally defined function names count; if the name is taken, the error is recorded
		// and no constructor is registered.
		if (functionScope.getLocalDefinedEntities().containsKey(name)) {
			state.errorMgr.addError(new AsmError("Can't define constructor for the struct '"
							+ name
							+ "'. The function name is already used", range));
			return EmptyOutput.instance;
		}

		Function function = new StructConstructor(name, variableNames);
		// The selector accepts any number of arguments, so the constructor itself checks the
		// count.
		functionScope.put(function.getName(),
				new SingleFunctionAnyArgSelector(function));
		return EmptyOutput.instance;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		throw new ShouldNotBeHereException();
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		throw new ShouldNotBeHereException();
	}

	private static class StructConstructor extends Function {
		private List<String> variableNames;

		public StructConstructor(String name, List<String> variableNames) {
			super(name, null, null, true);
			this.variableNames = variableNames;
		}

		@Override
		public Value execute(Value[] args, EvaluationState state,
				SourceRange range) throws AsmException {
			StructValue struct = null;
			// With fields x and y, zero arguments give a struct without values, two give one with
			// values, and one argument is rejected. For a struct with no fields, zero arguments
			// match both checks and the second result is kept.
			if (args.length == 0) {
				struct = new StructValue(getName(), variableNames, null);
			}

			if (args.length == variableNames.size()) {
				struct = new StructValue(getName(), variableNames, args);
			}

			if (struct == null) {
				throw new AsmErrorException(
						"Invalid number of arguments for struct constructor",
						range);
			}

			return struct;
		}
	}

}
