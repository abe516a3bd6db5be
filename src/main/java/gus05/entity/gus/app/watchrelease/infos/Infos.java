package gus05.entity.gus.app.watchrelease.infos;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Give;
import gus05.framework.features.Provide;

import java.util.Map;

/**
 * Mémoire d'une information concernant les nouveaux développements de l'application.
 * <p>
 * Information fournie: chemin d'accès vers un fichier sur le site web, 
 * nom d'usager permettant l'accès, mot de passe (les informations peuvent ainsi être
 * conservées pour ne pas avoir à être redemandées).
 * 
 * <p>
 * Informations mémorisées dans la datamap par défaut
 * (resource "defaultdatamap").
 * 
 * <blockquote>
 *
 * Création 2009 février 15
 * 
 */
public class Infos 
implements Entity, Give, Provide {

	@Override
	public String getName() {
		return "gus.app.watchrelease.infos";
	}

	@Override
	public String getCreationDate() {
		return "2009.02.15";
	}

	/**
	 * <i>Creation 2009 Fevrier 15 </i>
	 */
	public 
	Infos() 
	throws Exception
	{
		this.map
		= (Map)
		Outside.resource(
					this,
					"defaultdatamap"
				);
		
		this.prop
		= (Map)
		Outside.resource(
				this,
				"app.prop.map"
			);
		
		this.appName
		= (String)
		prop.get("app.name");
	}
	
	/**
	 * @param value information concernant la version(String).
	 */
	@Override
	public void give(Object value) throws Exception {
		String info
		= (String)
		value;
	
		map.put(
			appName, 
			info
			);
	}
	
	/**
	 * @return lastReleaseInfos
	 */
	@Override
	public Object provide() throws Exception {
		
		//si mémoire
		if ( map.containsKey(appName) )
			return map.get(appName);
		
		//si propriétés:
		String key
		= "app.releaseinfo." + appName;
		
		//contient la clé -> infos release présentes dans le package de l'app
		if ( prop.containsKey( key ) )
			return prop.get( key );
		
		//sinon -> pas d'infos
		return null;
	}
	
	private Map map;
	private Map prop;
	private String appName;
}
