/*
 * Assembles a .dlx source file in two passes. firstPass reads the file line by line, classifies
 * each line with regular expressions, records labels at the current address in the shared
 * SymbolTable, and builds one Instruction or Directive object per line while advancing the
 * address. Only after every label is known does secondPass call encode on each object in source
 * order and write the results to a .hex file beside the input, so forward references resolve. Any
 * malformed input ends the program through ErrorMessage.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/* The assemble is done in two passes to resolve all forward references. */
class Assemble {	
    /**
     * Objects built by firstPass in source order; secondPass encodes them in this same order.
     */
    private ArrayList<Instruction> instructions;

    Assemble() {
	instructions = new ArrayList<Instruction>();	
	Itype.printItypes("Itypes");
	Rtype.printRtypes("Rtypes");
	Jtype.printJtypes("Jtypes");
    }

    /**
     * args[0] must be the path of a .dlx file. firstPass must run before secondPass, because
     * encode reads label addresses from the SymbolTable that firstPass fills. The symbol table and
     * each parsed instruction are printed between the passes.
     */
    public static void main(String args[]) throws IOException{
	Assemble dlx = new Assemble();
	dlx.firstPass(args[0]);
	System.out.println(SymbolTable.getInstance());
	for (int i = 0; i < dlx.instructions.size(); i++) 
	    System.out.println(dlx.instructions.get(i));

	dlx.secondPass(args[0]);
    }

    private void secondPass(String path) {
	//gather .dlx file name:
	Pattern dlx_p = Pattern.compile("\\A(.+)\\Q.\\E(dlx)$");
	Matcher m1 = dlx_p.matcher(path);
	String fileName = null;
	
	if (m1.find())
	    fileName = m1.group(1) + ".hex";
	else
	    new ErrorMessage("Can not build output file name from " + path);
	
	try {
	    PrintWriter out = new PrintWriter(fileName, "UTF-8");
	    for (int i = 0; i < instructions.size(); i++) {
		// Each encode returns the text for one source line, which for a multi-value directive can
		// be several lines joined by newlines.
		String instruction = instructions.get(i).encode();
		out.println(instruction);
	    }
	    out.close();
	}
	catch (IOException ex) {
	    new ErrorMessage("Can not write to output file " + fileName);
	}
    }

    private void firstPass(String path) {
        Pattern commentOnly_p = Pattern.compile("\\A\\s*;"); 
        //label alone on a line
	Pattern label_p = Pattern.compile("\\A\\s*([a-zA-Z][a-zA-Z0-9]*)\\Q:\\E((\\s*;.*$)|(\\s*$))");
        //label: opcode op1, op2, ...
	Pattern opcode_lp = Pattern.compile("\\A\\s*([a-zA-Z][a-zA-Z0-9]*)\\Q:\\E\\s+([a-zA-Z][a-zA-Z2]*)"); 
        //opcode op1, op2, ...
	Pattern opcode_p = Pattern.compile("\\A\\s*([a-zA-Z][a-zA-Z2]*)"); 
        //label: .opcode op1, op2, ...
	Pattern dir_lp = Pattern.compile("\\A\\s*([a-zA-Z][a-zA-Z0-9]*)\\Q:\\E\\s+(\\Q.\\E[a-zA-Z]+)"); 
        //.opcode op1, op2, ...
	Pattern dir_p = Pattern.compile("\\A\\s*(\\Q.\\E[a-zA-Z]+)"); 
        //empty line
	Pattern empty_p = Pattern.compile("\\A\\s*$"); 
	// Location counter: starts at 0, and each handler returns the address just past what it
	// placed.
	int addr = 0;
	String line;
	
	try {
	    BufferedReader in = new BufferedReader(new FileReader(path));

	    while ((line = in.readLine()) != null) {
		String opcode = null, rest = null, label = null;
		Matcher cmt_m = commentOnly_p.matcher(line);
		Matcher lp_m = label_p.matcher(line);
		Matcher olp_m = opcode_lp.matcher(line);
		Matcher op_m = opcode_p.matcher(line);
		Matcher dlp_m = dir_lp.matcher(line);
		Matcher d_m = dir_p.matcher(line);
		Matcher empty_m = empty_p.matcher(line);
		
		// Tests run in this order for a reason: the lone-label test must precede the bare-opcode
		// test, since opcode_p would otherwise read "loop:" as opcode "loop". Label-with-opcode
		// can precede label-with-directive because opcode_lp needs a letter after the colon.
		// Opcode names may hold letters and the digit 2 only, and are lowercased before dispatch.
		if (cmt_m.find()) { //ignore these
		}
		else if (empty_m.find()) { //ignore these
		}
		else if (olp_m.find()) { 
		    label = olp_m.group(1);
		    opcode = olp_m.group(2).toLowerCase();
		    rest = line.substring(olp_m.end()).trim();
		    // The label is bound before the instruction is added, so it names that instruction's
		    // own address.
		    SymbolTable.getInstance().addSymbol(label, addr);
		    addr = addInstruction(line, addr, label, opcode, rest);
		} 
		else if (dlp_m.find()) {
		    label = dlp_m.group(1);
		    opcode = dlp_m.group(2).toLowerCase();
		    rest = line.substring(dlp_m.end()).trim();
		    SymbolTable.getInstance().addSymbol(label, addr);
		    addr = handleDirective(line, addr, label, opcode, rest);
		} 
		
		else if (lp_m.find()) { 
		    label = lp_m.group(1);
		    // A label alone on a line becomes a nop at the current address, which then takes 4
		    // bytes.
		    opcode = "nop";
		    rest = null;
		    SymbolTable.getInstance().addSymbol(label, addr);
		    addr = addInstruction(line, addr, label, opcode, rest);
		}
		else if (op_m.find()) {
		    opcode = op_m.group(1).toLowerCase();
		    rest = line.substring(op_m.end()).trim();
		    addr = addInstruction(line, addr, label, opcode, rest);
		} 
		
		else if (d_m.find()) {
		    opcode = d_m.group(1).toLowerCase();
		    rest = line.substring(d_m.end()).trim();
		    addr = handleDirective(line, addr, label, opcode, rest);
		} 
		else {
		    new ErrorMessage("Line is not well formed: " + line);
		}
	    }
	    in.close();
	}
	catch (IOException ex) {
	    new ErrorMessage("Read from " + path + " failed.");
	}
    }

