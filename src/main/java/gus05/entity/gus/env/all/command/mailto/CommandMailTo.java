/*
 * Opens a mailto link for an address by running a platform command chosen from the os.name
 * property read at construction. On Windows it runs rundll32 with the URL file protocol handler,
 * and on macOS it runs open with a named application. On any other system give throws an exception
 * naming the reported OS.
 */
package gus05.entity.gus.env.all.command.mailto;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;

public class CommandMailTo implements Entity, Give {

	private PrintStream out;
	
	private String os;
	private boolean isWindows;
	private boolean isMac;
	
	/*-----------*/
	
	public String getName() {

		return "gus.env.all.command.mailto";
	}
	public String getCreationDate() {

		return "2009.02.03";
	}
	
	/*-----------------------*/

	public CommandMailTo() throws Exception {
		
		out = (PrintStream) Outside.resource(this, "out");

		os = System.getProperty("os.name");
		// Matching ignores case, and Windows is checked first, so a name containing both words is
		// treated as Windows.
		isWindows = os.toLowerCase().contains("windows");
		isMac = os.toLowerCase().contains("mac");
	}
	
	public void give(Object obj) throws Exception {
		
		if (isWindows)
			mailTo_windows((String) obj);
		else if (isMac)
			mailTo_mac((String) obj);
		else 
			throw new Exception("OS not supported: " + os);		
	}
	
	public void mailTo_windows(String adress) throws Exception {
		
		// the address is passed as a single argument so it cannot add options
		final String[] cmd = {"rundll32", "url.dll,FileProtocolHandler", "mailto:" + adress};
		
		// exec does not wait for the process to finish; the message is printed only once the
		// process has started without an exception.
		Runtime.getRuntime().exec(cmd);
		
		out.println("mailto: " + adress + " for windows");
	}
	
	public void mailTo_mac(String adress) throws Exception {
		
		final String[] cmd = {"open", "-a", "/Applications/Safari.app", "mailto:" + adress};
		
		Runtime.getRuntime().exec(cmd);
		
		out.println("mailto: " + adress + " for mac");
	}
	
}
