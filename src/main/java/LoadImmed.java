import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing immediate load.
    @param destR - register to be loaded
    @param immed - 16 bit constant value
    @param comment - the comment part of an instruction, or null.
*/
class LoadImmed extends Itype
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

        str = str + "r" + destR + ", " + immed;
        str = str + "\t" + comment;
        return str;
    }

    LoadImmed(String line, int address, String label, String opcode, String operands) {
        super(line, address, label, opcode);
        // sourceR stays 0 from the Itype constructor.
        parseLoad(operands);
    }

    /** parse a load immediate instruction
	@param str: string representing remaining parts of instruction 
	after opcode in .s file
	@return void, but sets values of fields of the object
    */
    private void parseLoad(String str)
    {
        // looking for form: lhi rD, immed

        // destination is an integer
        String regexIntD = "\\A\\s*[r|R]([0-9]+),";

        // 	Only spaces followed by comment or be followed by nothing
        String endOfLine = "((\\s*;.*$)|(\\s*$))";

        // dest reg  immed
        String immedTermRE = regexIntD + "\\s*(-{0,1}[0-9]+)" + endOfLine;

        // The pattern requires an integer destination register.
        Pattern ptTerm = Pattern.compile(immedTermRE);

        // Make matches with 'str'
        Matcher matchTerm = ptTerm.matcher(str);

        // look for a numeric value on the front of the string.
        if (matchTerm.find()) {
            destR = Integer.parseInt(matchTerm.group(1));
            // The immediate is signed decimal only, and encoding keeps its low 16 bits. For
            // example, 70000 becomes 0x1170 and -1 becomes 0xffff.
            immed = Integer.parseInt(matchTerm.group(2));
            // Group 3 holds the ending, either a comment or whitespace.
            comment = matchTerm.group(3);
        } else {
            System.out.println("Improperly formed " + opcode + " instruction: " + str);
            // A malformed operand ends the program.
            System.exit(1);
        }
    }
}
