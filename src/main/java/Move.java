import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing certain move instructions, which
	have the same informational content as an R type instruction.
	We don't include all move instructions here,
	only moves to or from FP registers.
	@param opcode - the opcode for the arithmetic operation
	@param sourceR1 - source operand
	@param destR - destination operand
	@param comment - the comment part of an instruction, or null.
*/
class Move extends Rtype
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

		// This uses the same three-way split as parseMove, so printed and parsed forms agree: movd
		// and movf are fp to fp, movfp2i is fp to integer, and any other opcode is integer to fp.
		if (opcode.equals("movd") || opcode.equals("movf")) {
			str = str + "f" + destR + ", f" + sourceR1;
		}
		else if (opcode.equals("movfp2i")) {
			str = str + "r" + destR + ", f" + sourceR1;
		}
		else {
			str = str + "f" + destR + ", r" + sourceR1;
		}
		str = str + "\t" + comment;
		return str;
	}

	Move(String line, int address, String label, String opcode, String operands) {
		super(line, address, label, opcode);
		parseMove(operands);
	}

    	/** parse a move instruction
		@return void, but sets values of fields of the object
    	*/
    	private void parseMove(String str)
    	{
		// looking for form: fD, fS for fp moves,
		// rD, fS for movfp2i or fD, rS for the other moves

		Pattern ptFpFp = Pattern.compile(
			"\\A\\s*[f|F]([0-9]+),\\s*[f|F]([0-9]+)((\\s*;.*$)|(\\s*$))");
		// This pattern accepts r destination, f source.
		Pattern ptFpInt = Pattern.compile(
			"\\A\\s*[r|R]([0-9]+),\\s*[f|F]([0-9]+)((\\s*;.*$)|(\\s*$))");
		// This pattern accepts f destination, r source.
		Pattern ptIntFp = Pattern.compile(
			"\\A\\s*[f|F]([0-9]+),\\s*[r|R]([0-9]+)((\\s*;.*$)|(\\s*$))");

		Matcher match;
		// The opcode picks the pattern, and an unlisted opcode falls to the f destination, r
		// source form.
		if  (opcode.equals("movd") || opcode.equals("movf")) {
			match = ptFpFp.matcher(str);
		}
		else if (opcode.equals("movfp2i")) {
			match = ptFpInt.matcher(str);
		}
		else {
			match = ptIntFp.matcher(str);
		}

		if (match.find()) {
	  		destR = Integer.parseInt(match.group(1));
	  		// The source goes into sourceR1; sourceR2 is left untouched.
	  		sourceR1 = Integer.parseInt(match.group(2));
			comment = match.group(3);
		} else {
	  		System.out.println("Improperly formed " + opcode + " instruction: " + str);
	  		System.exit(1);
		}
    	} 
}
