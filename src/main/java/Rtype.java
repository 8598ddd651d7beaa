/*
 * Represents one register-format instruction and turns it into a hexadecimal listing line. The
 * static instructs table maps each mnemonic to an opcode and a function code. encode looks the
 * mnemonic up in that table and packs both codes with the three register fields. The static
 * predicates sort mnemonics into families for callers that parse operands, and printRtypes dumps
 * the same table to a file.
 */
import java.io.IOException;
import java.io.PrintWriter;

class Rtype extends Instruction {

    /**
     * Source text of the instruction, appended after a tab and # at the end of the encoded line.
     */
    protected String line;
    /**
     * Byte address of the instruction, printed by encode as eight hexadecimal digits.
     */
    protected int address;
    protected String label;
    protected String opcode;
    /* see MIPS reference sheet for what the next 3 fields mean */
    protected int destR;
    protected int sourceR1;
    protected int sourceR2;
    protected String comment;

    /**
     * One table row: a mnemonic, the opcode that encode shifts to bit 26, and the function code
     * placed in the low bits.
     */
    private static class RtypeInstr {
        String opcode;
        int opcodeNo, funcodeNo;
        RtypeInstr(String c, int o, int f) {
            opcode = c;
            opcodeNo = o;
            funcodeNo = f;
        }
    }

    /**
     * Writes one tab-separated "mnemonic, opcode, function code" row per table entry, in table
     * order. A write failure prints an ErrorMessage, which ends the program.
     */
    public static void printRtypes(String fileName) {
        try {
            // Creating the writer creates or truncates the file; a file that cannot be opened
            // raises the IOException caught below.
            PrintWriter printToFile = new PrintWriter(fileName, "UTF-8");

            // print all instructions to file
            for (int i = 0; i < instructs.length; i++) {
                printToFile.println(instructs[i].opcode + "\t"
                        + instructs[i].opcodeNo + "\t" + instructs[i].funcodeNo);
            }

            printToFile.close();
        } catch (IOException e) {
            new ErrorMessage("Can not write to file " + fileName);
        }
    }

    /**
     * Each mnemonic appears once, and each (opcode, function code) pair is distinct, so a lookup
     * by mnemonic finds exactly one row. Every entry uses opcode 0 or 1, and nop is the all-zero
     * pair.
     */
    static  RtypeInstr[] instructs = {
            new RtypeInstr("nop", 0, 0),
            new RtypeInstr("sll", 0, 4),
            new RtypeInstr("srl", 0, 6),
            new RtypeInstr("sra", 0, 7),
            new RtypeInstr("add", 0, 32),
            new RtypeInstr("addu", 0, 33),
            new RtypeInstr("sub", 0, 34),
            new RtypeInstr("subu", 0, 35),
            new RtypeInstr("and", 0, 36),
            new RtypeInstr("or", 0, 37),
            new RtypeInstr("xor", 0, 38),
            new RtypeInstr("seq", 0, 40),
            new RtypeInstr("sne", 0, 41),
            new RtypeInstr("slt", 0, 42),
            new RtypeInstr("sgt", 0, 43),
            new RtypeInstr("sle", 0, 44),
            new RtypeInstr("sge", 0, 45),
            new RtypeInstr("movf", 0, 50),
            new RtypeInstr("movd", 0, 51),
            new RtypeInstr("movfp2i", 0, 52),
            new RtypeInstr("movi2fp", 0, 53),
            new RtypeInstr("addf", 1, 0),
            new RtypeInstr("subf", 1, 1),
            new RtypeInstr("multf", 1, 2),
            new RtypeInstr("divf", 1, 3),
            new RtypeInstr("addd", 1, 4),
            new RtypeInstr("subd", 1, 5),
            new RtypeInstr("multd", 1, 6),
            new RtypeInstr("divd", 1, 7),
            new RtypeInstr("cvtf2d", 1, 8),
            new RtypeInstr("cvtf2i", 1, 9),
            new RtypeInstr("cvtd2f", 1, 10),
            new RtypeInstr("cvtd2i", 1, 11),
            new RtypeInstr("cvti2f", 1, 12),
            new RtypeInstr("cvti2d", 1, 13),
            new RtypeInstr("mult", 1, 14),
            new RtypeInstr("div", 1, 15),
            new RtypeInstr("multu", 1, 22),
            new RtypeInstr("divu", 1, 23)
    };

