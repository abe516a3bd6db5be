package gus05.entity.gus.watching.online;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;
import gus05.framework.tools.DefaultSupport;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches whether the URL of the setting app.watchurl answers. filter(null) checks now; a check
 * runs again every DELAY ms and tells the listeners "online()" or "offline()" at each change.
 */
public class OnlineWatching extends DefaultSupport implements Entity, Filter
{
public static final long DELAY = 2000;
public static final int TIMEOUT = 1000;
public String getName(){ return "gus.watching.online"; }
public String getCreationDate(){ return "2026.12.17"; }
private String url;
private boolean online;
//new
//========================================================================//
public OnlineWatching()throws Exception
{
	url=(String)((Map)Outside.resource(this,"app.prop.map")).get("app.watchurl");
	online=check();
	new Timer(true).schedule(new TimerTask()
	{
		public void run(){ update(); }
	},DELAY,DELAY);
}
//filter: does the URL answer now?
//========================================================================//
public boolean filter(Object value)throws Exception
{
	return check();
}
//private
//========================================================================//
private void update()
{
	boolean now=check();
	if(now==online) return;
	online=now;
	send(this,online?"online()":"offline()");
}
// A missing or malformed URL counts as offline.
private boolean check()
{
	try
	{
		URLConnection connection=new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.connect();
		if(connection instanceof HttpURLConnection)
			((HttpURLConnection)connection).disconnect();
		return true;
	}
	catch(Exception e){ return false; }
}
}
