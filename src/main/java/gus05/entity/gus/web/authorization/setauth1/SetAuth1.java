/*
 * Adds an HTTP Basic authorization header to a URL connection, given the connection, a login and a
 * password packed together in one array. The header must be added before the connection connects,
 * because request properties can no longer be set after that.
 */
package gus05.entity.gus.web.authorization.setauth1;

import gus05.framework.core.Entity;
import gus05.framework.features.Give;

import java.net.URLConnection;

import java.util.Base64;

public class SetAuth1 implements Entity,Give
{
public String getName(){ return "gus.web.authorization.setauth1"; } 
public String getCreationDate(){ return "2009.01.22"; }
private Base64.Encoder encoder=Base64.getEncoder();
//give
//========================================================================//
public void give(Object data)throws Exception
{
	// Expects exactly {connection, login, password} in that order, and other types fail the casts.
	Object[] os=(Object[])data;
	if(os.length!=3)
		throw new Exception("Wrong data number: "+os.length);
	setAuthorisation((URLConnection)os[0],(String)os[1],(String)os[2]);
}
//private
//========================================================================//
private void setAuthorisation(URLConnection connection,String login,String password)
{
	String coded=login+":"+password;
	// Base64 of "login:password". For example, "a:b" encodes to "YTpi", so the header value
	// becomes "Basic YTpi".
	coded=encoder.encodeToString(coded.getBytes());
	connection.setRequestProperty("Authorization","Basic "+coded);
}
}
