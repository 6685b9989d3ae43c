/*
 * The runtime instance of a user-defined struct: a name, the ordered field names, and one mutable
 * holder per field. Fields are read as variables of the value. The static function table adds get
 * and set by index or name, field listing and a field count, and each of these returns the invalid
 * result early when the struct is invalid. Locking marks the struct and recursively locks every
 * field value. Both hasInvalidContent and lock guard against cycles where a struct reaches itself
 * through its fields.
 */
package garnemex.pass.values;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valueholder.VariableValueHolder;
import garnemex.state.EvaluationState;

public class StructValue extends LockableValue {

	private String structName;

	private List<String> variableNames;

	/**
	 * Keyed by field name; order comes from variableNames, not from this map. Duplicate names
	 * share one key, so the later value replaces the earlier one.
	 */
	private Map<String, IValueHolder> variables = new HashMap<String, IValueHolder>();
	
	/**
	 * Built once from the names list; getNoOfFields returns this same value.
	 */
	private Value noOfFields;

	public StructValue(String structName, List<String> variableNames, Value[] values) {
		this.structName = structName;
		this.variableNames = variableNames;
		this.noOfFields = new NumberValue(variableNames.size());
		for (int i=0; i<variableNames.size(); i++) {
			String key = variableNames.get(i);
			// A null values array fills every field with NullValue; otherwise values needs at
			// least as many entries as there are names.
			Value value = values == null ? NullValue.instance : values[i];
			IValueHolder holder = new VariableValueHolder(value);
			variables.put(key, holder);
		}
	}
	
	private boolean checkingInvalidContent = false;
	@Override
	public boolean hasInvalidContent() {
		if (checkingInvalidContent) return false;  // This is to avoid circular definitions to create an infinite loop.
		// The flag stays set during the scan, so a re-entrant call on this struct answers false
		// instead of recursing; it is cleared afterwards so that later checks run in full.
		checkingInvalidContent = true;
		boolean invalidContent = false;
		for (IValueHolder holder: variables.values()) {
			// Stops at the first field whose value is invalid or holds invalid content.
			if (holder.getWithoutSideeffect().isInvalidOrInvalidContent()) {
				invalidContent = true;
				break;
			}
		}
		checkingInvalidContent = false;
		return invalidContent;
	}
	
	@Override
	public String getType() {
		return "struct";
	}

	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange sourceRange) {
		return this.isInvalid() ? "<<Invalid Struct>>" : (this.structName + "-struct");
	}

	@Override
	public IValueHolder localGetVariable(String name, SourceRange sourceRange) throws AsmException {
		// Returns the live holder, so assignments through the variable change the struct; unknown
		// names give null, which getVariable reports.
		return variables.get(name);
	}

	
	/**
	 * Base for struct functions: arguments[0] is the struct itself, and an invalid struct
	 * short-circuits to getInvalidResult before f runs.
	 */
	private static abstract class StructValueFunction extends Function {
		public StructValueFunction(String name, int numberOfArguments, Value nullReplacement) {
			super(name, numberOfArguments, nullReplacement, true);
		}

		@Override
		public Value execute(Value[] arguments, EvaluationState state, SourceRange sourceRange) {
			StructValue struct = (StructValue) arguments[0];
			if (struct.isInvalid())
				return getInvalidResult(arguments);
			return this.f(struct, state, sourceRange, arguments);
		}
		
		protected abstract Value f(StructValue struct, EvaluationState state, SourceRange sourceRange, Value... arguments);
		
		/**
		 * A number selects a field by its position in declaration order, and anything else is
		 * taken as a name. With fields x,y, index 1 and "y" both give y. An out-of-range index or
		 * an unknown name raises an error.
		 */
		String getFieldName(Value indexOrName, StructValue struct, SourceRange sourceRange) {
			if (indexOrName.hasDouble()) {
				int index = indexOrName.getInt(sourceRange);
				if (index < 0 || struct.variableNames.size() <= index)
					throw new AsmErrorException("Invalid name index: "+index, sourceRange);
				return struct.variableNames.get(index);
			} else {
				String name = indexOrName.getString(sourceRange);
				if (!struct.variableNames.contains(name))
					throw new AsmErrorException("Unknown field name: "+name, sourceRange);
				return name;
			}
		}
	}
	
	static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
	static {
		functions.add(new StructValueFunction("getStructName", 1, InvalidValue.instance) {
			@Override
			protected Value f(StructValue struct, EvaluationState state, SourceRange sourceRange, Value... arguments) {
				return new StringValue(struct.structName);
			}
		});
		
		functions.add(new StructValueFunction("get", 2, InvalidValue.instance) {
			@Override
			protected Value f(StructValue struct, EvaluationState state, SourceRange sourceRange, Value... arguments) {
				// An invalid key yields InvalidValue instead of an error.
				if (arguments[1].isInvalid())
					return InvalidValue.instance;
				String name = getFieldName(arguments[1], struct, sourceRange);
				// getFieldName only returns names from variableNames, each of which has a holder,
				// so the holder is non-null here.
				IValueHolder holder = struct.variables.get(name);
				return holder.get(state, sourceRange);
			}
		});
		
		functions.add(new StructValueFunction("set", 3, InvalidValue.instance) {
			@Override
			protected Value f(StructValue struct, EvaluationState state, SourceRange sourceRange, Value... arguments) {
				if (arguments[1].isInvalid())
					return InvalidValue.instance;
				String name = getFieldName(arguments[1], struct, sourceRange);
				Value value = arguments[2];
				IValueHolder holder = struct.variables.get(name);
				holder.set(value, state, sourceRange);
				return NullValue.instance;
			}
		});
		
		functions.add(new StructValueFunction("getFieldNames", 1, InvalidValue.instance) {
			@Override
			protected Value f(StructValue struct, EvaluationState state, SourceRange sourceRange, Value... arguments) {
				// Builds a new list on each call, in declaration order.
				ListValue list = new ListValue(0);
				for (String name: struct.variableNames)
					list.add(new StringValue(name));
				return list;
			}
		});
		
		functions.add(new StructValueFunction("getNoOfFields", 1, InvalidValue.instance) {
			@Override
			protected Value f(StructValue struct, EvaluationState state, SourceRange sourceRange, Value... arguments) {
				return struct.noOfFields;
			}
		});
	}
	
	@Override
	public FunctionTable getFunctions() {
		return functions;
	}


	@Override
	public void lock(SourceRange sourceRange) {
		// The flag is set before the fields are visited, so a cycle through field values returns
		// here instead of recursing forever.
		if (isLocked)
			return;
		isLocked = true;
		for (IValueHolder holder: variables.values())
			holder.getWithoutSideeffect().lock(sourceRange);
	}
	
	
}
