/*
 * Feature that looks up a value by string key; it may throw.
 */
package gus05.framework.features;

public interface Retrieve
{
    public Object retrieve(String key) throws Exception;
}
