/*
 * Installs a downloaded release through an external installer jar that runs at exit. give checks
 * the release file and makes sure the installer is in the default directory, fetching it with the
 * jar tool service if it is absent. It then registers an AppSelfInstall hook in the shared app map
 * and asks the app to exit. The hook launches the installer with a ';'-joined argument string
 * built from the running app's path, the new release and the earlier arguments.
 */
package gus05.entity.gus.app.watchrelease.installfile;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;

import java.io.File;
import java.io.PrintStream;
import java.util.Map;

public class InstallFile implements Entity, Give {

	public static final String JARFILENAME = "installer.jar";

	public static final String POOL_OBJ_CONFIRMEXIT = "app.confirmexit";
	public static final String POOL_EXECUTE_BEFOREXIT = "app.executebeforeexit";

    public static final String PARAM_RELEASEINSTALLED = "releaseinstalled";

	private Service initJarTool;
	private Service launchApp;
	private Service exitApp;
	
	private PrintStream out;
	private String[] args;
	private Map pool;

	private File storeDir;
	private File newAppFile;
	private File installer;
	
	/* ----------------------- */
	
	public String getName() {
		return "gus.app.watchrelease.installfile";
	}
	public String getCreationDate() {
		return "2009.04.26";
	}
	
	/*-----------------------*/

	@SuppressWarnings("unchecked")
	public InstallFile() throws Exception {

		initJarTool = Outside.service(this, "gus.app.watchrelease.initjartool");
        launchApp = Outside.service(this, "gus.java.launcher.launchapp");
        exitApp = Outside.service(this, "app.executeexit");
         
        out = (PrintStream) Outside.resource(this, "out");
		args = (String[]) Outside.resource(this, "app.args");
		pool = (Map) Outside.resource(this, "app.internalmap");
		
		storeDir = (File)Outside.resource(this, "defaultdir");

	}
	
	public void give(Object obj) throws Exception {
		
		newAppFile = (File) obj;
		
		if (newAppFile == null)
			throw new Exception("release file is null");
		if (! newAppFile.exists())
			throw new Exception("release file does not exist: " + newAppFile);
		
		//----------
		
		installer = new File(storeDir, JARFILENAME);
		if (! installer.exists())
			initJarTool.give(installer);
		
		// Checked again after the tool service, so the installer file itself, not the service
		// call, decides whether installing goes on.
		if (! installer.exists())
			throw new Exception("jar tool file does not exist: " + installer);
		
		// Removes the exit-confirmation entry and stores the install hook under the before-exit
		// key of the shared map, both before the exit is requested.
		if (pool.containsKey(POOL_OBJ_CONFIRMEXIT))
			pool.remove(POOL_OBJ_CONFIRMEXIT);

		pool.put(POOL_EXECUTE_BEFOREXIT, new AppSelfInstall());
		
		//----------
		
		out.println("execute tool to install new version and restart application ...");
		exitApp.execute();
		
	}

    private class AppSelfInstall implements Execute {

    	public void execute() throws Exception {
    		
    		String jarpath = installer.getAbsolutePath();
    		String trueArgs = prepareArgs();
    		
    		launchApp.give(new String[] {jarpath, null, trueArgs});
    	}
    }
    
    /*
     *      new args of installer (separated by ";")
     * 
     *          arg[0]: path of app to update
     *          arg[1]: path of app released
     *           
     *          arg[2] ...: optional_arg of new installed release + the previous args (without any previous optional_arg)
     *   */    
    
	private String prepareArgs() {
		
		final String s = ";";
		
    	// Example: old app /a/app.jar, new release /d/app2.jar and earlier args x,
    	// releaseinstalled=old.jar, y give /a/app.jar;/d/app2.jar;releaseinstalled=app2.jar;x;y.
    	String appFile_old = findAppPath().getAbsolutePath();
    	String appFile_new = newAppFile.getAbsolutePath();
		String optionalArg = PARAM_RELEASEINSTALLED + "=" + newAppFile.getName();
		String otherArgs = previousArgs();

		return appFile_old + s + appFile_new + s + optionalArg + otherArgs;
	}

	public static File findAppPath() {
		
		// Takes the first class path entry as the running application's file; with a single-jar
		// class path that entry is the jar itself.
		String [] entries = System.getProperty("java.class.path").split(File.pathSeparator);
		return new File(entries[0]);
	}
	
	private String previousArgs() {
		
		if (args.length == 0)
			return "";
		
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < args.length; i++) {
			
			String arg = args[i];
			// Drops any earlier release marker so that only the marker for the new release is
			// passed on.
			if (! arg.startsWith(PARAM_RELEASEINSTALLED + "="))
				sb.append(arg + ";");
		}

		// every previous arg may have been filtered out
		if (sb.length() == 0)
			return "";

		// Strips the trailing separator and then adds a leading one, so the result attaches
		// directly after the optional argument.
		sb.deleteCharAt(sb.length() - 1);

		return ";" + sb.toString();
	}
}
