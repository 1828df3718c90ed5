/*
 * Checks which signals the signaling list and map send for each change, by logging every payload
 * with + for added and - for removed. Calls that change nothing, such as adding an empty list,
 * removing a missing element or clearing an empty collection, dispatch nothing, and the elements
 * of one change arrive together as one list.
 */
package com.cyvadex.niched.lafemmenue.android.signal.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cyvadex.niched.lafemmenue.android.signal.Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignalingCollectionsTest
{
	/**
	 * Returns the log the handlers append to; each entry is the sign followed by the payload
	 * list's toString, such as +[c, d].
	 */
	private static <E> List<String> record(Signal<List<E>> added, Signal<List<E>> removed)
	{
		final List<String> log = new ArrayList<String>();
		added.add(new Signal.Handler<List<E>>()
		{
			@Override
			public void onDispatch(List<E> payload)
			{
				log.add("+" + payload);
			}
		});
		removed.add(new Signal.Handler<List<E>>()
		{
			@Override
			public void onDispatch(List<E> payload)
			{
				log.add("-" + payload);
			}
		});
		return log;
	}

	@Test
	public void listDispatchesWhatChanged()
	{
		SignalingArrayList<String> list = new SignalingArrayList<String>();
		// Clearing the new list before the handlers are attached keeps anything it does out of the
		// log.
		list.clear();
		List<String> log = record(list.getAddSignal(), list.getRemoveSignal());

		list.add("a");
		list.add(0, "b");
		list.addAll(Arrays.asList("c", "d"));
		list.addAll(Arrays.<String> asList());
		list.add(null);
		list.remove(4);
		list.remove("zzz");
		list.remove("b");
		list.removeAll(Arrays.asList("c", "x"));
		list.clear();
		list.clear();

		// removeAll logs only c, the one element present, and the final clear logs the a and d
		// still left.
		assertEquals(Arrays.asList("+[a]", "+[b]", "+[c, d]", "+[null]", "-[b]", "-[c]", "-[a, d]"), log);
	}

	@Test
	public void mapDispatchesValues()
	{
		SignalingHashMap<String, Integer> map = new SignalingHashMap<String, Integer>();
		List<String> log = record(map.getAddSignal(), map.getRemoveSignal());

		map.put("a", 1);
		map.put("a", 2);
		map.putAll(Map.of("b", 3));
		map.remove("missing");
		map.remove("a");
		map.put("c", 4);
		map.put("d", 5);
		map.removeAll(Arrays.asList("c", "missing"));
		// The clone is cleared without touching the original, and clearing it adds nothing to the
		// log.
		Map<String, Integer> copy = map.clone();
		copy.clear();
		assertFalse(map.isEmpty());
		map.clear();
		map.clear();

		// Only values are dispatched: overwriting a logs the new value +[2], and removing a logs
		// -[2].
		assertEquals(Arrays.asList("+[1]", "+[2]", "+[3]", "-[2]", "+[4]", "+[5]", "-[4]", "-[3, 5]"), log);
	}
}
