/** base class for all instructions, except fakenop.
	derived classes include Itype, Jtype, and Rtype.
	additional derived classes eliminate direct
	correspondence between classes and opcodes.
*/
class Instruction
{
	/** print the instruction in assembly format, */
	public String toString() {
		return null;
	}

	/** convert the instruction into its encoded form. */
    public String encode() 
    {
		// Subclasses override this; the base returns "0" when they do not.
		return "0";
    }
}
