/*
 * Shows the current connection state as a label whose icon, text and colour switch between an
 * online look and an offline look. The label is built once and updated in place. The constructor
 * sets the first state, then registers this object as a listener on the watching service, so each
 * event that service fires reruns the same update. The state itself is the boolean answer of the
 * service's filter call, read again on every update.
 */
package gus05.entity.gus.watching.online.label;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.core.Service;
import gus05.framework.features.Graphic;
import gus05.framework.resources.IconProvider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class OnlineLabel implements Entity, Graphic, ActionListener
{
public String getName(){ return "gus.watching.online.label"; }
public String getCreationDate(){ return "2007.10.19"; }
/**
 * This one service supplies both the online state and the change events.
 */
private Service onlineWatching=Outside.service(this,"gus.watching.online");
private IconProvider iconProvider=(IconProvider)Outside.resource(this,"app.gui.icons");
private JLabel label;
/**
 * Field initializers run in declaration order, so iconProvider is already set when these two icon
 * lookups use it.
 */
private Icon icon_online=iconProvider.getIcon("WEB_online");
private Icon icon_offline=iconProvider.getIcon("WEB_offline");
//new
//========================================================================//
public OnlineLabel()throws Exception
{
	label=new JLabel();
	// Sets the icon and text before any event arrives, so the label is never shown empty.
	updateLabel();
	//automatically update when the connection status changes
	onlineWatching.addActionListener(this);
}
//graphic
//========================================================================//
public JComponent gui()
{
	return label;
}
//listener -> updates the label if the online state has changed
//========================================================================//
public void actionPerformed(ActionEvent event)
{
	// The event's content is ignored and the state is read again from the service, so any event
	// just triggers a refresh.
	updateLabel();
}
//private
//========================================================================//
private void updateLabel()
{
	try
	{
		// A true result from filter with a null argument counts as online. If this call throws,
		// the label keeps its previous look and the error is reported instead.
		if(onlineWatching.filter(null))
		{
			label.setIcon(icon_online);
			label.setText("online");
			label.setForeground(Color.BLUE);
		}
		else
		{
			label.setIcon(icon_offline);
			label.setText("offline");
			label.setForeground(Color.GRAY);
		}
	}
	catch(Exception e){ Outside.err(this,"updateLabel()",e); }
}
}