    // shared constructor
    Rtype(String line, int address, String label, String opcode) {
        this.line = line;
        this.address = address;
        this.label = label;
        this.opcode = opcode;
        // The register numbers start at 0, so encode writes zero into any field that is not
        // assigned afterwards.
        this.sourceR1 = 0;
        this.destR = 0;
        this.sourceR2 = 0;
        comment = null;
    }

    @Override
    public String encode() {
        int opCode = getOpcodeEncoding();
        int funCode = getFunCodeEncoding();
        // Fields go to bits 26, 21, 16 and 11, the function code fills the low bits, and bits 6-10
        // stay zero. For example, add with sourceR1 1, sourceR2 2 and destR 3 gives
        // (1<<21)|(2<<16)|(3<<11)|32 = 0x00221820.
        int instr = (opCode << 26) | (sourceR1 << 21) | (sourceR2 << 16)
                | (destR << 11) | funCode;
        String ans;
        // Seven zeros are prefixed and the last eight characters kept, which pads to eight hex
        // digits; address 0x10 becomes 00000010.
        ans = "0000000" + Integer.toHexString(address);
        ans = ans.substring(ans.length() - 8, ans.length());
        String str = "0000000" + Integer.toHexString(instr);
        str = ans + ": " + str.substring(str.length() - 8, str.length());
        str = str + "\t#" + line;
        return str;
    }

    /**
     * Linear search that returns the code from the first row whose mnemonic equals opcode exactly,
     * so letter case matters.
     */
    private int getOpcodeEncoding() {
        int i;
        for (i = 0; i < instructs.length; i++)
            if (opcode.equals(instructs[i].opcode))
                return instructs[i].opcodeNo;
        // unknown opcode
        return 0;
    }

    /**
     * Runs the same search as getOpcodeEncoding, so both codes come from one table row.
     */
    private int getFunCodeEncoding() {
        int i;
        for (i = 0; i < instructs.length; i++)
            if (opcode.equals(instructs[i].opcode))
                return instructs[i].funcodeNo;
        // unknown opcode
        return 0;
    }

    public static boolean nopInstr(String op) {
        return op.equals("nop");
    }

    public static boolean convertInstr(String op) {
        return op.equals("cvtf2d") || op.equals("cvtf2i") ||
                op.equals("cvtd2f") || op.equals("cvtd2i") ||
                op.equals("cvti2f") || op.equals("cvti2d");
    }

    public static boolean moveInstr(String op) {
        return op.equals("movd") || op.equals("movf") ||
                op.equals("movfp2i") || op.equals("movi2fp");
    }

    public static boolean fpArithInstr(String op) {
        return op.equals("addf") || op.equals("addd") ||
                op.equals("subf") || op.equals("subd") ||
                op.equals("multf") || op.equals("multd") ||
                op.equals("divf") || op.equals("divd");
    }

    // includes all shift, boolean, and regular arith instructions
    public static boolean intArithInstr(String op) {
        // mult, multu, div and divu are counted here even though their table rows use opcode 1,
        // like the floating-point group.
        return op.equals("add") || op.equals("addu") || op.equals("sub") ||
                op.equals("subu") || op.equals("sll") || op.equals("srl") ||
                op.equals("sra") || op.equals("xor") || op.equals("and") ||
                op.equals("or") || op.equals("slt") || op.equals("sgt") ||
                op.equals("sle") || op.equals("sge") || op.equals("seq") ||
                op.equals("sne") || op.equals("mult") || op.equals("multu") ||
                op.equals("div") || op.equals("divu");
    }

    /**
     * Returns true for any mnemonic in instructs, including nop and all the families above; the
     * match is exact and case-sensitive.
     */
    public static boolean isRtype(String op) {
        boolean isRtype = false;
        for (int i = 0; i < instructs.length; i++) {
            if (op.equals(instructs[i].opcode)) {
                isRtype = true;
                break;
            }
        }
        return isRtype;
    }

}
