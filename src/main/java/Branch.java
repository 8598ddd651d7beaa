/*
 * Parses a conditional branch of the form rS, label and turns it into an Itype whose immediate is
 * a byte offset. The target label is resolved only in encode, after the first pass has filled the
 * SymbolTable.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//handles beqz and bnez
class Branch extends Itype {
    private String target = null;

    public String toString() {
	String rv = "";
	if (label != null) rv += label + ":\t";
	else rv += "\t";
	rv += opcode + "\t";
	rv += "r" + sourceR + ", " + target;
	if (comment != null)
	    rv += "\t" + comment;
	return rv;
    }

    Branch(String line, 
		   int address, 
		   String label, 
		   String opcode, 
		   String rest) {
	super(line, address, label, opcode);
	parseBranch(rest);
    }

    private void parseBranch(String rest) {
	Pattern p = Pattern.compile("\\A[r|R]([0-9]+),\\s*([a-zA-Z][a-zA-Z0-9]*)((\\s*;.*$)|(\\s*$))");
	Matcher m = p.matcher(rest);
	if (m.find()) {
	    target = m.group(2);
	    sourceR = Integer.parseInt(m.group(1));
	    comment = m.group(3);
	}
	else {
	    System.out.println("Improperly formed " + opcode + " instruction: " + rest);
	    System.exit(1);
	}
    }

    public String encode() {
	// The offset is relative to the next instruction: a target at 0x20 branched from 0x10 gives
	// 0x20 - 0x10 - 4 = 12.
	immed = SymbolTable.getInstance().getAddress(target)  - address - 4;
	return super.encode();
    }
}
