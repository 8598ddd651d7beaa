import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing a fake nop instruction.
	@param opcode - the fake nop
	@param comment - the comment part of an instruction, or null.
*/
class Nop extends Rtype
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
		str = str + opcode;

		// The comment is null when no operands were given.
		if (comment != null) {
			str = str + "\t" + comment;
		}
		return str;
	}

	Nop(String line, int address, String label, String opcode, String operands) {
		super(line, address, label, opcode);
		parseNop(operands);
	}

    	/** parse a nop instruction
		@return void, but sets values of fields of the object
    	*/
    	private void parseNop(String str)
    	{
		// Null operands mean nothing followed the opcode, so no comment is set.
		if (str == null)
			return;
		
		// looking for form:
		// nop ; a comment

		Pattern ptNop = Pattern.compile( "\\A((\\s*;.*$)|(\\s*$))");

		// Only whitespace or a comment may follow; any operand text ends the program.
		Matcher match = ptNop.matcher(str);

		if (match.find()) {
			comment = match.group(1);
		} else {
	  		System.out.println("Improperly formed " + opcode + " instruction: " + str);
	  		System.exit(1);
		}
    	} 
}
