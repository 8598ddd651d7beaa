import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing jr and jalr instructions
	@param opcode - the type of jump for this object
	@param target address stored in sourceR
	@param comment - the comment part of an instruction, or null.
*/
class JumpR extends Itype
{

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
		str = str + "r" + sourceR;
		str = str + "\t" + comment;
		return str;
	}

	JumpR(String line, int address, String label, String opcode, String operands) {
        	super(line, address, label, opcode);
		parseJumpR(operands);
	}

    	/** parse a jump register instruction
		@param str: string representing remaining parts of instruction 
		after opcode in .s file
		@return void, but sets values of fields of the object
    	*/
    	private void parseJumpR(String str)
    	{
		// looking for form: rX
	
		// The target address is held in a register
		String RE="\\A\\s*[r|R]([0-9]+)((\\s*;.*$)|(\\s*$))";

		// Only an integer register is taken. Group 2 keeps the ending, including its leading
		// spaces.
		Pattern pt = Pattern.compile(RE);
		Matcher match = pt.matcher(str);

		if (match.find()) {
	  		// Only sourceR is set; destR and immed stay 0. For example, jr r31 encodes as
	  		// 0x4be00000.
	  		sourceR = Integer.parseInt(match.group(1));
			comment = match.group(2);
		} else {
	  		System.out.println("Improperly formed " + opcode + " instruction: " + str);
	  		// A malformed operand ends the program.
	  		System.exit(1);
		}
    	} 
}
