/*
 * Opens a mailto link for the given address on macOS by running open with a fixed application
 * path, then prints the address to the output stream.
 */
package gus05.entity.gus.env.mac.command.mailto;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;

public class CommandMailTo implements Entity, Give {
	
	private PrintStream out;
	
	/*-----------*/
	
	public String getName() {

		return "gus.env.mac.command.mailto";
	}
	public String getCreationDate() {

		return "2009.02.03";
	}
	
	/*-----------------------*/

	public CommandMailTo() throws Exception {
		
		out = (PrintStream) Outside.resource(this, "out");
	}
	
	public void give(Object obj) throws Exception {
		
		final String adress = (String) obj;
		
		// the address is passed as a single argument so it cannot add options
		final String[] cmd = {"open", "-a", "/Applications/Safari.app", "mailto:" + adress};
		
		// exec does not wait for the process to finish; if it throws, the message below is not
		// printed.
		Runtime.getRuntime().exec(cmd);
		
		out.println("mailto: " + adress + " for mac");
		
	}
}
