import java.io.IOException;
import java.io.PrintWriter;

/** base class for all I-types, as defined in project spec.
	classes that bundle the opcode with the instruction
	format include: Load, Store, ALU (Immed), and Branch.
	You may create your own classes, or may use this
	base class to encode your instruction into binary
	format.
	@param line - the instruction as it appears in a .s file
	@param opcode - the corresponding opcode
	@param sourceR - source register
	@param destR - destination register
	@param immed - this form supports only signed immediate values
	@param comment - the comment part of an instruction, or null.
*/
class Itype extends Instruction
{
	/**
	 * This class pairs a mnemonic with its opcode number.
	 */
	static private class ItypeInstr {
		String opcode;
		int opcodeNo;

		ItypeInstr(String opcode, int number) {
			this.opcode = opcode;
			this.opcodeNo = number;
		}
	}

	/** print out I type instructions to a file separated by tabs */
	public static void printItypes(String filename) {
		try {
			// Both exceptions this constructor may throw are IOExceptions. It creates or truncates
			// the file.
			PrintWriter writer = new PrintWriter(filename, "UTF-8");
			for (int i = 0 ; i < instructs.length; i++) {
				// The opcode number prints in decimal, so lw writes 35.
				writer.println(instructs[i].opcode + "\t" + instructs[i].opcodeNo);
			}
			writer.close();
		}
		catch (IOException x) {
			new ErrorMessage("Can not write to file " + filename);
		}
	}

	/**
	 * This table alone drives isItype, getOpcodeEncoding and printItypes, so a mnemonic added here
	 * is recognized and encoded. Each number must fit in 6 bits.
	 */
	static ItypeInstr instructs[] = {	new ItypeInstr("beqz", 0x4),
						new ItypeInstr("bnez", 0x5),
						new ItypeInstr("addi", 0x8),
						new ItypeInstr("addui", 0x9),
						new ItypeInstr("subi", 0xa),
						new ItypeInstr("subui", 0xb),
						new ItypeInstr("andi", 0xc),
						new ItypeInstr("ori", 0xd),
						new ItypeInstr("xori", 0xe),
						new ItypeInstr("lhi", 0xf),
						new ItypeInstr("trap", 0x11),
						new ItypeInstr("jr", 0x012),
						new ItypeInstr("jalr", 0x13),
						new ItypeInstr("slli", 0x14),
						new ItypeInstr("srli", 0x16),
						new ItypeInstr("srai", 0x17),
						new ItypeInstr("seqi", 0x18),
						new ItypeInstr("snei", 0x19),
						new ItypeInstr("slti", 0x1a),
						new ItypeInstr("sgti", 0x1b),
						new ItypeInstr("slei", 0x1c),
						new ItypeInstr("sgei", 0x1d),
						new ItypeInstr("lb", 0x20),
						new ItypeInstr("lh", 0x21),
						new ItypeInstr("lw", 0x23),
						new ItypeInstr("lbu", 0x24),
						new ItypeInstr("lhu", 0x25),
						new ItypeInstr("lf", 0x26),
						new ItypeInstr("ld", 0x27),
						new ItypeInstr("sb", 0x28),
						new ItypeInstr("sh", 0x29),
						new ItypeInstr("sw", 0x2b),
						new ItypeInstr("sf", 0x2e),
						new ItypeInstr("sd", 0x2f)
					}; 

	protected int address;
	protected String label;
	protected String opcode;
	protected int sourceR;
	protected int immed;
	protected int destR;
	protected String comment;
	protected String line;
	/** constructor */
	Itype(String line, int address, String label, String opcode) {
		this.line = line;
		this.address = address;
		this.label = label;
		this.opcode = opcode;
		// Unset fields encode as 0, and comment stays null until a parser fills it.
		immed  = 0;
		destR = 0;
		sourceR = 0;
		comment = null;
	}

