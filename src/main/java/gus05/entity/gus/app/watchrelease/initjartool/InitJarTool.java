/*
 * Downloads the installer jar from a URL resource into a given file; the URL is read once at
 * construction, and a file that already exists is left untouched.
 */
package gus05.entity.gus.app.watchrelease.initjartool;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class InitJarTool implements Entity, Give {

	private URL url;
	
	/* ----------------------- */
	
	public String getName() {
		return "gus.app.watchrelease.initjartool";
	}
	public String getCreationDate() {
		return "2009.04.29";
	}

	/*-----------------------*/

	public InitJarTool() throws Exception {
		url = (URL) Outside.resource(this, "installerurl");
	}
	
	public void give(Object obj) throws Exception {
	
		File file = (File) obj;
		
		if (file.exists())
			return;
		
		URLConnection con = url.openConnection();
		con.connect();
		
		InputStream is = con.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		
		try {
			int ch;
			// Copies one byte at a time and yields after each byte so other threads keep running
			// during a long download; read returns -1 at end of stream.
			while ((ch = is.read()) != -1) {
				fos.write(ch);
				Thread.yield();
			}
		} catch (Exception e) {
			// no partial installer is kept, so the next call downloads it again
			is.close();
			fos.close();
			file.delete();
			throw e;
		}
		
		is.close();
		fos.close();
		
	}
}
