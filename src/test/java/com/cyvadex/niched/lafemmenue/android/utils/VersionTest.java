/*
 * Unit test of how Version parses, orders and prints: a missing third part equals .0 yet prints as
 * given, and parts compare as numbers, so 31.10 outranks 31.9.9 and 31.3 ranks below 31.3.1.
 */
package com.cyvadex.niched.lafemmenue.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class VersionTest
{
	@Test
	public void parsesComparesAndRoundTrips()
	{
		assertEquals(new Version(31, 3), Version.fromString("31.3.0"));
		assertTrue(Version.fromString("31.10").compareTo(new Version(31, 9, 9)) > 0);
		assertTrue(new Version(31, 3).compareTo(new Version(31, 3, 1)) < 0);
		assertEquals("32.4.0", Version.fromString(new Version(32, 4, 0).toString()).toString());
		assertEquals("1.7", Version.fromString("1.7").toString());

		// Each of these must throw IllegalArgumentException, and fail(bad) names any string that
		// got through.
		for (String bad : new String[] { "32", "1.2.3.4", "a.b", "1.-2", "" })
		{
			try
			{
				Version.fromString(bad);
				fail(bad);
			}
			catch (IllegalArgumentException expected)
			{
			}
		}
	}
}
