package gus05.framework.features;

import java.awt.event.ActionListener;
import java.util.List;

/** Tells its listeners of its events, each an ActionEvent whose command names the event. */
public interface Support
{
    public void addActionListener(ActionListener listener);
    public void removeActionListener(ActionListener listener);
    public List listeners();
}
