package gus05.entity.gus.app.watchrelease.downloadfile;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Télécharge le fichier d'une release disponible.
 * <p>
 * Sauvegarde ce fichier dans la zone de stockage.
 * <p>
 * Les informations données doivent être<br>
 * <blockquote>
 * 	timeStamp<br>
 * 	nom du fichier<br>
 * </blockquote>
 * 
 * <p>
 * Une zone de stockage doit être indiquée: defaultdir
 * <p>
 * Le mode <i>provide</i> permet de récupérer l'objet <code>File</code> qui mémorise
 * le fichier téléchargé.
 * 
 * <blockquote>
 * Création 2009 février 15 
 * 
 */
public class DownloadFile 
implements
Entity, 
Give, 
Provide,
ActionListener {

	@Override
	public String getName() {
		return "gus.app.watchrelease.downloadfile";
	}

	@Override
	public String getCreationDate() {
		return "2009.02.15";
	}

	/**
	 * <i>Création 2009 Fevrier 15 </i>
	 */
	public 
	DownloadFile() 
	throws Exception
	{
		this.getInfos
		= Outside.service(
		this,
		"gus.app.watchrelease.infos"	
			);
	
		this.getFile
		= Outside.service(
		this,
		"gus.website.restrict.getfile1"	
			);
		
		this.storeDir
		= (File)
		Outside.resource(
				this,
				"defaultdir"
			);
		
		getFile.addActionListener(this);
	}
	
	/**
	 * @param value informations concernant la release à télécharger (String[])
	 */
	@Override
	public void give(Object value) throws Exception {
		file = null;
		
		String[] infos
		= (String[])
		value;
		
		if ( infos.length != 2 )
			throw new Exception(
					"Wrong number for release infos: " + infos.length
					); 
			
		String info
		= (String)
		getInfos.provide();
		
		String[] parts
		= info.split("\n");
		
		if ( parts.length != 3 )
			throw new Exception(
					"Wrong number for connexion infos: " + parts.length
					); 
		
		getFile.register(
				"place", 
				parts[0]
			);
		
		getFile.register(
				"userName", 
				parts[1]
			);
		
		getFile.register(
				"password", 
				parts[2]
			);
		
		getFile.register(
				"timeStamp", 
				infos[0]
			);
		
		getFile.register(
				"fileName", 
				infos[1]
			);
		
		over = false;
		
		File rt
		= new File(
				storeDir,
				infos[1]
			);
		
		getFile.give(rt);
		
		while ( !over )
			Thread.yield();
		
		if ( completed )
			this.file = rt;
	}
	
	/**
	 *  @return fichier téléchargé (<b>Attention</b>: null si le dernier give a échoué).
	 */
	@Override
	public Object provide() throws Exception {
		return file;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		if ( !event.getActionCommand().equals("downloadStarted()") ) {
			completed = event.getActionCommand().equals("downloadCompleted()");
			over = true;
		}
	}
	
	private Service getInfos;
	private Service getFile;
	private volatile boolean over = false;
	private boolean completed = false;
	
	private File storeDir;
	private File file;
}
