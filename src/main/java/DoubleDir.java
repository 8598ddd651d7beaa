/*
 * Parses a .double directive holding one or more comma-separated numbers, stores them as Double
 * values and sizes the data at 8 bytes each. Parsing repeats number, then end of line or comment,
 * then comma, and exits through ErrorMessage on a malformed list. encode later writes one line per
 * value: its 8-hex-digit address, the 16 hex digits of its IEEE 754 bits and the value as a
 * comment.
 */
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//handles .double 
class DoubleDir extends Directive {
    private ArrayList<Double> numbers;
    
    DoubleDir(String line, 
	      int address, 
	      String label, 
	      String opcode, 
	      String rest) {
	super(line, address, label, opcode);
	numbers = new ArrayList<Double>();
	parseDoubleDir(rest);
    }

    public String toString() {
	String rv = "";
	if (label != null) rv += label + ":\t";
	else rv += "\t";
	rv += opcode + "\t";
	int i = 0;
	while (i < numbers.size() - 1) 
	    rv += numbers.get(i++) + ", ";

	rv += numbers.get(i);
	rv += "\t" + comment;
	return rv;
    }

    //double(float [,float])* \n
    public void parseDoubleDir(String rest) 
    {
	// A number is any run of characters but a comma or semicolon, handed to Double.parseDouble.
	String numberPattern = "\\A\\s*" + "([^,;]+)";
	String end = "((\\A\\s*;.*$)|(\\A\\s*$))";
	Pattern number_p = Pattern.compile(numberPattern);
	Pattern comma_p = Pattern.compile("\\A\\s*,\\s*");
	Pattern eol_p = Pattern.compile(end);
	Matcher m = number_p.matcher(rest);
	
	while (true) {
	    //get the number
	    if (! m.find())
		new ErrorMessage("Invalid float: " + line);

	    String str = m.group(1);
	    numbers.add(Double.parseDouble(str));
	    numBytes += 8;
	    // The number pattern stops only at a comma or semicolon, so what remains starts with one
	    // of them or is empty; Double.parseDouble ignores the trailing spaces the match may
	    // include.
	    rest = rest.substring(m.end());
	    //see if this is the end of the list
	    m = eol_p.matcher(rest);
	    if (m.find()) {
		comment = m.group(1);
		return;
	    }
	    else
		System.out.println(rest + "does not match end");
	    
	    //get the comma
	    m = comma_p.matcher(rest);
	    if (! m.find())
		new ErrorMessage("No comma, Invalid word: " + line);

	    rest = rest.substring(m.end());
	    m = number_p.matcher(rest);
	}
    }

    private String encodeAddress(int address) {
	String hex = "0000000" + Integer.toHexString(address);
	return hex.substring(hex.length()-8, hex.length());
    }
    
    public String encode() {
	int ptr = address;
	String encoded = "";
	
	for (int i = 0; i < numbers.size(); i++) {
	    Double number = numbers.get(i);
	    Long binaryD = Double.doubleToLongBits(number);
	    String comment = "    \t# " + number;

	    if (i != numbers.size()-1) //add \n
		comment += "\n";
	    
	    //add address
	    String ptrStr = encodeAddress(ptr);
	    // Example: 1.0 has bits 0x3ff0000000000000, so at address 0x200 the line reads "00000200:
	    // 3ff0000000000000" followed by the comment.
	    String hex = "0000000000000000" + Long.toHexString(binaryD);
	    hex = hex.substring(hex.length() - 16, hex.length());
	    encoded += ptrStr + ": " + hex + comment;
	    ptr += 8;
	}

	return encoded;
    }
 }
