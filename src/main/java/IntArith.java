import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing integer arithmetic operations, e.g., mult,
	add, sub. 
	We do not use a separate class for each different operation,
	because we would need separate parsing or printing routines,
	and some classes would have few or even no instances.
	@param opcode - the opcode for the arithmetic operation
	@param sourceR1 - first source operand
	@param sourceR2 - second source operand
	@param destR - destination operand
	@param comment - the comment part of an instruction, or null.
*/
class IntArith extends Rtype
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

		// Destination prints first, matching the parse order destR, sourceR1, sourceR2.
		str = str + "r" + destR + ", r" + sourceR1 + ", r" + sourceR2;
		str = str + "\t" + comment;
		return str;
	}

	IntArith(String line, int address, String label, String opcode, String operands) {
        	super(line, address, label, opcode);
		parseIntArith(operands);
	}

    	/** parse an integer arithmetic instruction
		@return void, but sets values of fields of the object
    	*/
    	private void parseIntArith(String str)
    	{
		// looking for form: rX, rY, rZ
		String regex =	"\\A\\s*[rRfF]([0-9]+),"+
			  	"\\s*[frRF]([0-9]+),"+
			  	"\\s*[fFrR]([0-9]+)((\\s*;.*$)|(\\s*$))";
		// Any of r, R, f or F is accepted for each register. Group 4 holds the ending: a comment
		// with its leading spaces, or whitespace only.
		Pattern pt = Pattern.compile(regex);
		Matcher match = pt.matcher(str);

		if (match.find()) {
	  		destR = Integer.parseInt(match.group(1));
	  		sourceR1 = Integer.parseInt(match.group(2));
	  		sourceR2 = Integer.parseInt(match.group(3));
	  		comment = match.group(4);
		} else {
	  		System.out.println("parseIntArith");
	  		System.out.println("Improperly formed " + opcode +" instruction: " + str);
	  		// A malformed operand list ends the whole program.
	  		System.exit(1);
		}
    	} 
}
