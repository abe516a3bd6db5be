/*
 * Downloads one URL into a local file, optionally with Basic authorization and progress reporting.
 * Callers first register the file, the URL and optionally a login, a password and a progress
 * object under string keys, then run this object on a thread. The run picks one of two nearly
 * identical byte-copy loops, depending on whether a progress object was registered. It reports the
 * transfer through the inherited send as downloadStarted(), then downloadAborted(),
 * downloadCompleted() or downloadFailed(). A "stop" key sets a volatile flag that the loop checks
 * after each byte it reads.
 */
package gus05.entity.gus.web.download.filedownloader.auth1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloaderAuth1 extends DefaultSupport implements Entity,Register,Runnable
{
//for dependency info
public String getName(){ return "gus.web.download.filedownloader.auth1"; }
public String getCreationDate(){ return "2009.01.21"; }
//compositions
private Service setAuth1=Outside.service(this,"gus.web.authorization.setauth1");
//fields
private File file;
private URL url;
private String login;
private String password;
/**
 * Volatile so that a stop registered from another thread is seen by the running copy loop.
 */
private volatile boolean stop;
//optional progress
private Register progress_reg;
private Execute progress_e;
//new
//========================================================================//
public FileDownloaderAuth1()throws Exception{}
//register the destination file and the url to download the data from
//========================================================================//
public synchronized void register(String key,Object value)throws Exception
{
	//file
	if(key.equals("file"))
	{
		// Accepts a File or a path string.
		initFile(value);
		return;
	}
	//url
	if(key.equals("url"))
	{
		initURL(value);
		return;
	}
	//login
	if(key.equals("login"))
	{
		login=(String)value;
		return;
	}
	//password
	if(key.equals("password"))
	{
		password=(String)value;
		return;
	}
	//progress
	if(key.equals("progress"))
	{
		initProgress(value);
		return;
	}
	//stops the download on next iteration
	if(key.equals("stop"))
	{
		// Only ends a copy loop that is already running; a stop registered before run starts is
		// cleared again at the start of the download.
		stop=true;
		return;
	}
	throw new Exception("Unknown key: "+key);
}
//private
//========================================================================//
//file
private void initFile(Object value)throws Exception
{
	if(value instanceof File)
	{
		file=(File)value;
		return;
	}
	else
	if(value instanceof String)
	{
		file=new File((String)value);
		return;
	}
	else
		throw new Exception("Invalid data type: "+value.getClass().getName());
}
//url
private void initURL(Object value)throws Exception
{
	if(value instanceof URL)
	{
		url=(URL)value;
		return;
	}
	else
	if(value instanceof File)
	{
		// A File is turned into a file: URL through its URI.
		url=((File)value).toURI().toURL();
		return;
	}
	else
	if(value instanceof String)
	{
		url=new URL((String)value);
		return;
	}
	else
		throw new Exception("Invalid data type: "+value.getClass().getName());
}
//progress
private void initProgress(Object value)
{
	// The value must implement both Execute and Register. If the first cast fails, neither field
	// is changed.
	progress_e=(Execute)value;
	progress_reg=(Register)value;
}
//runnable
//========================================================================//
public void run()
{
	// The loop is chosen once per run, by whether a progress object has been registered.
	if(progress_e==null)
		download();
	else
		download_p();
}
//private
//========================================================================//
private void download()
{
	try
	{
		// Clears any stop left over from an earlier run so that this one does not end at once.
		stop=false;
		HttpURLConnection connection=(HttpURLConnection)url.openConnection();
		//authorization
		if((login!=null)&&(password!=null))
			setAuthorization(connection);
		connection.connect();
		InputStream inputStream=connection.getInputStream();
		FileOutputStream stream=new FileOutputStream(file);
		int b;
		downloadStarted();
		// Copies one byte at a time. The stop check comes after the read, so a stopped transfer
		// drops the byte it just read.
		while(((b=inputStream.read())!=-1)&&(!stop))
		{
			stream.write(b);
			// Yields after every byte so that other threads get time during a long transfer.
			Thread.yield();
		}
		inputStream.close();
		stream.close();
		connection.disconnect();
		// Both ways out of the loop arrive here, and the flag tells an abort apart from the end of
		// the stream.
		if(stop)
			downloadAborted();
		else
			downloadCompleted();
	}
	catch(Exception e)
	{
		// Any exception, including a failed cast or an unset url, ends here as downloadFailed().
		Outside.err(this,"download()",e);
		downloadFailed();
	}
}
//private
//========================================================================//
private void download_p()
{
	try
	{
		stop=false;
		HttpURLConnection connection=(HttpURLConnection)url.openConnection();
		//authorization
		if((login!=null)&&(password!=null))
			setAuthorization(connection);
		connection.connect();
		InputStream inputStream=connection.getInputStream();
		//updates the content size in bytes
		progress_reg.register("size",""+connection.getContentLength());
		FileOutputStream stream=new FileOutputStream(file);
		int b;
		downloadStarted();
		while(((b=inputStream.read())!=-1)&&(!stop))
		{
			stream.write(b);
			// One execute call per byte written, so a 2048-byte file gives 2048 calls.
			progress_e.execute();
			Thread.yield();
		}
		inputStream.close();
		stream.close();
		connection.disconnect();
		if(stop)
			downloadAborted();
		else
			downloadCompleted();
	}
	catch(Exception e)
	{
		Outside.err(this,"download_p()",e);
		downloadFailed();
	}
}
//private
//========================================================================//
private void setAuthorization(HttpURLConnection connection)throws Exception
{
	// The array order must be connection, login, password, matching what the authorization entity
	// unpacks.
	setAuth1.give(new Object[]{connection,login,password});
}
//engine notifications
//========================================================================//
private void downloadStarted(){ send(this,"downloadStarted()"); }
private void downloadAborted(){ send(this,"downloadAborted()"); }
private void downloadCompleted(){ send(this,"downloadCompleted()"); }
private void downloadFailed(){ send(this,"downloadFailed()"); }
}
