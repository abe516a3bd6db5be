/*
 * Resolves a spec string into text through the "app.lingstring" string provider fetched in the
 * constructor. A string with no '[' is looked up whole as a single id. Otherwise each bracketed
 * segment is replaced by the provider's text for the id inside the brackets, and the literal text
 * around the segments is copied unchanged.
 */
package gus05.entity.gus.ling.lingstring1;

import gus05.framework.core.Entity;
import gus05.framework.core.Outside;
import gus05.framework.resources.StringProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The string parser.
 * 
 */


public class LingString1 implements Entity, StringProvider {

    public String getName() {return "gus.ling.lingstring1";}

    public String getCreationDate() {return "2007.10.28";}

    /**
     * Group 1 captures the text between a '[' and the next ']'. DOTALL lets that text span line
     * breaks. An unmatched '[' or empty "[]" is not matched and stays literal.
     */
    private Pattern pattern = Pattern.compile("\\[([^\\]]+)\\]", Pattern.DOTALL);
    
    private StringProvider provider;

    // -------------------------------------------------------------------------------------------------------------

    private String ling(String id) {
	return provider.getString(id);
    }

    // -------------------------------------------------------------------------------------------------------------

    public LingString1() throws Exception {
	provider = (StringProvider) Outside.resource(this, "app.lingstring");
    }

    // =============================================================================================================
    // StringProvider interface
    // =============================================================================================================

    public String getString(String specString) {
	if (!specString.contains("["))
	    return ling(specString);
	Matcher matcher = pattern.matcher(specString);
	// base is the index just past the previous match, so the next append copies only the literal
	// text since then.
	int base = 0;
	StringBuilder builder = new StringBuilder();
	// Example: "Hi [a], [b]!" becomes "Hi " + ling("a") + ", " + ling("b") + "!".
	while (matcher.find()) {
	    builder.append(specString.substring(base, matcher.start()));
	    String specId = matcher.group(1);
	    String content = ling(specId);
	    builder.append(content);
	    base = matcher.end();
	    }
	// Copies whatever follows the last match, or the whole string if '[' appeared but no segment
	// matched.
	builder.append(specString.substring(base, specString.length())); // end-of-string fragment
	return builder.toString();
    }

}
