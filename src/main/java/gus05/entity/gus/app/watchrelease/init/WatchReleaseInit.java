package gus05.entity.gus.app.watchrelease.init;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * Lance la programmation de vérification des mises à jour de l'application.
 * <p>
 * param application :<br>
 * 	<code>releaseinstalled=xxx</code> ; affiche la confirmation d'installation de la release xxx.
 * <p>
 * <u>Requires:</u>
 * <br>gus.watching.online
 * <br>gus.app.watchrelease.getreleaseprop
 * <br>gus.app.watchrelease.menu
 * <br>gus.app.watchrelease.checkfilename
 * <p>
 * <u>Properties:</u> (dans app.prop.map) 
 * <br><b>app.releaseinfo.&lt;app.name&gt;</b> = place\nuserName\npassword
 * <br><i>place</i> : emplacement passé au service gus.website.restrict.getreleaseprop
 * 
 */
public class WatchReleaseInit 
implements Entity, Runnable, ActionListener {
	
	public static final String KEY_LATEST = "latest";
	public static final String PARAM_RELEASEINSTALLED = "releaseinstalled"; 

	@Override
	public String getName() {
		return "gus.app.watchrelease.init";
	}

	@Override
	public String getCreationDate() {
		return "2009.02.15";
	}

	public 
	WatchReleaseInit() 
	throws Exception
	{
		this.onlineWatching
		= Outside.service(this, "gus.watching.online");
		
		this.retrieveProp
		= Outside.service(this, "gus.app.watchrelease.getreleaseprop");
	
		this.menuHolder
		= Outside.service(
				this,
				"gus.app.watchrelease.menu"
			);
		
		this.checkFileName
		= Outside.service(this, "gus.app.watchrelease.checkfilename");
	
	//Applications parameters:
		this.args
		= (String[])
		Outside.resource(
						this,
						"app.args"
					);
		
		this.out
		= (PrintStream)
		Outside.resource(this, "out");
	
	//Signale une release venant d'être installée
		checkArgs();	
		
		if ( onlineWatching.filter(null) )
			start();
		else
			onlineWatching.addActionListener(this);
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if ( event.getActionCommand().equals("online()") ) {
			start();
		}
	}
		
	/**
	 * Démarre le thread de vérification (une seule fois).
	 */
	private
	void
	start ()
	{
		if ( done )
			return;
		
		done = true;
		
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		perform();
	}
	
	/**
	 * Recherche info sur la dernière release disponible.
	 * <p>
	 * Informe l'usager si la release actuelle doit être mise à jour.
	 */
	private
	void
	perform ()
	{	
		try {
			prop
			= (Properties)
			retrieveProp.provide();
			
			if ( prop == null )
				return;
			
			if ( prop.isEmpty() )
				return;
			
			String latest
			= prop.getProperty(KEY_LATEST);
		
			String fileName
			= prop.getProperty(latest);
			
			out.println(
					"latest online release: " + latest
					+ ":" + fileName
				); 
			
			if ( isNotUpToDate(fileName) ) {
				out.println("WARNING: current app version is not up to date !");
				
				String[] nexts
				= new String[2];
					nexts[0] = latest;
					nexts[1] = fileName;
			
				menuHolder.give(nexts);
			
			} else
				out.println("current app version is up to date");
		
		} catch (Exception e) {
			Outside.err(this, "perform()", e);
		}
	}
	
	/**
	 * @return false si build OK.
	 */
	private
	boolean
	isNotUpToDate (String fileName)
	throws Exception
	{
		return checkFileName.filter(fileName);
	}

	private
	void
	checkArgs ()
	{
		for ( int i = 0; i < args.length; i++ ) {
			if ( args[i].startsWith(PARAM_RELEASEINSTALLED + "=") ) {
				String installed
				= args[i].substring(PARAM_RELEASEINSTALLED.length() + 1);
						
			JOptionPane.showMessageDialog(
					null,
					"Release " + installed + " was successfuly installed",
					"Installation complete",
					JOptionPane.INFORMATION_MESSAGE
				);
			
				return;
			}
		}
	}
	
	private Service onlineWatching;
	private Service retrieveProp;
	private Service menuHolder;
	private Service checkFileName;
	
	private String[] args;
	private PrintStream out;
	private Properties prop;
	
	private boolean done = false;
}
