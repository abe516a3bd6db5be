package gus05.entity.gus.app.running.unicitycontrol;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;

import java.io.File;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controle l'unicité d'exécution de l'application.
 * 
 * <p>
 * L'unicité est vérifiée par l'accès à un fichier local.
 * Si la présence de ce fichier change pendant les premières 500 ms
 * (une autre instance le modifie), l'application est interrompue.
 * Ensuite, toutes les 500 ms, on le détruit s'il existe et
 * on le crée s'il n'existe pas.
 * 
 * <p>
 * Répertoire du fichier stocké comme resource "defaultdir"
 * 
 */
public class UnicityControl 
implements Entity {

	/**
	 * Vérifie à une fréquence de 500 ms.
	 */
	public static final long DELAY = 500;
	
	private Service executeExit 
	= Outside.service(
			this,
			"app.executeexit"
		);

	@Override
	public String getName() {
		return "gus.app.running.unicitycontrol";
	}

	@Override
	public String getCreationDate() {
		return "2008.11.22";
	}
	
	/**
	 * Création du contrôle d'unicité.
	 */
	public 
	UnicityControl() 
	throws Exception
	{
		File dir
		= (File)
		Outside.resource(
				this,
				"defaultdir"
			);
	
		ctrFile
		= new File(
				dir, 
				"ctr"
			);
	  initial = ctrFile.exists();


		task1 = new TimerTask(){
			public void run(){
				check();
			}
		};
		
		task2 = new TimerTask(){
			public void run(){
				change();
			}
		};
		
		timer = new Timer();
		timer.schedule(task1, DELAY);
	}
	
	private
	void
	check ()
	{
		boolean now
		= ctrFile.exists();
		
		if ( now != initial )
			exit();
		
		timer.schedule(task2, new Date(), DELAY);
	}
	
		
	private
	void
	change() 
	{
		boolean now
		= ctrFile.exists();
		
		if ( now )
			delete();
		else
			create();
	}
	
	private
	void
	create ()
	{
		try {
			ctrFile.createNewFile();
		} catch (Exception e) {}
	}

	private
	void
	delete ()
	{
		ctrFile.delete();
	}
	
	private
	void
	exit()
	{
		try {
			executeExit.execute();
		} catch (Exception e) {
			Outside.err(this, "exit()", e);
		}
	}
	
	private Timer timer;
	private TimerTask task1;
	private TimerTask task2;
	private File ctrFile;
	private boolean initial;	
}
