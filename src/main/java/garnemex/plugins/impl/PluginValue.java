/*
 * Exposes an evaluated assembler value to plugins, pairing it with a source range that every
 * conversion call passes along. Scalar getters forward to Value with that range. getList builds a
 * list view whose elements are wrapped only when read, each new PluginValue reusing the parent's
 * range. The view supports reading through size, isEmpty, get and iteration; every other List
 * method it declares throws the shared RuntimeException.
 */
package garnemex.plugins.impl;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valuerep.ListRep;
import garnemex.pass.values.Value;
import garnemex.plugins.interf.general.IValue;

public class PluginValue implements IValue
{
	protected Value value;
	/**
	 * Passed to every Value conversion and handed unchanged to each element wrapper of a list
	 * view.
	 */
	protected SourceRange range;
	
	/**
	 * Thrown by every unsupported list and iterator operation below.
	 */
	private static RuntimeException notImplementedException = new RuntimeException("Not implemented");

	public PluginValue(Value value, SourceRange range)
	{
		this.value = value;
		this.range = range;
	}

	@Override
	public int getInt()
	{
		return value.getInt(range);
	}

	@Override
	public double getDouble()
	{
		return value.getDouble(range);
	}

	@Override
	public String getString()
	{
		return value.getString(range);
	}

	@Override
	public boolean getBoolean()
	{
		return value.getBoolean(range);
	}

	/**
	 * Fetches the list through ListRep with this value's range and wraps the returned list
	 * directly; each get or next call then creates a fresh PluginValue.
	 */
	@Override
	public List<IValue> getList()
	{
		return new ValueListToIValueList(ListRep.getList(value, range));
	}

	@Override
	public boolean hasIntRepresentation()
	{
		return value.hasDouble();
	}

	@Override
	public boolean hasDoubleRepresentation()
	{
		return value.hasDouble();
	}

	@Override
	public boolean hasStringRepresentation()
	{
		return value.hasString();
	}

	@Override
	public boolean hasBooleanRepresentation()
	{
		return value.hasBoolean();
	}

	/**
	 * Asks ListRep rather than Value itself, the same helper getList uses to read the list.
	 */
	@Override
	public boolean hasListRepresentation()
	{
		return ListRep.hasList(value);
	}
	
	// Read-only view that wraps each element as a PluginValue on access
	class ValueListToIValueList implements List<IValue>
	{
		private List<Value> list;
		
		public ValueListToIValueList(List<Value> list)
		{
			this.list = list;
		}

		@Override
		public int size()
		{
			return list.size();
		}

		/**
		 * Builds a new wrapper on each call, so repeated get(i) returns different objects around
		 * the same element.
		 */
		@Override
		public IValue get(int index)
		{
			return new PluginValue(list.get(index), range);
		}

		@Override
		public boolean isEmpty()
		{
			return list.isEmpty();
		}

		@Override
		public Iterator<IValue> iterator()
		{
			return new Iter();
		}
	
		@Override
		public boolean add(IValue e)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public void add(int index, IValue element)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean addAll(Collection<? extends IValue> c)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean addAll(int index, Collection<? extends IValue> c)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public void clear()
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean contains(Object o)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean containsAll(Collection<?> c)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public int indexOf(Object o)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public int lastIndexOf(Object o)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public ListIterator<IValue> listIterator()
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public ListIterator<IValue> listIterator(int index)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean remove(Object o)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public IValue remove(int index)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean removeAll(Collection<?> c)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public boolean retainAll(Collection<?> c)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public IValue set(int index, IValue element)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public List<IValue> subList(int fromIndex, int toIndex)
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public Object[] toArray()
		{
			throw PluginValue.notImplementedException;
		}

		@Override
		public <T> T[] toArray(T[] a)
		{
			throw PluginValue.notImplementedException;
		}
		
		/**
		 * Walks the wrapped list by index from 0, reading size on every hasNext so it follows the
		 * list's current length.
		 */
		private class Iter implements Iterator<IValue>
		{
			private int pos = 0;

			@Override
			public boolean hasNext()
			{
				return pos < list.size();
			}

			@Override
			public IValue next()
			{
				// Post-increments pos so the next call reads the following element; for a
				// two-element list, two calls return elements 0 and 1, after which hasNext is
				// false.
				return new PluginValue(list.get(pos++), range);
			}

			@Override
			public void remove()
			{
				throw PluginValue.notImplementedException;
			}
		}
	}
}
