import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//handles .asciiz 
class Asciiz extends Directive {
    private ArrayList<String> strings;
    
    Asciiz(String line, 
		 int address, 
		 String label, 
		 String opcode, 
		 String rest) {
	super(line, address, label, opcode);
	strings = new ArrayList<String>();
	parseAsciiz(rest);
    }

    public String toString() {
	String rv = "";
	if (label != null) rv += label + ":\t";
	else rv += "\t";
	rv += opcode + "\t";
	int i = 0;
	while (i < strings.size() - 1) 
	    rv += "\"" + strings.get(i++) + "\", ";

	rv += "\"" + strings.get(i) + "\"";
	rv += "\t" + comment;
	return rv;
    }

    //asciiz "..." [, "..."]*
    //adds strings that may or may not be backslash encoded.
    public void parseAsciiz(String rest) 
    {
	String string = "\\A\\s*" + "\\\"([^\\\"]+)\\\"";
	String end = "((\\A\\s*;.*$)|(\\A\\s*$))";
	Pattern string_p = Pattern.compile(string);
	Pattern comma_p = Pattern.compile("\\A\\s*,\\s*");
	Pattern eol_p = Pattern.compile(end);
	Matcher m = string_p.matcher(rest);
	
	// This consumes rest piece by piece: a quoted string, then either end of line or a comment
	// (which returns), or else a comma before the next string.
	while (true) {
	    //get the beginning double quote and string:
	    if (! m.find())
		new ErrorMessage("Invalid ascizz: " + line);

	    String str = m.group(1);
	    strings.add(str);
	    // The extra 1 is the terminating zero byte, which encode writes as "00". A backslash escape
	    // is two source characters but one byte.
	    numBytes += str.replaceAll("\\\\.", ".").length() + 1;
	    rest = rest.substring(m.end());
	    //see if this is the end of the list
	    m = eol_p.matcher(rest);
	    if (m.find()) {
		comment = m.group(1);
		return;
	    }
	    
	    //get the comma
	    m = comma_p.matcher(rest);
	    if (! m.find())
		new ErrorMessage("Invalid asciiz: " + line);

	    rest = rest.substring(m.end());
	    m = string_p.matcher(rest);
	}
    }

    private String encodeAddress(int address) {
	// Left-pads to 8 hex digits, e.g. 0x200 becomes "00000200".
	String hex = "0000000" + Integer.toHexString(address);
	return hex.substring(hex.length()-8, hex.length());
    }
    
    public String encode() {
	int ptr = address;
	String encoded = "";
	
	// Each string gets its own line: its address, its bytes, the "00" terminator, then a # comment
	// with the source text.
	for (int i = 0; i < strings.size(); i++) {
	    String string = strings.get(i);
	    byte[] array = string.getBytes();
	    String buf = ""; //encoded string in chars
	    comment = "\"";

	    //add address
	    encoded += encodeAddress(ptr) + ": ";
	    
	    for (int j = 0; j < string.length(); j++) {
		// A doubled backslash becomes one backslash byte. Any other backslash escape goes through
		// getEscapeEncoding. Both consume two source characters, hence j++.
		if (array[j] == '\\' && array[j+1] == '\\'){
		    buf = "00" + Integer.toHexString(array[j]);
		    comment += string.substring(j, j+2);
		    j++;
		}
		else if (array[j] == '\\') {
		    buf = "00" + getEscapeEncoding(array[j+1]);
		    comment += string.substring(j, j+2);
		    j++;
		}
		else {
		    buf = "00" + Integer.toHexString(array[j]);
		    comment += string.substring(j, j+1);
		}
		// Keep the last two hex digits. The "00" prefix pads small values, e.g. 0x9 gives "009",
		// then "09".
		buf = buf.substring(buf.length()-2, buf.length());
		encoded += buf;
	    }
	    
	    //add zeroes for null character at end of string
	    encoded += "00\t#" + comment + "\"";

	    if (i < strings.size() - 1)
		encoded += "\n";
	    
	    // The next string starts right after this one's zero byte.
	    ptr += string.replaceAll("\\\\.", ".").length() + 1; //1 for zero bits at end
	}
	
	return encoded;
    }
    
    /**
     * \n, \t, \r and \0 are mapped. Any other escaped character stands for itself.
     */
    String getEscapeEncoding(byte b) {
	if (b == 'n')
	    return "0a";
	else if (b == 't')
	    return "09";
	else if (b == 'r')
	    return "0d";
	else if (b == '0')
	    return "00";
	else
	    return Integer.toHexString(b);
    }
 }
