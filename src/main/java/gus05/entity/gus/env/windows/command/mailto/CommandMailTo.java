/*
 * Starts the Windows handler for a mailto link: give casts its argument to String, appends it to
 * the command and logs it to the out resource.
 */
package gus05.entity.gus.env.windows.command.mailto;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;

public class CommandMailTo implements Entity, Give {

	private PrintStream out = (PrintStream) Outside.resource(this, "out");
	{}
	public String getName(){return "gus.env.windows.command.mailto";}
	public String getCreationDate(){return "2009.02.03";}
	public CommandMailTo() throws Exception {}

	
	/*
	 * @param o: String representing mail address
	 */
	public void give(Object o) throws Exception {
		String address = (String) o;
		// exec splits this single string on whitespace, so the address stays one argument only if
		// it has no spaces.
		String command = "rundll32 url.dll,FileProtocolHandler mailto:" + address;
		Runtime.getRuntime().exec(command);
		out.println("mailto: " + address + " for windows");
	}
	
}
