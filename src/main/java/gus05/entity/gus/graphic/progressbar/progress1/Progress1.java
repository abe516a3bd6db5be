package gus05.entity.gus.graphic.progressbar.progress1;

import gus05.framework.core.Entity;
import gus05.framework.features.Execute;
import gus05.framework.features.Graphic;
import gus05.framework.features.Register;

import javax.swing.JComponent;
import javax.swing.JProgressBar;

/*
 * A progress bar: register("size", length) starts it again, -1 for an unknown length;
 * each execute() moves it one step.
 * */
public class Progress1 implements Entity,Graphic,Register,Execute
{
//for dependency info
public String getName(){ return "gus.graphic.progressbar.progress1"; }
public String getCreationDate(){ return "2026.12.17"; }
//fields
private JProgressBar bar=new JProgressBar();
//graphic
//========================================================================//
public JComponent gui()
{
	return bar;
}
//register
//========================================================================//
public void register(String key,Object value)throws Exception
{
	if(key.equals("size"))
	{
		int size=Integer.parseInt((String)value);
		bar.setIndeterminate(size<0);
		bar.setMaximum(Math.max(size,0));
		bar.setValue(0);
		return;
	}
	throw new Exception("Unknown key: "+key);
}
//execute: one step
//========================================================================//
public void execute()throws Exception
{
	bar.setValue(bar.getValue()+1);
}
}
