package lib.common.core.config;

/**
 * A program's settings, handed in to the base activities and the service.
 */
public interface ShareConfig
{
    /** The broadcast action sent when the service stops. */
    String getStopAction();
}
