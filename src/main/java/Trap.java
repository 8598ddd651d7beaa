/*
 * Parses and prints a trap instruction whose only operand is a decimal number, stored as the
 * immediate with r0 as the source register; encoding is inherited from Itype.
 */
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Trap extends Itype {

    @Override
    public String toString() {
        String str = "";
        if (label != null)
            str = label + ":\t";
        else
            str = "\t";
        str = str + opcode + "\t" +"r"+sourceR+"\t" + immed;
        str = str + "\t" + comment;
        return (str);
    }

    Trap(String line, int address, String label, String opcode, String rest) {
        super(line, address, label, opcode);
        parseTrap(rest);
    }

    private void parseTrap(String rest) {
        // Anchored at the start of rest. For " 6 ; halt", immed becomes 6 and comment becomes " ;
        // halt", keeping the whitespace and semicolon.
        String regExp = "\\A\\s*([0-9]+)((\\s*;.*$)|(\\s*$))";
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(rest);
        if (matcher.find()) {
            sourceR = 0; // traps always use r0 as source register
            immed = Integer.parseInt(matcher.group(1));
            comment = matcher.group(2);
        } else {
            System.out.println("Improperly formed " + opcode + " instruction: "
                    + rest);
            System.exit(1);
        }
    }

}
