/*
 * Opens a URL in Safari on macOS: give converts its argument with toURL, starts the open command
 * without waiting for it to finish, then logs the URL to the out resource.
 */
package gus05.entity.gus.env.mac.command.webbrowser;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;
import java.net.URL;

public class CommandWebBrowser implements Entity, Give {

	private PrintStream out = (PrintStream) Outside.resource(this, "out");
	{}
	public String getName(){return "gus.env.mac.command.webbrowser";}
	public String getCreationDate(){return "2008.12.17";}
	public CommandWebBrowser() throws Exception {}

	
	/*
	 * @param o: URL or String representing URL; null or "" is rejected
	 */
	public void give(Object o) throws Exception {
		URL url = toURL(o);
		// The array form hands the URL over as one argument, so spaces or other characters in it
		// are not split apart.
		String[] command = {"open", "-a", "/Applications/Safari.app", url.toString()};
		Runtime.getRuntime().exec(command);
		out.println("displaying url: " + url.toString() + " for mac");
	}
	private URL toURL(Object o) throws Exception {
		if( (o == null) || o.equals("")) throw new Exception("Undefined URL");
		if( o instanceof URL) {
			return (URL) o;
		}
		return new URL(o.toString());
	}
	
	
}
