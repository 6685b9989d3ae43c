/*
 * Immutable value exposing two members tied to a label: lo gives the label's resolved value and hi
 * gives that address plus size. Both fall back to an invalid number while the public label and
 * size fields are unset or unresolved, and any other member name yields null.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;

public class LohiFillValue extends ImmutableValue {

	public LabelValue label = null;
	public int size = -1;
	protected static FunctionTable functions = new StdFunctionTable(getStandardFunctions());

	@Override
	public String getType() {
		return null;
	}

	@Override
	public IValueHolder localGetVariable(String name, SourceRange sr) throws AsmException {
		if (name.equals("lo")) {
			if (label == null) {
				return new ConstantValueHolder(NumberValue.invalid);
			} else {
				return new ConstantValueHolder(this.label.getResolvedValue());
			}
		} else if (name.equals("hi")) {
			if (label == null || label.isInvalid() || size < 0) {
				return new ConstantValueHolder(NumberValue.invalid);
			} else {
				// Example: a label at 4096 with size 256 gives 4352.
				int fillAddress = label.getInt(null)+size;
				return new ConstantValueHolder(new NumberValue(fillAddress));
			}
		}
		return null;
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}
}
