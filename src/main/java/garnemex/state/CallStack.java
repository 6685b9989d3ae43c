package garnemex.state;

import java.util.Stack;

import garnemex.parsing.sourcelocation.SourceRange;

/**
 * An auto increasing stack keeping track of the stack of function calls.
 */
public class CallStack {

	private Stack<SourceRange> stack = new Stack<SourceRange>();
	
	public CallStack() {
		// Capacity 200 only presizes the backing array; the stack still grows past it on demand,
		// so this sets no depth limit.
		stack.ensureCapacity(200);
	}
	
	public int getStackSize() {
		return stack.size();
	}
	
	public SourceRange pop() {
		return stack.pop();
	}

	public void push(SourceRange sr) {
		stack.push(sr);
	}

	/**
	 * Pops until at most depth entries remain; a depth at or above the current size leaves the
	 * stack unchanged.
	 */
	public void popTilDepth(int depth) {
		while (stack.size()>depth)
			stack.pop();
	}

	public SourceRange getRange(int i) {
		return stack.get(i);
	}

}
