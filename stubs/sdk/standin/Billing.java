package standin;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's billing service, which can't be had here. It answers that nothing is
 * paid for; only a test's own call to setPurchased says otherwise.
 */
public final class Billing
{
	private static final Set<String> _purchased = new HashSet<String>();

	public synchronized boolean isPurchased(String productId)
	{
		return _purchased.contains(productId);
	}

	/**
	 * For tests alone: records a product as paid for.
	 */
	public static synchronized void setPurchased(String productId, boolean purchased)
	{
		if (purchased)
			_purchased.add(productId);
		else
			_purchased.remove(productId);
	}
}
