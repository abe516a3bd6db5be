/*
 * Opens a directory in the system file browser, either at once through give or later through an
 * action built by transform. Both paths resolve the argument to a File with the find-file service
 * and reject anything that is not a directory. exploreDir then builds an OS-specific command and
 * starts it without waiting.
 */
package gus05.entity.gus.file.action.exploredir;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;

import java.io.File;

public class ExploreDir implements Entity, Give, Transform {

	public static final String ACTION_ID = "FILEACTION_exploreDir";
	private ActionBuilder builder = (ActionBuilder) Outside.resource(this, "app.actionbuilder");
	private Service findFile = Outside.service(this, "gus.app.find.findfile");
	{}
	public String getName(){return "gus.file.action.exploredir";}
	public String getCreationDate(){return "2007.04.08";}
	public ExploreDir() throws Exception {}

	
// Give
	/*
	 * @param o: File or String representing dir to explore 
	 */
	public void give(Object o) throws Exception {
		File dir = (File) findFile.transform(o);
		if(!dir.isDirectory()) throw new Exception("path " + dir.getAbsolutePath() + " is not a directory");
		exploreDir(dir);
	}
	
// Transform
	/*
	 * @param o: File or String representing dir to explore
	 * @return: Action exploring that dir 
	 */
	public Object transform(Object o) throws Exception {
		File dir = (File) findFile.transform(o);
		if(!dir.isDirectory()) throw new Exception("path " + dir.getAbsolutePath() + " is not a directory");
		// The directory check is done now, so the action keeps the File even if the directory is
		// gone by the time it runs.
		return builder.build(ACTION_ID, new ExecuteExplorer(dir));
	}
	private class ExecuteExplorer implements Execute {
		
		private File dir;
		public ExecuteExplorer(File dir) {
			this.dir = dir;
		}
		public void execute() throws Exception {
			exploreDir(dir);
		}
	}
	
	
	private void exploreDir(File file) throws Exception {
		Runtime.getRuntime().exec(command(file));
	}
	private String[] command(File file) throws Exception {
		String dir = file.getAbsolutePath();
		String[] command;
		// On Windows the path goes inside quotes as one argument, e.g. explorer "C:\My Docs"; on
		// macOS it goes to open -a finder; any other OS throws.
		if(isWindows()) command = new String[]{"explorer", "\"" + dir + "\""};
		else if(isMac()) command = new String[]{"open", "-a", "finder", dir};
		else throw new Exception("Unknown explore command for OS " + os());
		return command;
	}
	private boolean isWindows() {
		return os().toLowerCase().contains("windows");
	}
	private boolean isMac() {
		// Matching is by substring after lowercasing, so an os.name such as "Mac OS X" becomes
		// "mac os x" and selects the macOS branch.
		return os().toLowerCase().contains("mac");
	}
	private String os() {
		return System.getProperty("os.name");
	}
	
	
}
