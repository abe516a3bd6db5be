/*
 * Feature that turns one value into another; it may throw.
 */
package gus05.framework.features;

public interface Transform
{
    public Object transform(Object value) throws Exception;
}
