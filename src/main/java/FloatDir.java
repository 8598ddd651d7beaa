import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** class for representing float directive
	@param numbers - list of floats
*/
class FloatDir extends Directive {
    private ArrayList<Float> numbers = new ArrayList<Float>();
    FloatDir(String line, int address, String label, String opcode, String operands) {
        super(line, address, label, opcode);
        parseFloatDir(operands);
    }

    public String toString() {
        String str = "";

        if (label != null) {
            str = label + ":\t";
        }
        else {
            str = "\t";
        }

        // print opcode
        str = str + opcode + "\t";

        // print the float
        int i;
        // The loop stops one short so the last number gets no trailing ", ", and i ends at
        // numbers.size() - 1. This assumes at least one number; the parser adds one before it can
        // finish.
        for (i = 0  ; i < numbers.size() - 1 ; i++) {
            str = str + numbers.get(i) + ", ";
        }
        str = str + numbers.get(i);
        str = str + "\t" + comment;
        return str;
    }

    /** parse a float directive
	@param str: string representing remaining parts of instruction after opcode in .s file
        @return void, but sets values of fields of the object
    */
    public void parseFloatDir(String str) {
        // A float is any run of characters other than a comma or a semicolon
        String numChars="([^,;]+)";

        // Only spaces followed by comment or be followed by nothing
        String endOfLine = "((\\A\\s*;.*$)|(\\A\\s*$))";

        // A single float preceded by optional spaces
        String oneFloatTerm = "\\A\\s*" + numChars;

        // A comma surrounded by optional spaces
        String separator="\\A\\s*,\\s*";

        Pattern ptOneFloatTerm = Pattern.compile(oneFloatTerm);
        Pattern ptSeparator = Pattern.compile(separator);
        Pattern ptEndOfLine = Pattern.compile(endOfLine);

        // Make matches with 'str'
        Matcher floatTermMatch = ptOneFloatTerm.matcher(str);

        // Each pass takes one float off the front of str. It then stops at a blank or comment
        // ending, or else requires a comma. The \A anchors only work because every matcher is
        // rebuilt on the shortened string.
        while (true) {
            // look for a float decimal number on the front of the string.
            if (!floatTermMatch.find()) {
                new ErrorMessage("Invalid float: " + line);
            }
            String floatStr = floatTermMatch.group(1);
            // The term can carry trailing spaces up to the comma; Float.parseFloat ignores
            // surrounding whitespace. Each value takes 4 bytes of the directive size.
            numbers.add(Float.parseFloat(floatStr));

            // update the directive size.
            this.numBytes += 4;

            // skip past the matched float
            str = str.substring(floatTermMatch.end());
            Matcher endOfLineMatch = ptEndOfLine.matcher(str);
            // The ending is checked before the comma, so a trailing comment or blank rest closes
            // the list.
            if (endOfLineMatch.find()) {
                // found proper ending
                comment = endOfLineMatch.group(1);
                break;
            }
            else
                System.out.println(str + "does not match end");
            
            // look for a comma separator
            Matcher separatorMatch = ptSeparator.matcher(str);
            if (!separatorMatch.find()) {
                new ErrorMessage("No comma, Invalid word: " + line);
            }
            str = str.substring(separatorMatch.end());

            // update the matcher for the new string. This means the
            // matcher uses the new string in subsequent calls to find().
            floatTermMatch = ptOneFloatTerm.matcher(str);
        }
    }

    private String encodeAddress(int addr) {
        // Seven zeros suffice because toHexString yields at least one digit. For example, 0x40
        // becomes 00000040.
        String hexString = "0000000" + Integer.toHexString(addr);
        hexString = hexString.substring(hexString.length()-8, hexString.length());
        return hexString;
    }

    // each float is written as its address, its raw bits in hex and the value as a comment
    public String encode() 
    {
        int addr = this.address;
        String retString = "";
        for (int i = 0; i < numbers.size(); i++) {
            Float num = numbers.get(i);
            Integer floatBits = Float.floatToIntBits(num);
            String floatStr = "    \t# " + num;
            // A newline goes only between entries, so the result has no trailing newline.
            if (i != numbers.size() - 1)
                floatStr += '\n';
            String addrStr = encodeAddress(addr);
            // Eight zeros are prepended and the last eight digits kept. For example, 1.0f gives
            // 3f800000.
            String binStr = "00000000" + Integer.toHexString(floatBits);
            binStr = binStr.substring(binStr.length()-8, binStr.length());
            retString += (addrStr + ": " + binStr + floatStr);
            // Consecutive floats sit 4 bytes apart, starting at the directive's address.
            addr += 4;
        }
        return retString;
    }
}
