package gus05.entity.gus.graphic.panel.form1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * A form: one row per registered component, its label on the left.
 * */
public class Form1 implements Entity,Graphic,Register
{
//for dependency info
public String getName(){ return "gus.graphic.panel.form1"; }
public String getCreationDate(){ return "2026.12.17"; }
//fields
private JPanel panel=new JPanel(new GridBagLayout());
private int rows;
//graphic
//========================================================================//
public JComponent gui()
{
	return panel;
}
//register: key = label, value = component of that row
//========================================================================//
public void register(String key,Object value)throws Exception
{
	GridBagConstraints c=new GridBagConstraints();
	c.gridy=rows++;
	c.insets=new Insets(2,2,2,2);
	c.anchor=GridBagConstraints.WEST;
	panel.add(new JLabel(key),c);
	c.gridx=1;
	c.weightx=1;
	c.fill=GridBagConstraints.HORIZONTAL;
	panel.add((JComponent)value,c);
}
}
