package gus05.framework.core;

/** A component of the program, known by its dotted name. */
public interface Entity
{
    public String getName();
    public String getCreationDate();
}
