package gus05.entity.gus.web.url.textfield1;

import gus05.framework.core.Entity;
import gus05.framework.features.Graphic;
import gus05.framework.features.Provide;

import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JTextField;

/*
 * A text field for a URL.
 * */
public class UrlTextField1 implements Entity,Graphic,Provide
{
//for dependency info
public String getName(){ return "gus.web.url.textfield1"; }
public String getCreationDate(){ return "2026.12.17"; }
//fields
private JTextField field=new JTextField();
//graphic
//========================================================================//
public JComponent gui()
{
	return field;
}
//provide: the text as a URL; a text that is no URL throws
//========================================================================//
public Object provide()throws Exception
{
	return new URL(field.getText().trim());
}
}
