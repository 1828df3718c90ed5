package standin;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service, which can't be had here: it records each tracked event, with
 * its variables, in memory and in the log, and sends nothing anywhere.
 */
public final class Analytics
{
	private static final List<String> _events = Collections.synchronizedList(new ArrayList<String>());

	private Analytics()
	{
	}

	public static void track(String event, Map<String, String> variables)
	{
		String line = event + " " + variables;
		_events.add(line);
		Log.i("Analytics", line);
	}

	/**
	 * The events tracked so far, oldest first, each as its name and its variables.
	 */
	public static List<String> getEvents()
	{
		return new ArrayList<String>(_events);
	}
}