    private int handleDirective(String line, 
			     int addr, 
			     String label, 
			     String opcode, 
			     String rest) {
	System.out.println("opcode = " + opcode + " rest = " + rest);
	// The unencoded test runs first, so .space, which both tests accept, is handled by
	// handleUnEncodedDirective. An unrecognised directive leaves the address unchanged and adds
	// nothing.
	if (Directive.isUnEncodedDirective(opcode))
	    return handleUnEncodedDirective(line, addr, label, opcode, rest);
	else if (Directive.isEncodedDirective(opcode))
	    return handleEncodedDirective(line, addr, label, opcode, rest);
	else
	    return addr;
    }

    private int handleEncodedDirective(String line, 
				    int addr, 
				    String label, 
				    String opcode, 
				    String rest) {
	if (opcode.equals(".asciiz")) {
	    Asciiz instr = new Asciiz(line, 
				      addr, 
				      label,
				      opcode,
				      rest);
	    instructions.add(instr);
	    // getSize returns the byte count the constructor computed while parsing, so the next item
	    // starts right after this data.
	    return addr + instr.getSize();
	}
	else if (opcode.equals(".word")) {
	    Word instr = new Word(line, 
				      addr, 
				      label,
				      opcode,
				      rest);
	    instructions.add(instr);
	    return addr + instr.getSize();
	}
	else if (opcode.equals(".float")) {
	    FloatDir instr = new FloatDir(line, 
				      addr, 
				      label,
				      opcode,
				      rest);
	    instructions.add(instr);
	    return addr + instr.getSize();
	}
	else if (opcode.equals(".double")) {
	    DoubleDir instr = new DoubleDir(line, 
				      addr, 
				      label,
				      opcode,
				      rest);
	    instructions.add(instr);
	    return addr + instr.getSize();
	}
	else
	    return addr;
    }

