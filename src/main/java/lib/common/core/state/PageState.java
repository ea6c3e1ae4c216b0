package lib.common.core.state;

/**
 * What a wizard's listener reads to judge a page; the program's Database is one.
 */
public interface PageState
{
}
