/*
 * Parses a two-operand floating-point register instruction, "fD, fS", into the destR and sourceR1
 * fields of Rtype, keeping any trailing ";" comment for toString; input that does not match prints
 * a message and exits with status 1.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//handles conversions between fp registers
class Convert extends Rtype {
    
    public String toString() {
	String rv = "";
	if (label != null) rv += label + ":\t";
	else rv += "\t";
	rv += opcode + "\t";
	rv += "f" + destR + ", f" + sourceR1;
	rv += "\t" + comment;
	return rv;
    }

    Convert(String line, 
	    int address, 
	    String label, 
	    String opcode, 
	    String rest) {
	super(line, address, label, opcode);
	parseConvert(rest);
    }

    private void parseConvert(String rest) {
	Pattern p = Pattern.compile("\\A\\s*[f|F]([0-9]+),\\s*[f|F]([0-9]+)((\\s*;.*$)|(\\s*$))");
	Matcher m = p.matcher(rest);
	if (m.find()) {
	    destR = Integer.parseInt(m.group(1));
	    sourceR1 = Integer.parseInt(m.group(2));
	    comment = m.group(3);
	}
	else {
	    System.out.println("Improperly formed " + opcode + " instruction: " + rest);
	    System.exit(1);
	}
    }
}