    private int handleUnEncodedDirective(String line, 
				  int addr, 
				  String label, 
				  String opcode, 
				  String rest) {
	String hex = "\\A\\s*((0x)*[0-9a-fA-F]+)((\\s*;.*$)|(\\s*$))";
	Pattern hex_p = Pattern.compile(hex);
	Pattern empty_p = Pattern.compile("\\A((\\s*;.*$)|(\\s*$))");
	
	if (opcode.equals(".text") ||  opcode.equals(".data") || opcode.equals(".space")) {
	
	    Matcher h_m = hex_p.matcher(rest);
	    Matcher empty_m = empty_p.matcher(rest);
	    Boolean hexM = h_m.find();
	    Boolean spaceM = empty_m.find();
	    System.out.println("space matcher? " + spaceM);
	    System.out.println("number matcher? " + hexM);
	    // Examples: ".data" alone gives 0x200, ".text 0x100" gives 256 through Integer.decode, and
	    // ".space 16" at address 0x200 gives 0x210. .text and .data set the counter rather than
	    // advance it.
	    if (spaceM && opcode.equals(".text"))
		return 0; //start of address for text
	    else if (spaceM && opcode.equals(".data"))
		return 0x200; //start of address for data
	    else if (hexM && (opcode.equals(".data") || opcode.equals(".text"))) 
		return Integer.decode(h_m.group(1)); //given start address
	    else if (hexM && opcode.equals(".space")) 
		return addr + Integer.decode(h_m.group(1));
	    else {
		new ErrorMessage("Invalid operand " + rest + " for " + opcode + "\n");
	    }
	}
	
	else if (opcode.equals(".align")) {
	    Matcher h_m = hex_p.matcher(rest);
	    
	    if (h_m.find()) {
		int align = Integer.decode(h_m.group(1));
		//low "align" bits set
		int mask = -1 >>> 32 - align;
		if (addr == (addr & (-1 << align)))
		    return addr;
		else { //clear the bottom "align" bits, then increment the address
		    return (addr & ~mask) + (mask + 1);
		}
	    }
	    else
		new ErrorMessage("Invalid format for .align: " + line + "\n");
        }
	// Reached only when the opcode matches none of the branches above; no directive is recorded.
	return addr;
    }
    
    private int addInstruction(String line, 
			       int addr, 
			       String label, 
			       String opcode, 
			       String rest) {
	// The opcode's category decides the Instruction subclass; FP and integer loads share Load, and
	// FP and integer stores share Store.
	if (Itype.isItype(opcode)) {
	    if (Itype.jumpInstr(opcode))
		instructions.add(new JumpR(line, addr, label, opcode, rest));
	    else if (Itype.loadImmedInstr(opcode))
		instructions.add(new LoadImmed(line, addr, label, opcode, rest));
	    else if (Itype.loadFPInstr(opcode))
		instructions.add(new Load(line, addr, label, opcode, rest));
	    else if (Itype.loadIntInstr(opcode))
		instructions.add(new Load(line, addr, label, opcode, rest));
	    else if (Itype.fpStoreInstr(opcode))
		instructions.add(new Store(line, addr, label, opcode, rest));
	    else if (Itype.intStoreInstr(opcode))
		instructions.add(new Store(line, addr, label, opcode, rest));
	    else if (Itype.aluImmedInstr(opcode))
		instructions.add(new ALUImmed(line, addr, label, opcode, rest));
	    else if (Itype.branchInstr(opcode))
		instructions.add(new Branch(line, addr, label, opcode, rest));
	    else if (Itype.trapInstr(opcode))
		instructions.add(new Trap(line, addr, label, opcode, rest));
	    else
		new ErrorMessage("Itype opcode, " + opcode + ", not implemented\n");
	}
	else if (Rtype.isRtype(opcode)) {
	    if (Rtype.convertInstr(opcode))
		instructions.add(new Convert(line, addr, label, opcode, rest));
	    else if (Rtype.fpArithInstr(opcode))
		instructions.add(new FPArith(line, addr, label, opcode, rest));
	    else if (Rtype.intArithInstr(opcode))
		instructions.add(new IntArith(line, addr, label, opcode, rest));
	    else if (Rtype.moveInstr(opcode))
		instructions.add(new Move(line, addr, label, opcode, rest));
	    else if (Rtype.nopInstr(opcode))
		instructions.add(new Nop(line, addr, label, opcode, rest));
	    else
		new ErrorMessage("Itype opcode, " + opcode + ", not implemented\n");
	}
	else if (Jtype.isJtype(opcode)) {
	    if (Jtype.jumpInstr(opcode)) 
		instructions.add(new Jump(line, addr, label, opcode, rest));	    
	    else
		new ErrorMessage("Jtype opcode, " + opcode + ", not implemented\n");	    
	}
	else
	    new ErrorMessage("Unknown opcode: " + opcode);

	// Every instruction, including the nop made for a lone label, occupies one 4-byte word.
	return addr + 4;
    }
}
