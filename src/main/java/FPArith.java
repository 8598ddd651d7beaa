/*
 * Parses a three-register floating-point instruction, "fD, fS1, fS2", into destR, sourceR1 and
 * sourceR2 of Rtype, and keeps any trailing ";" comment for toString. A malformed operand list
 * prints a message and exits with status 1, so a constructed object always has all three registers
 * set.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//handles floating point arithmetic instructions
class FPArith extends Rtype {

    public String toString() {
	String rv = "";
	if (label != null) rv += label + ":\t";
	else rv += "\t";
	rv += opcode + "\t";
	rv += "f" + destR + ", f" + sourceR1 + ", f" + sourceR2;
	rv += "\t" + comment;
	return rv;
    }

    FPArith(String line, 
	    int address, 
	    String label, 
	    String opcode, 
	    String rest) {
	super(line, address, label, opcode);
	parseFPArith(rest);
    }

    private void parseFPArith(String rest) {
	Pattern p = Pattern.compile("\\A\\s*[f|F]([0-9]+),\\s*[f|F]([0-9]+),\\s*[f|F]([0-9]+)((\\s*;.*$)|(\\s*$))");
	Matcher m = p.matcher(rest);
	if (m.find()) {
	    destR = Integer.parseInt(m.group(1));
	    sourceR1 = Integer.parseInt(m.group(2));
	    sourceR2 = Integer.parseInt(m.group(3));
	    comment = m.group(4);
	}
	else {
	    System.out.println("Improperly formed " + opcode + " instruction: " + rest);
	    System.exit(1);
	}
    }
}
