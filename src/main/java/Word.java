/*
 * Parses a data directive holding a comma-separated list of integers and lists each one as a
 * 32-bit word. parseWord fills numbers and adds 4 to numBytes per value. encode then emits one
 * line per value at consecutive addresses, starting from the directive's address.
 */
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Word extends Directive{
	
	private ArrayList<Integer> numbers;
	
	Word(String line,int address, String label, String opcode, String rest){
		super(line,address,label,opcode);
		numbers = new ArrayList<Integer>();
		parseWord(rest);	
	}

	@Override
	public String toString() {
		String str = "";
		if (label != null){
			str = label + ":\t";
		}
		else
			str = "\t";
		str = str + opcode + "\t";
		int i;
		for(i=0;i < numbers.size()-1;i++){
			str = str + numbers.get(i) + ", ";
		}
		str = str + numbers.get(i);
		str = str  +"\t"+comment;
		return(str);		
	}
	
	public void parseWord(String rest){

		String regexA = "\\A\\s*";
		// A value is any run without a comma, semicolon or whitespace. Long.decode accepts
		// decimal, 0x or # hexadecimal and leading-zero octal, each with an optional sign.
		String regexB = "([^,;\\s]+)";
		String regexC = regexA + ","+"\\s*";
		// Ends the list at a ;-comment or at the end of input.
		String regexEnd = ("((" + regexA + ";.*"+"$"+")"+"|("+regexA +"$))");
    	Pattern pattern = Pattern.compile(regexA + regexB);
    	Pattern patternEnd = Pattern.compile(regexEnd);
		Pattern patternC = Pattern.compile(regexC);
		Matcher matcher = pattern.matcher(rest);
		Matcher matcherEnd;
		Matcher matcherC;
		long number;

		while (true) {
			if(!matcher.find())
				new ErrorMessage("Invalid word: "+line);
			number = Long.decode(matcher.group(1));

			// The cast keeps only the low 32 bits, so 0xFFFFFFFF is stored as -1.
			numbers.add((int) number);
			numBytes = numBytes + 4;
			rest = rest.substring(matcher.end());

			matcherEnd = patternEnd.matcher(rest);
			if(matcherEnd.find()){
				comment = matcherEnd.group(1);
				return;
			}
			System.out.println(rest+"does not match end");
			matcherC = patternC.matcher(rest);// will match string with a comma in front of it
			if(!matcherC.find())
				new ErrorMessage("No comma, Invalid word: "+line);
			rest = rest.substring(matcherC.end());

			matcher = pattern.matcher(rest);

		}
	}

	private String encodeAddress(int address){
		String ans = "0000000"+Integer.toHexString(address);
		ans = ans.substring(ans.length()-8,ans.length());
		return ans;
	}

	@Override
	public String encode(){
		// For address 0x100 and values 16 and 5, the result is two lines, 00000100: 00000010 and
		// 00000104: 00000005, each followed by # and the decimal value.
		int address = this.address;
		String str = "";
		for( int i = 0; i<numbers.size(); i++) {
			Integer num = numbers.get(i);
			String src = "    \t# "+num;
			if(i != numbers.size()-1)
				src = src + "\n";
			str = str + encodeAddress(address)+ ": ";

			String word;
			word = "00000000"+Integer.toHexString(num);
			word = word.substring(word.length()-8,word.length());
			str = str + word;
			str = str + src;
			address = address + 4;

		}
		return(str);
	}



}
