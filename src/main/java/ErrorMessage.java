/** Errors are reported one at a time: the program exits after the first. */

class ErrorMessage {	
    public ErrorMessage(String msg) {
	// Prints the message, then ends the whole program with status 1.
	System.out.println(msg);
	System.exit(1);
    }
}
