package gus05.entity.gus.java.launcher.launchapp;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Lance une application Java, soit à partir de son jar, soit à partir d'un 
 * dossier de classes et de sa classe principale.
 */
public class LaunchApp implements Entity, Give
{
    @Override
    public String getName()
    {
        return "gus.java.launcher.launchapp";
    }
    
    @Override
    public String getCreationDate()
    {
        return "2009.02.14";
    }
    
    private PrintStream out = (PrintStream)Outside.resource(this, "out");
    
    public LaunchApp() throws Exception
    {
        
    }
    
    @Override
    public void give(Object obj) throws Exception
    {
        // Expects exactly three strings: the path, the main class and the parameters. The main
        // class is used only when the path is a directory.
        String[] array = (String[])obj;
        if(array.length != 3)
        {
            throw new Exception("Wrong info number: "+array.length);
        }
        
        String path = array[0];
        String klass = array[1];
        String param = array[2];
        
        // A directory is checked first. A jar must be an existing regular file whose name ends in
        // ".jar", in any letter case.
        if(isDir(path))
        {
            launchFromDir(path, klass, param);
        }
        else if(isJar(path))
        {
            launchFromJar(path, param);
        }
        else
        {
            throw new Exception("Invalid app path: "+path);
        }
    }

    private void launchFromDir(String path, String mainclass, String param) throws Exception
    {
        // A class name starting with "-" would be read by java as an option, so it is rejected.
        if(mainclass != null && mainclass.startsWith("-"))
            throw new Exception("Invalid main class: "+mainclass);
        List<String> cmd = new ArrayList<String>();
        cmd.add("java");
        cmd.add("-classpath");
        cmd.add(path);
        cmd.add(mainclass);
        addParams(cmd, param);
        
        launch(cmd);
    }
    
    private void launchFromJar(String path, String param) throws Exception
    {
        List<String> cmd = new ArrayList<String>();
        cmd.add("java");
        cmd.add("-jar");
        cmd.add(path);
        addParams(cmd, param);
        
        launch(cmd);
    }
    
    private void addParams(List<String> cmd, String param)
    {
        if(empty(param))
            return;
        // Parameters are split on whitespace with no quoting, so "a  b" gives the two arguments
        // "a" and "b". No single argument can contain a space.
        StringTokenizer st = new StringTokenizer(param);
        while(st.hasMoreTokens())
            cmd.add(st.nextToken());
    }
    
    private void launch(List<String> cmd) throws Exception
    {
        StringBuilder b = new StringBuilder();
        for(String s : cmd)
        {
            if(b.length() > 0)
                b.append(" ");
            b.append(s);
        }
        out.println("launch " + b);
        
        // The child runs in this JVM's working directory and inherits its environment. Each list
        // element is passed to the process as its own argument, without a shell. Nothing reads its
        // output, so it is discarded rather than left to fill a pipe and block the child.
        File dir = new File(System.getProperty("user.dir"));
        new ProcessBuilder(cmd).directory(dir).redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }
    
    private boolean isJar(String path)
    {
        File file = new File(path);
        return file.isFile() && file.getName().toLowerCase().endsWith(".jar");
    }
    
    private boolean isDir(String path)
    {
        File file = new File(path);
        return file.isDirectory();
    }
    
    private boolean empty(String s)
    {
        return s == null || s.equals("");
    }
}
