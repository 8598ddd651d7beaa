import java.util.ArrayList;

/**
 * Single shared table. The symbol list is created on the first getInstance(), so that call must
 * come before any other use.
 */
public class SymbolTable {
	
	private static SymbolTable instance = null;
	private static ArrayList<Symbol> symbols;
	
	protected SymbolTable() {
		// do nothing - so singleton can work
	}
	
	public static SymbolTable getInstance() {
		if (instance == null) {
			instance = new SymbolTable();
			symbols = new ArrayList<Symbol>();
		}
		return instance;
	}

	// Encapsulates a symbol with an label and address
	private class Symbol {
		
		String label;
		int address;

		Symbol(String label, int address) {
			this.label = label;
			this.address = address;
		}
	}

	// output symbol table in specified format
	@Override
	public String toString() {
		// One "label<TAB>0xhex" row per symbol, in insertion order, with "**empty**" shown when
		// there are no symbols.
		String result = "\n";
		result += "Symbol Table\n";
		result += "------------\n";
		if (symbols.size() == 0) {
			result += "**empty**\n";
		}
		for (int i = 0; i < symbols.size(); i++) {
			result += symbols.get(i).label + "\t" + "0x"
					+ Integer.toHexString(symbols.get(i).address) + "\n";
		}
		return result;
	}
	
	// add a symbol with label and address to the symbol table
	public void addSymbol(String label, int address) {
		// A duplicate label is fatal: the program exits with status 1 rather than replacing the
		// address.
		for (int j = 0; j < symbols.size(); j++) {
			if (symbols.get(j).label.equals(label)) { // label already exists in table
				new ErrorMessage(label + " already in symbol table.");
				System.exit(1);
			}
		}
		symbols.add(new Symbol(label, address));
	}
	
	// returns address of a symbol with a given label
	public int getAddress(String label) {
		for (int i = 0; i < symbols.size(); i++) {
			Symbol sym = symbols.get(i);
			if (sym.label.equals(label)) {
				return sym.address;
			}
		}

		// A missing label ends the program, so the -1 below is never returned.
		new ErrorMessage(label + " not in symbol table.");

		return -1;
	}

}
