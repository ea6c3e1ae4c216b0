package lib.common.core.lifecycle;

/**
 * One cached item, as a list of them reaches LifecycleHelper.HelperCallbacks.onItems.
 */
public class CacheEntry
{
}
