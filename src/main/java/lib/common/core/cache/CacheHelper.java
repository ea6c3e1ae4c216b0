package lib.common.core.cache;

/**
 * Handed in to the service for its FileCache.
 */
public interface CacheHelper
{
}
