/*
 * Tracks which named loads are in progress and notifies listeners only on the edges:
 * loadingStarted() when the first name enters an empty set, and loadingEnded() when the last one
 * leaves. Callers register start or stop with a name, and provide exposes the live set itself.
 */
package gus05.entity.gus.data.base.app1.loadingsupport;

import gus05.framework.core.Entity;
import gus05.framework.features.Provide;
import gus05.framework.features.Register;
import gus05.framework.tools.DefaultSupport;

import java.util.HashSet;

public class LoadingSupport extends DefaultSupport implements Entity, Provide, Register {

	private HashSet set = new HashSet();

	public String getName() {

		return "gus.data.base.app1.loadingsupport";
	}
	public String getCreationDate() {

		return "2009.06.07";
	}

	/*-----------------------------*/

	public LoadingSupport() throws Exception {
	}

	public Object provide() throws Exception {
		
		return set;
	}

	public void register(String key, Object value) throws Exception {

		if (key.equals("start")) {
			start((String) value);
			return;
		}
		if (key.equals("stop")) {
			stop((String) value);
			return;
		}

		throw new Exception("Unknown key: " + key);
	}
	
	private synchronized void start(String s) {

		boolean empty = set.isEmpty();
		
		// Starting the same name twice counts once, so a single stop ends it; a stop for a name
		// not in the set changes nothing.
		set.add(s);
		
		if (empty)
			loadingStarted();
	}
	
	private synchronized void stop(String s) {

		if (set.isEmpty())
			return;
		
		set.remove(s);
		
		if (set.isEmpty())
			loadingEnded();
	}
	
	private void loadingStarted() {
		
		send(this, "loadingStarted()");
	}
	private void loadingEnded() {
		
		send(this, "loadingEnded()");
	}

}
