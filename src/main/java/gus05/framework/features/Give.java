/*
 * Feature that takes a value in and returns nothing; it may throw.
 */
package gus05.framework.features;

public interface Give
{
    public void give(Object value) throws Exception;
}
