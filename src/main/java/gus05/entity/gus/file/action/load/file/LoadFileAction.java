/*
 * Builds a load action around any Give target: transform casts its argument to Give and returns
 * the action made by the builder. The action's execute asks the file provider for a file and
 * passes the result to that target.
 */
package gus05.entity.gus.file.action.load.file;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Execute;
import gus05.framework.features.Give;
import gus05.framework.features.Transform;
import gus05.framework.resources.ActionBuilder;
import gus05.framework.resources.FileProvider;

public class LoadFileAction implements Entity, Transform {

	public static final String ACTION_ID = "FILEACTION_load";
	private ActionBuilder builder = (ActionBuilder) Outside.resource(this, "app.actionbuilder");
	private FileProvider fileProvider = (FileProvider) Outside.resource(this, "gus.file.action.choose.file");
	{}
	public LoadFileAction() throws Exception {}
	public String getName(){return "gus.file.action.load.file";}
	public String getCreationDate(){return "2006.06.07";}

	
	public Object transform(Object o) throws Exception {
		Give give = (Give) o;
		return builder.build(ACTION_ID, new ExecuteLoad(give));
	}
	
	private class ExecuteLoad implements Execute {
		
		private Give give;
		ExecuteLoad(Give give) {
			this.give = give;
		}
		
		public void execute() throws Exception {
			provideFile(give);
		}
		
	}
	private void provideFile(Give give) throws Exception {
		// The provider is asked each time the action runs, and whatever it returns, null included,
		// goes to the target unchecked, so the target must cope with null.
		give.give(fileProvider.getFile("load"));
	}
	
}
