package pair;

import element.Element;

/**
 * A pair of values.
 */
public class Pair {

	/**
	 * First value.
	 */
	final public Element first;

	/**
	 * Second value.
	 */
	final public Element second;

	/**
	 * Create a new pair of values.
	 * 
	 * @param first
	 *            the first value
	 * @param second
	 *            the second value
	 */
	public Pair(Element first, Element second) {
		// Both references are stored as given; null is accepted and nothing is copied.
		this.first = first;
		this.second = second;
	}

}
