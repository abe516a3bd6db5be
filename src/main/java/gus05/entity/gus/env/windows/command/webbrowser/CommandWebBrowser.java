/*
 * Opens a URL through rundll32's protocol handler on Windows: give converts its argument with
 * toURL, starts the command without waiting for it, then logs the URL to the out resource.
 */
package gus05.entity.gus.env.windows.command.webbrowser;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.PrintStream;
import java.net.URL;

public class CommandWebBrowser implements Entity, Give {

	private PrintStream out = (PrintStream) Outside.resource(this, "out");
	{}
	public String getName(){return "gus.env.windows.command.webbrowser";}
	public String getCreationDate(){return "2008.12.06";}
	public CommandWebBrowser() throws Exception {}

	
	/*
	 * @param o: URL or String representing URL; null or "" is rejected
	 */
	public void give(Object o) throws Exception {
		URL url = toURL(o);
		String command = "rundll32 url.dll,FileProtocolHandler " + url.toString();
		Runtime.getRuntime().exec(command);
		out.println("displaying url: " + url.toString() + " for windows");
	}
	private URL toURL(Object o) throws Exception {
		// A URL passes through as is; anything else is turned into text and parsed, so text with
		// no protocol, such as "abc", throws MalformedURLException.
		if( (o==null) || o.equals("")) throw new Exception("Undefined URL");
		if( o instanceof URL) {
			return (URL) o;
		}
		return new URL(o.toString());
	}
	
	
}
