/*
 * Stores two or three non-negative integer parts and orders versions by comparing them pairwise,
 * padding missing parts with 0. equals and hashCode both use the padded parts, so versions that
 * compare equal also hash alike, while toString prints only the parts stored.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import com.google.common.base.Joiner;
import com.google.common.primitives.Ints;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A dotted version such as 32.4.0 or 1.7. Missing trailing parts compare as 0, so 31.3 equals 31.3.0.
 */
public class Version implements Comparable<Version>, Serializable
{
	private static final long serialVersionUID = 1L;

	private final int[] _parts;

	public Version(int major, int minor, int patch)
	{
		_parts = new int[] { major, minor, patch };
	}

	public Version(int major, int minor)
	{
		_parts = new int[] { major, minor };
	}

	private Version(int[] parts)
	{
		_parts = parts;
	}

	/**
	 * Parses "a.b.c" or "a.b"; throws IllegalArgumentException for anything else.
	 */
	public static Version fromString(String version)
	{
		String[] pieces = version == null ? new String[0] : version.trim().split("\\.");
		if (pieces.length < 2 || pieces.length > 3)
			throw new IllegalArgumentException("Not a version: " + version);

		int[] parts = new int[pieces.length];
		for (int i = 0; i < pieces.length; i++)
		{
			Integer part = Ints.tryParse(pieces[i]);
			// tryParse returns null for non-numeric or out-of-range pieces; negative pieces are
			// rejected too.
			if (part == null || part < 0)
				throw new IllegalArgumentException("Not a version: " + version);
			parts[i] = part;
		}
		return new Version(parts);
	}

	private int part(int index)
	{
		return index < _parts.length ? _parts[index] : 0;
	}

	@Override
	public int compareTo(Version other)
	{
		// Only the first three parts are compared. 1.7 against 1.7.2 compares 0 with 2 at the
		// third part, so 1.7 is smaller.
		for (int i = 0; i < 3; i++)
		{
			int result = Ints.compare(part(i), other.part(i));
			if (result != 0)
				return result;
		}
		return 0;
	}

	@Override
	public boolean equals(Object other)
	{
		return other instanceof Version && compareTo((Version) other) == 0;
	}

	@Override
	public int hashCode()
	{
		return Arrays.hashCode(new int[] { part(0), part(1), part(2) });
	}

	@Override
	public String toString()
	{
		return Joiner.on('.').join(Ints.asList(_parts));
	}
}
