/*
 * Downloads one file of the site for the registered user through the auth1 downloader service.
 * register stores the place, the user, the password and the file name. give passes the destination
 * and the resolved URL to the downloader and runs it. Listener calls go straight to the
 * downloader, so listeners hear its events directly.
 */
package gus05.entity.gus.website.restrict.getfile1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Télécharge un fichier du site (fileName, relatif à l'adresse place) avec l'usager enregistré.
 * Les écouteurs reçoivent les événements du téléchargeur.
 */
public class GetFile1 
implements Entity, Register, Give, Support {

	@Override
	public String getName() {
		return "gus.website.restrict.getfile1";
	}

	@Override
	public String getCreationDate() {
		return "2026.12.17";
	}
	
	private Service downloader 
	= Outside.service(
			this,
			"gus.web.download.filedownloader.auth1"
			);
	
	public 
	GetFile1() 
	throws Exception {}

	/**
	 * Clés : place, userName, password, timeStamp, fileName.
	 */
	@Override
	public void register(String key, Object value) throws Exception {
		// Keys can be set in any order before give. Until they are set, the fields stay null.
		if ( key.equals("place") )
			place = (String) value;
		else if ( key.equals("userName") )
			userName = (String) value;
		else if ( key.equals("password") )
			password = (String) value;
		else if ( key.equals("timeStamp") )
			timeStamp = (String) value;
		else if ( key.equals("fileName") )
			fileName = (String) value;
		else
			throw new Exception("Unknown key: " + key);
	}

	/**
	 * @param value fichier de destination (File); le téléchargement est fini au retour.
	 */
	@Override
	public void give(Object value) throws Exception {
		downloader.register("file", (File) value);
		// fileName is resolved against place by URL rules. For example, a place ending in "/dir/"
		// with "a.zip" gives ".../dir/a.zip", but a place ending in "/dir" gives ".../a.zip".
		downloader.register("url", new URL(new URL(place), fileName));
		downloader.register("login", userName);
		downloader.register("password", password);
		// The downloader service is shared by every give call, so each call overwrites the
		// previous file, url and login before it runs.
		downloader.run();
	}

	public void addActionListener(ActionListener listener) {
		// The listener is added to the downloader, not kept here, so it also hears downloads
		// started elsewhere on that service.
		downloader.addActionListener(listener);
	}

	public void removeActionListener(ActionListener listener) {
		downloader.removeActionListener(listener);
	}

	public List listeners() {
		return downloader.listeners();
	}
	
	private String place;
	private String userName;
	private String password;
	private String timeStamp;
	private String fileName;
}
