package garnemex.state;

/**
 * Counts the assertions made and the ones that failed, for the summary after assembling.
 */
public class AssertManager {

	private int noOfAsserts = 0;
	private int noOfFailedAsserts = 0;

	/**
	 * failed is true when the assertion did not hold.
	 */
	public void madeAssert(boolean failed) {
		// Every call counts, so a failed assertion is counted in both totals.
		noOfAsserts++;
		if (failed)
			noOfFailedAsserts++;
	}

	public int getNoOfAsserts() {
		return noOfAsserts;
	}

	public int getNoOfFailedAsserts() {
		return noOfFailedAsserts;
	}
}
