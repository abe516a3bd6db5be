/*
 * Feature that answers true or false for a given value; it may throw.
 */
package gus05.framework.features;

public interface Filter
{
    public boolean filter(Object value) throws Exception;
}
