/*
 * Feature of an entity that performs its action on request; it may throw.
 */
package gus05.framework.features;

public interface Execute
{
    public void execute() throws Exception;
}