	/** reformat the stored information to an integer value, which is
	    the binary encoding as defined in the I-type format.
	*/
    	public String encode() 
    	{
		int opcodeEnc;
		opcodeEnc = getOpcodeEncoding();
		// The fields are opcode in bits 31-26, sourceR in 25-21, destR in 20-16 and the immediate
		// in the low 16. & binds tighter than |, so only immed is masked, and a negative immediate
		// like -4 becomes 0xfffc. Registers must be 0-31 since they are not masked. For example,
		// addi with sourceR 1, destR 2 and immed 5 gives 0x20220005.
		int code = opcodeEnc << 26 | sourceR << 21 | destR << 16 | immed & 0xffff;

		String addrHex = "0000000" + Integer.toHexString(this.address);
		// Seven zeros plus at least one hex digit give eight or more characters; the last eight
		// are kept.
		String codeHex = "0000000" + Integer.toHexString(code);
		addrHex = addrHex.substring(addrHex.length()-8, addrHex.length());
		codeHex = codeHex.substring(codeHex.length()-8, codeHex.length());
		String retStr = addrHex + ": " + codeHex;
		// The source line follows '#' as a comment in the output.
		retStr += ("\t#" + line);
	
		return retStr;
    	}

	/** return true if instruction is a jump */
	public static boolean jumpInstr(String opcode) {
		return opcode.equals("jr") || opcode.equals("jalr");
	}

	/** return true if instruction is a load immediate */
	public static boolean loadImmedInstr(String opcode) {
		return opcode.equals("lhi");
	}

	/** return true if instruction is a load of a floating point value */
	public static boolean loadFPInstr(String opcode) {
		return opcode.equals("lf") || opcode.equals("ld");
	}

	/** return true if instruction is a load of an integer value */
	public static boolean loadIntInstr(String opcode) {
		return opcode.equals("lb") || opcode.equals("lbu") ||
			opcode.equals("lh") || opcode.equals("lhu") ||
			opcode.equals("lw");
	}

	/** return true if instruction is a store of a floating point value */
	public static boolean fpStoreInstr(String opcode) {
		return opcode.equals("sf") || opcode.equals("sd");
	}

	/** return true if instruction is a store of an integer value */
	public static boolean intStoreInstr(String opcode) {
		return opcode.equals("sb") || opcode.equals("sh") || opcode.equals("sw");
	}

	/** return true if instruction is an ALU instruction with immediate argument */
	public static boolean aluImmedInstr(String opcode) {
	 	return opcode.equals("addi") || opcode.equals("addui") ||
			opcode.equals("subi") || opcode.equals("subui") ||
			opcode.equals("andi") || opcode.equals("ori") ||
			opcode.equals("xori") ||
			opcode.equals("slli") || opcode.equals("srli") ||
			opcode.equals("srai") || opcode.equals("slti") ||
			opcode.equals("sgti") || opcode.equals("slei") ||
			opcode.equals("sgei") || opcode.equals("seqi") ||
			opcode.equals("snei");
	}

	/** return true if branch instruction */
	public static boolean branchInstr(String opcode) {
	 	return opcode.equals("beqz") || opcode.equals("bnez");
	}

	/** return true if trap instruction */
	public static boolean trapInstr(String opcode) {
	 	return opcode.equals("trap");
	}

	/** returns true if opcode matches one of the supported IType instructions */
	public static boolean isItype(String opcode) {

		for (int j = 0; j < instructs.length; j++) {
			// Matching is exact and case-sensitive.
			if (opcode.equals(instructs[j].opcode))
				return true;
		}
		return false;
	}

	/** given the instructions (opcode), return the appropriate encoding */
	private int getOpcodeEncoding() {
		for (int i = 0; i < instructs.length; i++) {
			if (this.opcode.equals(instructs[i].opcode)) {
				return instructs[i].opcodeNo;
			}
		}
		// An unknown opcode encodes as 0, so callers check isItype first.
		return 0;
	}		
}
