//base class for dlx's directives
class Directive extends Instruction {
    /**
     * Shared by every directive; comment holds the trailing text captured by the subclass parser.
     */
    protected String line, label, opcode, comment;
    /**
     * address is where the data starts. numBytes starts at 0 and is increased by the subclass
     * parser for each value, then read through getSize to advance the address.
     */
    protected int address, numBytes; 
    
    Directive(String line, int address, String label, String opcode) {
	this.line = line;
	this.address = address;	
	this.numBytes = 0;
	this.label = label;
	this.opcode = opcode;
    }

    public static boolean isUnEncodedDirective(String opcode) {
	return (opcode.equals(".align") ||
		opcode.equals(".text") ||
		opcode.equals(".data") ||
		opcode.equals(".space"));
    }
    
    public static boolean isEncodedDirective(String opcode) {
	return (opcode.equals(".asciiz") ||
		opcode.equals(".double") || 
		opcode.equals(".word") ||
		opcode.equals(".float") ||
		opcode.equals(".space"));
    }
    
    public int getSize() { return numBytes; }

    /**
     * Asciiz and DoubleDir override this to produce their hex lines.
     */
    public String encode() { return null; }
}
