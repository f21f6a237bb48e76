package com.melbeza.steel.libutils.utils;

import java.io.Serializable;

/**
 * 两个元素
 */
public class Pair<F, S> implements Serializable {
	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * Convenience method for creating an appropriately typed pair.
	 * @param a the first object in the Pair
	 * @param b the second object in the pair
	 * @return a Pair that is templatized with the types of a and b
	 */
	public static <A, B> Pair< A, B > of(A a, B b) {
		return new Pair< A, B >(a, b);
	}


	/**
	 * Checks the two objects for equality by delegating to their respective
	 * {@link Object#equals(Object)} methods.
	 *
	 * @param o the {@link Pair} to which this one is to be checked for equality
	 * @return true if the underlying objects of the Pair are both considered equals
	 */
	@Override
	public boolean equals(Object o) {

		if (o == this) {
			return true;
		}

		if (!(o instanceof Pair)) {
			return false;
		}

		try {
			Pair< ?, ? > other = (Pair< ?, ? >) o;
			// Both elements must be non-null. equals and hashCode call methods on them directly,
			// so a null element throws NullPointerException.
			if ( !first.equals(other.first) || !second.equals(other.second) )
				return false;
		}
		catch (ClassCastException cce) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Combines both element hashes with 17 and 31, so pairs that are equal hash equally.
		int hash = 17;
		hash = hash * 31 + first.hashCode();
		hash = hash * 31 + second.hashCode();
		return hash;
	}
}
