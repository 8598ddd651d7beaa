import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A store of register destR to memory, written either as immed(rN) or as a bare label.
 */
class Store extends Itype {

    String name = null;

    @Override
    public String toString() {
        String str = "";

        String reg = "r";

        // Only the printed data-register prefix changes for fp stores. The base register always
        // prints with "r".
        if (fpStoreInstr(opcode))
            reg = "f";

        if (label != null){
            str = label + ":\t";
        }
        else
            str = "\t";
        str = str + opcode +"\t";
        if(name == null)
            str = str + immed +"("+"r"+sourceR+")" +", ";
        else
            str = str + name + ", ";
        str = str + reg + destR;
        str = str  +"\t"+comment;
        return(str);
    }

    Store(String line,int address, String label, String opcode, String rest)
    {
        super(line,address,label,opcode);
        parseStore(rest);
    }

    @Override
    public String encode(){

        // A label is resolved only at encode time, so it may be defined later in the source as
        // long as the symbol table is filled first. An unknown label ends the program.
        if(name != null) {
            immed = SymbolTable.getInstance().getAddress(name);
        }

        return super.encode();
    }

    private void parseStore(String rest)
    {
        // The immediate group is decimal only, with an optional minus sign. An empty one means 0.
        String regExp1, regExp2, immedRegExp = "\\s*(-{0,1}[0-9]*)\\s*\\([r|R]([0-9]+)\\),\\s*";
        String labelRegExp = "\\s*([a-zA-Z][a-zA-Z0-9]*),\\s*";

        // need end regexp for both 'regular' reg and immed regexp
        if (fpStoreInstr(opcode)) {
            regExp1 = labelRegExp + "[f|F]([0-9]+)((\\s*;.*$)|(\\s*$))";
            regExp2 = immedRegExp + "[f|F]([0-9]+)((\\s*;.*$)|(\\s*$))";
        }
        else {
            regExp1 = labelRegExp + "[r|R]([0-9]+)((\\s*;.*$)|(\\s*$))";
            regExp2 = immedRegExp + "[r|R]([0-9]+)((\\s*;.*$)|(\\s*$))";
        }

        Pattern patternImm = Pattern.compile(regExp2);
        Pattern patternLab = Pattern.compile(regExp1);
        Matcher matcherImm = patternImm.matcher(rest);
        Matcher matcherLab = patternLab.matcher(rest);

        // The offset(base) form is tried first, and the label form only when it fails. The
        // trailing group keeps any ";" comment, or just the trailing whitespace.
        if (matcherImm.find()){
            immed = matcherImm.group(1).isEmpty() ? 0 : Integer.parseInt(matcherImm.group(1));
            sourceR = Integer.parseInt(matcherImm.group(2));
            destR = Integer.parseInt(matcherImm.group(3));
            comment = matcherImm.group(4);
        }
        else if(matcherLab.find()){
            name = matcherLab.group(1);
            destR = Integer.parseInt(matcherLab.group(2));
            comment = matcherLab.group(3);
        }
        else{
            System.out.println("Improperly formed "+opcode+" instruction: "+rest);
            // A malformed store ends the whole program with status 1.
            System.exit(1);
        }


    }
}
