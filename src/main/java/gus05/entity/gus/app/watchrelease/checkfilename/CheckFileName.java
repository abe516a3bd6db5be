package gus05.entity.gus.app.watchrelease.checkfilename;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Filter;

import java.io.PrintStream;
import java.util.Map;

/**
 * Vérifie si le nom d'application, si la version et le build de la version
 * correspondent aux infos de l'application actuelle.
 * 
 * <p>
 * Le nom de fichier (sans extension) est découpé selon '_' :
 * <br>partie 0 = nom d'application, partie 1 = version, partie 3 = build (points retirés).
 * 
 * <p>
 * Les informations concernant l'application actuelle sont accessibles 
 * via une <i>datamap</i> (resource "app.prop.map").
 * 
 */
public class CheckFileName 
implements Entity, Filter {

	@Override
	public String getName() {
		return "gus.app.watchrelease.checkfilename";
	}

	@Override
	public String getCreationDate() {
		return "2009.04.26";
	}

	public 
	CheckFileName() 
	throws Exception
	{
		this.out
		= (PrintStream)
		Outside.resource(this, "out");
		
		this.prop
		= (Map)
		Outside.resource(this, "app.prop.map");
		
		this.appID
		= (String)
		prop.get("app.name");
		
		this.appVer
		= (String)
		prop.get("app.version");
		
		this.appBuild
		= (String)
		prop.get("app.build");
	}
	
	/**
	 * @return true si la version ou le build diffère de l'application actuelle,
	 * false si build OK ou si le nom d'application ne correspond pas.
	 */
	@Override
	public boolean filter(Object value) throws Exception {
		
		String releaseID
		= (String) value;
			
		
		String fileName
		= fileName(releaseID);
		
		String[] parts		
		= fileName.split("_");
		
		String app
		= parts[0];
		
		String version
		= parts[1];
	
		
		String build
		= parts[3];
			build
			= build.replace(".","");
		
		if ( !appID.equals(app) ) {
			out.println("Wrong release access information for this application" +
					" !!! (current app name = " + appID + ")");
			return false;
		}
			
		if ( !appVer.equals(version) )
			return true;
		
		if ( !appBuild.equals(build) )
			return true;
		
		return false;
	}
	
	private
	String
	fileName (String infos)
	{
		if ( !infos.contains(".") )
			return infos;
		
		String[] parts
		= infos.split("\\.");
		
		int extLen
		= parts[parts.length - 1].length();		
		
		return infos.substring(
				0, 
				infos.length() - 1 - extLen);
	}
	
	private PrintStream out;
	private Map prop;
	private String appID;
	private String appVer;
	private String appBuild;
}
