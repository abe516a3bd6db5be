package gus05.framework;

import gus05.framework.core.App;

import java.io.File;

/** The start: the app of the class path's app.properties, with the working folder's read over it. */
public class Main
{
    public static void main(String[] args) throws Exception
    {
        App.start(new File("app.properties"), args);
    }
}
