/*
 * Builds, on the first call to provide, a map from language code to Locale using the "FLAG_" keys
 * of the icon map resource, and returns that same map on every later call.
 */
package gus05.entity.gus.ling.language.localemap;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Provide;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Donne une map des codes de langue associés à leur Locale,
 * à partir des clés "FLAG_xx" de la map d'icônes en resource.
 */
public class LanguageLocaleMap
     implements Entity, Provide
{
    @Override
    public String getName()
    {
        return "gus.ling.language.localemap";
    }

    @Override
    public String getCreationDate()
    {
        return "2008.10.17";
    }
    
    private Map iconMap = (Map)Outside.resource(this, "iconMap");
        
    public LanguageLocaleMap() throws Exception
    {
        
    }

    private HashMap map;
    
    @Override
    public Object provide() throws Exception
    {
        if(map == null)
        {
            initMap();
        }
        return map;
    }
    
    private void initMap()
    {
        map = new HashMap();
        
        for(String key : (Set<String>)iconMap.keySet())
        {
            if(key.startsWith("FLAG_"))
            {
                // Strips the five-character "FLAG_" prefix, so "FLAG_de" yields key "de" mapped to
                // a Locale for that language; keys without the prefix are ignored.
                String lang = key.substring(5, key.length());
                Locale locale = new Locale(lang);
                map.put(lang, locale);
            }
        }
    }
}
