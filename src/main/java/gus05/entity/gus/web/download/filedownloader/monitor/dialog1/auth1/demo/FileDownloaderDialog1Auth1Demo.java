/*
 * Builds a test form with url, file, login and password inputs and a start button that drives the
 * dialog downloader. Each click reads the current values from the url and file services and from
 * the two text fields, registers them on the dialog facade and calls execute. Execute shows the
 * progress dialog and runs the download in the background. Errors from reading the inputs or
 * starting the download are reported rather than thrown.
 */
package gus05.entity.gus.web.download.filedownloader.monitor.dialog1.auth1.demo;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * Tests the FileDownloaderDialog1Auth1.
 * */
public class FileDownloaderDialog1Auth1Demo implements Entity,Graphic,ActionListener
{
//for dependency info
public String getName(){ return "gus.web.download.filedownloader.monitor.dialog1.auth1.demo"; }
public String getCreationDate(){ return "2009.01.30"; }
//compositions
private Service dialog1=Outside.service(this,"gus.web.download.filedownloader.monitor.dialog1.auth1");
private Service urlTextField=Outside.service(this,"gus.web.url.textfield1");
private Service output_fileLabel=Outside.service(this,"gus.file.label.load.filelabel");
private Service form=Outside.service(this,"gus.graphic.panel.form1");
//fields
private JPanel panel;
private JTextField field_login,field_password;
private JButton button;
//new
//========================================================================//
public FileDownloaderDialog1Auth1Demo()throws Exception
{
	field_login=new JTextField();
	field_password=new JTextField();
	//create the panel
	form.register(" url: ",urlTextField.gui());
	form.register(" file: ",output_fileLabel.gui());
	form.register(" login: ",field_login);
	form.register(" password: ",field_password);
	//create the button
	button=new JButton("start");
	button.addActionListener(this);
	panel=new JPanel(new BorderLayout());
	panel.add(form.gui(),BorderLayout.CENTER);
	// The button sits under the form.
	panel.add(button,BorderLayout.SOUTH);
}
//graphic
//========================================================================//
public JComponent gui()
{
	return panel;
}
//listener
//========================================================================//
public void actionPerformed(ActionEvent event)
{
	// Each click calls execute again, which refuses while the last download still runs.
	startDownload();
}
//private
//========================================================================//
private void startDownload()
{
	// The file service must provide a File and the url service a URL, otherwise the casts fail and
	// the error is reported.
	try
	{
		//initialize data
		File file=(File)output_fileLabel.provide();
		URL url=(URL)urlTextField.provide();
		// The texts are passed as typed, so empty fields give empty strings rather than null, and
		// a header is still added: ":" encodes to "Og==".
		String login=field_login.getText();
		String password=field_password.getText();
		dialog1.register("file",file);
		dialog1.register("url",url);
		dialog1.register("login",login);
		dialog1.register("password",password);
		// Throws while a download is still running or when file or url is null, and the message
		// goes to the error report.
		dialog1.execute();
	}
	catch(Exception e)
	{
		Outside.err(this,"startDownload()",e);
	}
}
}
