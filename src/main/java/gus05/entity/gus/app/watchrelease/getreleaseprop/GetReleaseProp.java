package gus05.entity.gus.app.watchrelease.getreleaseprop;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Provide;

import java.util.Properties;

/**
 * récupère les propriétés offertes sur le site de download pour l'application.
 * 
 */
public class GetReleaseProp 
implements
Entity, 
Provide {

	@Override
	public String getName() {
		return "gus.app.watchrelease.getreleaseprop";
	}

	@Override
	public String getCreationDate() {
		return "2009.02.15";
	}
	
	private Service getReleaseProp 
	= Outside.service(
			this,
			"gus.website.restrict.getreleaseprop"
			);
	
	private Service getInfos 
	= Outside.service(
			this,
			"gus.app.watchrelease.infos"
			);
	
	public 
	GetReleaseProp() 
	throws Exception {}

	/**
	 * @pre place, userName, password mémorisés (gus.app.watchrelease.infos).
	 * 
	 * @return releaseProp : propriétés de la release de l'application.
	 */
	@Override
	public Object provide() throws Exception {
		if ( prop == null )
			initProp();
		
		return prop;
	}
	
	private
	void
	initProp ()
	throws Exception
	{
		String info
		= (String)
		getInfos.provide();
		
		if ( info == null || info.equals("") )
			return;
		
		//place, userName, password (mémorisés...)
		String[] parts
		= info.split("\n");
		
		if ( parts.length != 3 )
			throw new Exception("Wrong info number: " + parts.length);
		
		//place: emplacement passé pour la récupération
		String place
		= parts[0];
		
		String userName
		= parts[1];
		
		String password
		= parts[2];
		
		getReleaseProp.register("userName", userName);
		getReleaseProp.register("password", password);
		
		prop
		= (Properties)
		getReleaseProp.retrieve(place);
	}
	
	private Properties prop;
}
