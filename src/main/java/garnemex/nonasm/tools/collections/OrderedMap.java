package garnemex.nonasm.tools.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Map whose key, value and entry views follow the order keys were first put. Lookups go to the
 * backing HashMap.
 */
public class OrderedMap<TKey, TValue> implements Map<TKey, TValue> {

	/**
	 * Holds one entry per key, in the order the keys were first put, so it matches map.
	 */
	private List<Map.Entry<TKey, TValue>> insertOrder;
	private Map<TKey, TValue> map;


	public OrderedMap() {
		insertOrder = new ArrayList<>();
		map = new HashMap<>();
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public boolean containsKey(Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean containsValue(Object o) {
		return map.containsValue(o);
	}

	@Override
	public TValue get(Object o) {
		return map.get(o);
	}

	@Override
	public TValue put(TKey t, TValue v) {
		// The entry is recorded before the map changes. A repeated key keeps its place, and its
		// entry takes the new value.
		if (!map.containsKey(t)) {
			insertOrder.add(new XEntry(t, v));
		} else {
			for (Map.Entry<TKey, TValue> o : insertOrder) {
				if (Objects.equals(o.getKey(), t))
					o.setValue(v);
			}
		}
		return map.put(t, v);
	}

	@Override
	public TValue remove(Object o) {
		// Only clear can take entries out, which keeps insertOrder and map matching.
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void putAll(Map map) {
		throw new RuntimeException("Not implemented");
	}

	@Override
	public void clear() {
		// Both structures are cleared together so the views built from insertOrder match the map.
		insertOrder.clear();
		map.clear();
	}

	@Override
	public Set<TKey> keySet() {
		// Each view is a new collection built on each call, so changing it does not change this
		// map.
		OrderedMiniSet<TKey> result = new OrderedMiniSet<>();
		for (Map.Entry<TKey, TValue> o : insertOrder) {
			result.add(o.getKey());
		}
		return result;
	}

	@Override
	public Collection<TValue> values() {
		List<TValue> result = new ArrayList<>();
		for (Map.Entry<TKey, TValue> o : insertOrder) {
			result.add(o.getValue());
		}
		return result;
	}

	@Override
	public Set<Entry<TKey, TValue>> entrySet() {
		OrderedMiniSet<Entry<TKey, TValue>> result = new OrderedMiniSet<>();
		for (Map.Entry<TKey, TValue> o : insertOrder) {
			result.add(o);
		}
		return result;
	}

	/**
	 * Entry recorded at put time. setValue changes only this entry, not the value stored in the
	 * backing map.
	 */
	class XEntry implements Map.Entry<TKey, TValue> {
		private TKey key;
		private TValue value;

		public XEntry(TKey key, TValue value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public TKey getKey() {
			return key;
		}

		@Override
		public TValue getValue() {
			return value;
		}

		@Override
		public TValue setValue(TValue v) {
			TValue old = this.value;
			this.value = v;
			return old;
		}
	}
}
