/*
 * Script list value backed by an ArrayList, with a shared function table for add, addAll, get,
 * set, remove, size, shuffle, reverse, sort and identity comparison. Mutating functions first call
 * ensureNotLocked. add, addAll and set record invalid elements in a hasInvalidContent flag that
 * this class never clears. lock refuses invalid lists and lists with invalid content, and
 * otherwise locks each element.
 */
package garnemex.pass.values;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.nonasm.tools.tuples.Pair;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.ValFunction1Arg;
import garnemex.pass.function.special.ValFunction2Arg;
import garnemex.pass.function.special.ValSAction1Arg;
import garnemex.pass.function.special.ValSAction2Arg;
import garnemex.pass.function.special.ValSAction3Arg;
import garnemex.pass.function.special.ValSActionVarArg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valuerep.ListRep;
import garnemex.pass.valuerep.ValueRepresentation;
import garnemex.state.libraries.MathLibrary;

public class ListValue extends LockableValue {
	public static ListValue invalid = new ListValue();

	private ArrayList<Value> list = new ArrayList<Value>();
	boolean hasInvalidContent = false;

	static FunctionTable functions = new StdFunctionTable(getStandardFunctions());

	static {


		//	void add(Value... values)
		functions.add(new ValSActionVarArg<ListValue>("add",false, (self, args, sr) -> {
			self.ensureNotLocked(sr);
            // Slot 0 is skipped; each later argument is appended in order.
            for (int index = 1; index < args.length; index++) {
                self.add(args[index]);
            }
			return;
		}));
		//	void addAll(ListValue values)
		functions.add(new ValSAction2Arg<ListValue>("addAll",false, (self, arg, sr) -> {
			self.ensureNotLocked(sr);
			self.addAll(ListRep.getList(arg, sr));
			return;
		}));
		//	Value get(int index)
		functions.add(new ValFunction2Arg<ListValue>("get",InvalidValue.instance, (self, arg, sr) -> {
			int index = arg.getInt(sr);
			// Rejects indexes outside 0 to size-1 before the ArrayList is touched, so the error
			// carries the script range.
			self.checkForOutOfBound(index, sr);
			return self.list.get(index);
		}));
		functions.add(new ValFunction2Arg("==",BooleanValue.invalid, (self, arg, sr) -> {
			// Compares object identity, so two lists with equal elements are still unequal.
			return BooleanValue.get(self == arg);
		}));
		functions.add(new ValFunction2Arg("!=",BooleanValue.invalid, (self, arg, sr) -> {
			return BooleanValue.get(self != arg);
		}));
		//	set(int index, Object value)
		functions.add(new ValSAction3Arg<ListValue>("set",false, (self, arg1, arg2, sr) -> {
			self.ensureNotLocked(sr);
			// With an invalid index, nothing is set and the list is only marked invalid.
			if (arg1.isInvalid()) {
				self.setInvalid();
				return;
			}
			int index = arg1.getInt(sr);
			self.checkForOutOfBound(index, sr);
			self.list.set(index, arg2);
			if (arg2.isInvalidOrInvalidContent()) {
				self.hasInvalidContent = true;
			}
		}));
		//	remove(int index)
		functions.add(new ValFunction2Arg<ListValue>("remove", (self, arg, sr) -> {
			self.ensureNotLocked(sr);
            // Like set, an invalid index marks the whole list invalid instead of removing
            // anything.
            if (arg.isInvalid()) {
                self.setInvalid();
                return self;
            }
            int index = arg.getInt(sr);
            self.checkForOutOfBound(index, sr);
            self.list.remove(index);
            return self;
        }));
		//	size() : Number
		functions.add(new ValFunction1Arg("size",NumberValue.invalid, (self, sr) -> {
			return new NumberValue(((ListValue) self).list.size());
		}));
		//	shuffle() : null
		functions.add(new ValSAction1Arg<ListValue>("shuffle", (self, sr) -> {
            self.ensureNotLocked(sr);
            // Shuffles with the generator supplied by MathLibrary.
            Collections.shuffle(self.list,MathLibrary.getRandomGenerator());
		}));
		//	reverse() : null
		functions.add(new ValSAction1Arg<ListValue>("reverse", (self, sr) -> {
            self.ensureNotLocked(sr);
            Collections.reverse(self.list);
		}));

		//	sort() : null
		functions.add(new ValSAction1Arg<ListValue>("sort", (self, sr) -> {
            self.ensureNotLocked(sr);
            List<Pair<Double,Value>> temp = new ArrayList<Pair<Double,Value>>();
            for (Value v : self.list) {
            	// Elements without a numeric value get Double.MAX_VALUE so they sort after all
            	// numbers; Collections.sort is stable, so they keep their relative order. Example:
            	// [3, "x", 1] becomes [1, 3, "x"].
            	Double num = Double.MAX_VALUE;
            	if (v.hasDouble()) num = v.getDouble(sr);
            	temp.add(new Pair<>(num,v));
            }
            Collections.sort(temp,new Comparator<Pair<Double,Value>>() {
                @Override
                public int compare(Pair<Double,Value> o1, Pair<Double,Value> o2) {
                        return Double.compare(o1.getA(),o2.getA());
                    }
                });
            // Writes back into the same backing list so existing references to it see the sorted
            // order.
            for (int index = 0;index<temp.size();index++) {
            	self.list.set(index, temp.get(index).getB());
            }
		}));
	}

    private ListValue() {
		// Only used for the static invalid singleton.
		setInvalid();
	}

	public ListValue(int capacity) {
        // The size starts at capacity, not zero: ListValue(3) holds three null values.
        for (int i =0;i< capacity;i++) {
            list.add(NullValue.instance);
        }
	}

	public ListValue(Iterable<Value> iterable) {
		for (Value value : iterable) {
			add(value);
		}
	}

	@Override
	public String getType() {
		return "List";
	}

	@Override
	public boolean hasInvalidContent() {
		return hasInvalidContent;
	}

	public void add(Value element) {
		list.add(element);
		if (element.isInvalidOrInvalidContent()) hasInvalidContent = true;
	}

	/**
	 * Scans for invalid elements first, then appends the whole collection in one call.
	 */
	public void addAll(Collection<Value> values) {
		for (Value v : values) {
			if (v.isInvalidOrInvalidContent()) {
				hasInvalidContent = true;
			}
		}
		list.addAll(values);
	}

	@Override
	public Object getRepresentation(ValueRepresentation represetation) {
		if (represetation == ListRep.representation) {
			// Returns the backing ArrayList itself, not a copy, so callers see the live contents.
			return this.list;
		} else {
			return null;
		}
	}

	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange sr) {
		if (isInvalid()) return "<<Invalid List>>";
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (int i = 0; i < list.size(); i++) {
			if (i != 0) sb.append(",");
			// Elements are joined with commas and no spaces, each converted with a null source
			// range.
			sb.append(list.get(i).getString(null));
		}
		sb.append("]");
		return sb.toString();
	}

	void checkForOutOfBound(int index, SourceRange sr) throws AsmException {
		// With size 3, index 3 or -1 throws while 0 to 2 pass.
		if (index < 0 || list.size() <= index) {
			throw new AsmErrorException("Index out of bound : " + index, sr);
		}
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}

	@Override
	public void lock(SourceRange sr) {
		if (isLocked) return;
		// An invalid list or one holding invalid values is left unlocked without an error, and its
		// elements are not locked either.
		if (this.isInvalidOrInvalidContent()) return;
		// Setting the flag before visiting elements stops a list that contains itself from
		// recursing.
		isLocked = true;
		for (Value v : list) {
			v.lock(sr);
		}
	}

}
