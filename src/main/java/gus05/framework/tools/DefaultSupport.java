/*
 * Keeps a list of ActionListeners and, through send, calls each one with an ActionEvent carrying
 * the given command, giving entities a ready-made Support.
 */
package gus05.framework.tools;

import gus05.framework.features.Support;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DefaultSupport implements Support
{
    private Vector listeners = new Vector();

    /**
     * Vector.add keeps duplicates, so a listener added twice is called twice per send.
     */
    public void addActionListener(ActionListener listener) { listeners.add(listener); }
    public void removeActionListener(ActionListener listener) { listeners.remove(listener); }
    /**
     * Returns the live Vector itself, so changes made through it change who receives later events.
     */
    public List listeners() { return listeners; }

    /** Fires an ActionEvent with this command to each listener. */
    public void send(Object source, String command)
    {
        ActionEvent event = new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command);
        // Loops over a copy, so a listener that adds or removes listeners while handling the event
        // cannot break the iteration.
        for (Object listener : new ArrayList(listeners))
            ((ActionListener) listener).actionPerformed(event);
    }
}
