/*
 * Wraps the authorized file downloader so that a download runs on its own thread while a small
 * undecorated dialog with a message and a progress bar stays on screen. The constructor resolves
 * the downloader and progress services, hands the progress service to the downloader and builds
 * the dialog once. Callers register file, url and optionally login and password, then call
 * execute. Execute copies these values into the downloader, shows the dialog and starts the
 * thread. Download events come back through actionPerformed, which hides the dialog on completion
 * or failure, and listener registration is forwarded so that outside listeners receive the same
 * events.
 */
package gus05.entity.gus.web.download.filedownloader.monitor.dialog1.auth1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Execute;
import gus05.framework.features.Register;
import gus05.framework.features.Support;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/*
 * Facade of the FileDownloaderAuth1 that displays the progress bar.
 * */
public class FileDownloaderDialog1Auth1 implements Entity,Register,Execute,Support,ActionListener
{
//for dependency info
public String getName(){ return "gus.web.download.filedownloader.monitor.dialog1.auth1"; }
public String getCreationDate(){ return "2009.01.30"; }
//borders
public final static Border emptyBorder=BorderFactory.createEmptyBorder(10,10,10,10);
public final static Border raisedBorder=BorderFactory.createBevelBorder(BevelBorder.RAISED);
//compositions
private Service downloader,progress;
//fields
private String message="Downloading data, please wait.";
private File file;
private URL url;
private String login,password;
private JPanel panel;
private JLabel labelMessage;
private JComponent progressComp;
private JFrame mainFrame;
private JDialog dialog;
private Thread thread;
//new
//========================================================================//
public FileDownloaderDialog1Auth1()throws Exception
{
	downloader=Outside.service(this,"gus.web.download.filedownloader.auth1");
	progress=Outside.service(this,"gus.graphic.progressbar.progress1");
	mainFrame=(JFrame)Outside.resource(this,"app.gui.frame");
	//listen to download events
	downloader.addActionListener(this);
	//provide the download progress
	downloader.register("progress",progress);
	labelMessage=new JLabel(message);
	labelMessage.setBorder(emptyBorder);
	// The same progress service registered with the downloader supplies the visible component, so
	// the bar follows the downloader's per-byte calls.
	progressComp=progress.gui();
	progressComp.setBorder(emptyBorder);
	// One row with two columns: the message on the left and the bar on the right.
	panel=new JPanel(new GridLayout(1,2));
	panel.setBorder(BorderFactory.createCompoundBorder(raisedBorder,emptyBorder));
	panel.add(labelMessage);
	panel.add(progressComp);
	// Non-modal, so setVisible returns at once and execute can go on to start the thread.
	dialog=new JDialog(mainFrame,false);
	dialog.setUndecorated(true);
	dialog.setContentPane(panel);
	dialog.pack();
	dialog.setResizable(false);
	// A null reference centers the dialog on the screen rather than on the main frame.
	dialog.setLocationRelativeTo(null);//center on the screen
}
//im/export
//========================================================================//
public void addActionListener(ActionListener listener)
{
	// Listeners are attached to the downloader itself, so they receive its event commands
	// directly.
	downloader.addActionListener(listener);
}
public void removeActionListener(ActionListener listener)
{
	downloader.removeActionListener(listener);
}
public List listeners()
{
	return downloader.listeners();
}
//register
//========================================================================//
public void register(String key,Object value)throws Exception
{
	//message
	if(key.equals("message"))
	{
		message=(String)value;
		return;
	}
	//url
	if(key.equals("url"))
	{
		// Only a URL is accepted here; other types fail the cast.
		url=(URL)value;
		return;
	}
	//file
	if(key.equals("file"))
	{
		// Only a File is accepted; a path string fails the cast even though the downloader would
		// accept one.
		file=(File)value;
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
	throw new Exception("Unknown key: "+key);
}
//execute
//========================================================================//
public void execute()throws Exception
{
	// One download at a time: both would write the same file through the same downloader.
	if((thread!=null)&&thread.isAlive())
		throw new Exception("a download is already running");
	if(file==null)
		throw new Exception("file has not been initialized");
	if(url==null)
		throw new Exception("url has not been initialized");
	//register
	downloader.register("file",file);
	downloader.register("url",url);
	// A null login or password is passed along as well, and the downloader then skips
	// authorization.
	downloader.register("login",login);
	downloader.register("password",password);
	//update the message
	labelMessage.setText(message);
	//show the dialog
	showDialog();
	// The thread runs the downloader service, which performs the whole transfer, so execute
	// returns right away.
	thread=new Thread(downloader);
	thread.start();
}
//listener
//========================================================================//
public void actionPerformed(ActionEvent event)
{
	//hide the dialog once the download has ended
	String action=event.getActionCommand();
	// A downloadStarted() or downloadAborted() event leaves the dialog as it is.
	if(action.equals("downloadCompleted()"))
	{
		hideDialog();
	}
	else
	if(action.equals("downloadFailed()"))
	{
		hideDialog();
	}
}
//private
//========================================================================//
private void showDialog()
{
	dialog.setVisible(true);	
}
private void hideDialog()
{
	dialog.setVisible(false);
}
}
