package gus05.entity.gus.ling.language.iconmap;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.features.Provide;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Donne une map des codes de langue associés à leur icône de drapeau.
 * Les icônes sont lues dans la map d'icônes en resource (clés "FLAG_xx").
 */
public class LanguageIconMap
     implements Entity, Provide
{
    @Override
    public String getName()
    {
        return "gus.ling.language.iconmap";
    }

    @Override
    public String getCreationDate()
    {
        return "2006.11.15";
    }
    
    private Map iconMap = (Map)Outside.resource(this, "iconMap");
        
    public LanguageIconMap() throws Exception
    {
        
    }

    private HashMap map;
    
    @Override
    public Object provide() throws Exception
    {
        // Built on the first call only. Later calls return the same map, so later changes to the
        // resource map are not seen.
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
                // Drops the five-character "FLAG_" prefix, so "FLAG_fr" maps "fr" to its icon.
                // Keys without the prefix are ignored.
                String lang = key.substring(5, key.length());
                Icon icon = (Icon)iconMap.get(key);
                map.put(lang, icon);
            }
        }
    }
}
