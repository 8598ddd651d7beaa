/*
 * Parses an ALU instruction with operands rD, rS, operand, where the operand is a signed decimal
 * literal or a symbol name. A literal goes straight into immed. A symbol is kept in name and
 * replaced by its SymbolTable address only in encode, after the first pass has recorded every
 * label.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//handles ALU instructions with an immediate operand, given as a number or a symbol
class ALUImmed extends Itype {
    String name = null;
    
    public String toString() {
	String rv = "";
	if (label != null) rv += label + ":\t";
	else rv += "\t";
	rv += opcode + "\t";
	rv += "r" + destR + ", r" + sourceR + ", " + immed;
	rv += "\t" + comment;
	return rv;
    }

    ALUImmed(String line, 
		int address, 
		String label, 
		String opcode, 
		String rest) {
	super(line, address, label, opcode);
	parseAluImmed(rest);
    }

    private void parseAluImmed(String rest) {
	Pattern p1 = Pattern.compile("\\A[r|R]([0-9]+),\\s*[r|R]([0-9]+),\\s*(-{0,1}[0-9]+)((\\s*;.*$)|(\\s*$))");
	Pattern p2 = Pattern.compile("\\A[r|R]([0-9]+),\\s*[r|R]([0-9]+),\\s*([a-zA-Z][a-zA-Z0-9]*)((\\s*;.*$)|(\\s*$))");
	Matcher m1 = p1.matcher(rest);
	Matcher m2 = p2.matcher(rest);
	// The literal form is tried first, so "r1, r2, -4" yields immed -4; the symbol form must start
	// with a letter.
	if (m1.find()) {
	    destR = Integer.parseInt(m1.group(1));
	    sourceR = Integer.parseInt(m1.group(2));
	    immed = Integer.parseInt(m1.group(3));
	    comment = m1.group(4);
	}
	else if (m2.find()) {
	    destR = Integer.parseInt(m2.group(1));
	    sourceR = Integer.parseInt(m2.group(2));
	    name = m2.group(3);
	    comment = m2.group(4);
	}
	else {
	    System.out.println("Improperly formed " + opcode + " instruction: " + rest);
	    System.exit(1);
	}
    }

    public String encode() {
	if (name != null)
	    immed = SymbolTable.getInstance().getAddress(name);

	return super.encode();
    }
}
