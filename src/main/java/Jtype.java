import java.io.IOException;
import java.io.PrintWriter;

/** base class for all Jump type instructions,
	j and jal. These instructions include a
	6-bit opcode and a 26 bit RELATIVE label address.
*/
class Jtype extends Instruction
{
	private static class JtypeInstr {
		String opcode;
		int opcodeNo;

		JtypeInstr(String opcode, int number) {
			this.opcode = opcode;
			this.opcodeNo = number;
		}
	}

	/** print out J type instructions to a file separated by tabs */
	public static void printJtypes(String filename) {
		try {
			PrintWriter writer = new PrintWriter(filename, "UTF-8");
			for (int i = 0 ; i < instructs.length; i++) {
				// The opcode number prints in decimal.
				writer.println(instructs[i].opcode + "\t" + instructs[i].opcodeNo);
			}
			writer.close();
		}
		catch (IOException x) {
			new ErrorMessage("Can not write to file " + filename);
		}
	}

	/**
	 * This table drives isJtype, getOpcodeEncoding and printJtypes.
	 */
	static JtypeInstr instructs[] = {	new JtypeInstr("j", 0x2),
						new JtypeInstr("jal", 0x3) }; 

	protected int address;
	protected String label;
	protected String opcode;
	protected int immed;
	protected String comment;
	protected String line;

	/** constructor */
	Jtype(String line, int address, String label, String opcode) {
		// immed keeps its default 0 until a subclass sets it before encoding.
		this.line = line;
		this.address = address;
		this.label = label;
		this.opcode = opcode;
	}

	/** return true if instruction is a jump */
	public static boolean jumpInstr(String opcode) {
		return opcode.equals("j") || opcode.equals("jal");
	}

	/** returns true if opcode matches one of the supported JType instructions */
	public static boolean isJtype(String opcode) {

		for (int j = 0; j < instructs.length; j++) {
			if (opcode.equals(instructs[j].opcode))
				return true;
		}
		return false;
	}

	/** reformat the stored information to an integer value, which is
	    the binary encoding as defined in the J-type format.
	*/
    	public String encode() 
    	{
		int opcodeEnc;
		opcodeEnc = getOpcodeEncoding();
		// The opcode takes the top 6 bits and the offset the low 26, masked so a negative offset
		// keeps its two's complement bits. For example, j with immed -8 gives 0x0bfffff8.
		int code = opcodeEnc << 26 | immed & 0x03ffffff;

		// Addresses and codes are padded to eight hex digits.
		String addrHex = "0000000" + Integer.toHexString(this.address);
		String codeHex = "0000000" + Integer.toHexString(code);
		addrHex = addrHex.substring(addrHex.length()-8, addrHex.length());
		codeHex = codeHex.substring(codeHex.length()-8, codeHex.length());
		String retStr = addrHex + ": " + codeHex;
		retStr += ("\t#" + line);
	
		return retStr;
    	}

	/** given the instructions (opcode), return the appropriate encoding */
	private int getOpcodeEncoding() {
		for (int i = 0; i < instructs.length; i++) {
			if (this.opcode.equals(instructs[i].opcode)) {
				return instructs[i].opcodeNo;
			}
		}
		// An unknown opcode encodes as 0.
		return 0;
	}		
}
