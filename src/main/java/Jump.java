import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing j and jal instructions
	stores most of the instruction information, and can
	be used to convert to binary format if a symbol
	table is provided.
	@param opcode - the type of jump for this object
	@param name - the symbolic label
*/
class Jump extends Jtype
{
	String name;
	
	public String toString() {
		String str;

		if (label != null) {
			str = label + ":\t";
		}
		else {
			str = "\t";
		}

		// print opcode
		str = str + opcode + "\t";
		str = str + name;

		if (comment != null) {
			str = str + "\t" + comment;
		}
		return str;
	}

	Jump(String line, int address, String label, String opcode, String operands) {
        	super(line, address, label, opcode);
		comment = null;
		parseJump(operands);
	}

    	/** use the symbol table to lookup and specify the
		label name in the encoded instruction, as an offset
		from the following instruction
    	*/
    	public String encode() 
    	{
		// The offset is relative to the next instruction. For example, a jump at 0x100 to a label
		// at 0x200 gives 0x200 - 0x100 - 4 = 0xfc, and a label before the jump gives a negative
		// value. The lookup runs at encode time, so every label must already be in the table.
		this.immed = SymbolTable.getInstance().getAddress(name) - address - 4;
		return super.encode();
    	}

    	/** parse a jump instruction (j or jal)
		@param str: string representing remaining parts of instruction 
		after opcode in .s file
		@return void, but sets values of fields of the object
    	*/
    	private void parseJump(String str)
    	{
		// looking for form: label

		// Only spaces followed by comment or be followed by nothing
		String endOfLine = "((\\s*;.*$)|(\\s*$))";
	
		// A label name: a letter followed by letters or digits
		String nameChars = "([a-zA-Z][a-zA-Z0-9]*)";
	
		// A return address specified as a symbolic label
		String jumpTermRE = "\\A\\s*" + nameChars + endOfLine;
	
		// Labels must start with a letter and contain only letters and digits.
		Pattern ptJump = Pattern.compile(jumpTermRE);
	
		// Make matches with 'str'
		Matcher matchJump = ptJump.matcher(str);
	
		// look for a symbolic branch address on the front of the string.
		if (matchJump.find()) {
	  		this.name = matchJump.group(1);
			// Group 2 is the whole ending, so after a parse the comment is whitespace or a
			// comment, never null.
			this.comment = matchJump.group(2);
		} else {
	  		System.out.println("Improperly formed " + opcode + " instruction: " + str);
	  		// A malformed operand ends the program.
	  		System.exit(1);
		}
    	} 
}
