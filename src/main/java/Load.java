import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing load instructions, eg.
        lb, lh, lw, lbu, lhu, lf, ld
	Allows either labels or absolute 
	addresses and constant values.
	@param sourceR - source register
	@param destR - register to be loaded
	@param name - when loading constant values or using label addresses
	@param immed - when loading from an numeric address
	@param comment - the comment part of an instruction, or null.
*/
class Load extends Itype
{
	private String name = null;
	public String toString() {
		String regCode ="f";

		// The register letter is chosen the same way as in parsing, so output stays parseable.
		if (Itype.loadIntInstr(opcode)) {
			regCode = "r";
		}

		String str;

		if (label != null) {
			str = label + ":\t";
		}
		else {
			str = "\t";
		}

		// print opcode
		str = str + opcode + "\t";

		// A null name means the offset form was parsed.
		if (name == null) {
	  		str = str + regCode + destR + ", " + immed +
				"(r" + sourceR + ")";
		} else {
	  		str = str + regCode + destR + ", " + name;
		}
		str = str + "\t" + comment;
		return str;
	}

	Load(String line, int address, String label, String opcode, String operands) {
        	super(line, address, label, opcode);
		parseLoad(operands);
	}

    	/** use the symbol table to lookup and specify the
		label name in the encoded instruction
    	*/
    	public String encode() 
    	{

		if (name != null) {
			// In the label form, immed becomes the label's absolute address with sourceR left at
			// 0. Itype.encode keeps only its low 16 bits.
			this.immed = SymbolTable.getInstance().getAddress(name);
		}
		return super.encode();
    	}

    	/** parse a load instruction
		@param str: string representing remaining parts of instruction 
		after opcode in .s file
		@return void, but sets values of fields of the object
    	*/
    	private void parseLoad(String str)
    	{
		// looking for form:
		// lxxx rD, immed(rS) or
		// lxxx rD, label as named constant or
		// lxxx rD, label as a variable pointer
		 
		// destination is an integer
		String regexIntD = "\\A\\s*[r|R]([0-9]+),";

		// destination is float point
		String regexFloatD = "\\A\\s*[f|F]([0-9]+),";

		// destination register
		String destRegRE = regexFloatD;
		// Integer loads need an r destination, while lf and ld need an f destination.
		if (Itype.loadIntInstr(this.opcode))
			destRegRE = regexIntD;

		// immediate base source register
		String baseRegRE = "\\s*(-{0,1}[0-9]*)"+"\\s*\\([r|R]([0-9]+)\\)";

		// a label name: a letter followed by letters or digits
		String nameChars = "([a-zA-Z][a-zA-Z0-9]*)";

		// Only spaces followed by comment or be followed by nothing
		String endOfLine = "((\\s*;.*$)|(\\s*$))";

		// dest reg  immed reg
		String immedOffsetTermRE = destRegRE + baseRegRE + endOfLine;

		// dest reg  label_name
		String nameTermRE = destRegRE + "\\s*" + nameChars +  endOfLine;

		Pattern ptOffsetTerm = Pattern.compile(immedOffsetTermRE);
		Pattern ptNameTerm = Pattern.compile(nameTermRE);

		// Make matches with 'str'
		Matcher matchOffset = ptOffsetTerm.matcher(str);
		Matcher matchName = ptNameTerm.matcher(str);

		// look for a numeric value on the front of the string.
		if (matchOffset.find()) {
	  		destR = Integer.parseInt(matchOffset.group(1));
	  		immed = matchOffset.group(2).isEmpty() ? 0 : Integer.parseInt(matchOffset.group(2));
	  		sourceR = Integer.parseInt(matchOffset.group(3));
			// The comment is group 4 here but group 3 in the name form, which has one capture
			// fewer.
			comment = matchOffset.group(4);
		} else if (matchName.find()) {
	  		destR = Integer.parseInt(matchName.group(1));
	  		this.name = matchName.group(2);
			comment = matchName.group(3);
		} else {
	  		System.out.println("Improperly formed " + opcode + " instruction: " + str);
	  		// A malformed operand ends the program.
	  		System.exit(1);
		}
    	} 
}
