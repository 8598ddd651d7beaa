/*
 * Runs the assembler in a child process on small sources and checks its console output, exit
 * status and the files it writes in a fresh folder. Each test builds an AssemblerRun through run,
 * which writes the source and waits for the program to finish. The assertions then read x.hex, the
 * opcode tables or the captured output. Every assertion passes the captured output as its message,
 * so a failure shows what the assembler printed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssembleTest {
    /**
     * Each test gets its own root folder, and run takes a new subfolder every time, so the eight
     * runs in the error test never see each other's files.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private AssemblerRun run(String fileName, String source) throws Exception {
        return new AssemblerRun(tmp.newFolder().toPath(), fileName, source);
    }

    private AssemblerRun run(String source) throws Exception {
        // The hex file is read as x.hex, which is the name the assembler builds from x.dlx.
        return run("x.dlx", source);
    }

    /** Assembles the lines and checks each .hex line: address, word, '#', source line. */
    private void assertHex(String[] lines, String[] words) throws Exception {
        // Joining with a trailing newline ends the last source line too; words must have at least
        // as many entries as lines.
        AssemblerRun r = run(String.join("\n", lines) + "\n");
        StringBuilder want = new StringBuilder();
        for (int i = 0; i < lines.length; i++)
            want.append(String.format("%08x: %s\t#%s\n", 4 * i, words[i], lines[i]));
        assertEquals(r.out, want.toString(), r.file("x.hex"));
    }

    @Test
    public void instructionsOfEveryClassAreEncoded() throws Exception {
        String[] lines = {
            "start:\taddi\tr1, r2, 5",
            "\taddi\tr3, r0, later",
            "\tadd\tr3, r1, r2",
            "\taddf\tf1, f2, f3",
            "\tcvtf2d\tf4, f2",
            "\tmovf\tf1, f2",
            "\tmovi2fp\tf3, r4",
            "\tmovfp2i\tr5, f6",
            "\tlw\tr1, 8(r2)",
            "\tlf\tf2, later",
            "\tsw\t4(r3), r4",
            "\tsd\tlater, f6",
            "\tlhi\tr7, 4660",
            "\tbeqz\tr1, start",
            "\tj\tlater",
            "\tjal\tstart",
            "\tjr\tr31",
            "\ttrap\t6",
            "later:\tnop",
            "\tlw\tr1, (r2)",
            "\tsw\t(r3), r4" };
        // later is entry 18, at 18 * 4 = 0x48, which appears as the low half of entries 1, 9 and
        // 11. beqz at 0x34 branches to 0 as 0 - (0x34 + 4) = -0x38 = ffc8. jal at 0x3c reaches 0
        // as -0x40, which is 3ffffc0 in 26 bits.
        String[] words = {
            "20410005", "20030048", "00221820", "04430800", "04402008", "00400832", "00801835",
            "00c02834", "8c410008", "98020048", "ac640004", "bc060048", "3c071234", "1020ffc8",
            "0800000c", "0fffffc0", "4be00000", "44000006", "00000000", "8c410000", "ac640000" };
        assertHex(lines, words);
    }

    @Test
    public void dataDirectivesAreEncoded() throws Exception {
        AssemblerRun r = run("\t.data\n\t.word 10, 0x1F, -2\n\t.float 1.0\n\t.double -0.5\n"
                + "\t.asciiz \"hi\\n\", \"ok\"\n\t.word 7\n");
        // Data starts at 0x200 and the double takes 8 bytes. "hi\n" takes four bytes with its
        // terminator and "ok" takes three, so the final word lands at 0x21f.
        assertEquals(r.out,
                "00000200: 0000000a    \t# 10\n"
                + "00000204: 0000001f    \t# 31\n"
                + "00000208: fffffffe    \t# -2\n"
                + "0000020c: 3f800000    \t# 1.0\n"
                + "00000210: bfe0000000000000    \t# -0.5\n"
                + "00000218: 68690a00\t#\"hi\\n\"\n"
                + "0000021c: 6f6b00\t#\"ok\"\n"
                + "0000021f: 00000007    \t# 7\n",
                r.file("x.hex"));
    }

    @Test
    public void locationCounterFollowsDirectives() throws Exception {
        AssemblerRun r = run("\t.text 0x100\n\tnop\nb:\n\t.space 8\n\tnop\n\t.align 4\n\tnop\n"
                + "\t.align 2\n\tnop\n\t.data\n\t.word 1\n\t.text\n\tnop\n\t.data 0x300\n\t.word 2\n");
        StringBuilder addresses = new StringBuilder();
        // The first eight characters of each hex line are its address.
        for (String line : r.file("x.hex").split("\n"))
            addresses.append(line, 0, 8).append(' ');
        // The label-only line b: is listed at 0x104, and .space 8 moves the next nop to 0x110.
        // .align 4 rounds 0x114 up to 0x120, a multiple of 16, while .align 2 leaves 0x124 as it
        // is. A bare .text then restarts at 0, not at 0x128.
        assertEquals(r.out, "00000100 00000104 00000110 00000120 00000124 00000200 00000000 00000300 ",
                addresses.toString());
        assertTrue(r.out, r.file("x.hex").contains("00000104: 00000000\t#b:\n"));
    }

    @Test
    public void symbolTableListsLabelsInSourceOrder() throws Exception {
        // Labels come out in source order with 0x addresses, so the data label msg at 0x200
        // precedes main at 0.
        assertTrue(run("\t.data\nmsg:\t.asciiz \"a\"\n\t.text\nmain:\tj main\n").out
                .contains("\nSymbol Table\n------------\nmsg\t0x200\nmain\t0x0\n\n"));
        assertTrue(run("\tnop\n").out.contains("\nSymbol Table\n------------\n**empty**\n\n"));
    }

    @Test
    public void listingPrintsParsedLines() throws Exception {
        AssemblerRun r = run("top:\tadd\tr1, r2, r3\t; sum\n\tlw r4, 8(r5)\n\tbeqz r1, top ; again\n");
        assertTrue(r.out, r.out.endsWith(
                "top:\tadd\tr1, r2, r3\t\t; sum\n\tlw\tr4, 8(r5)\t\n\tbeqz\tr1, top\t ; again\n"));
    }

    @Test
    public void opcodeTablesAreWrittenToWorkingFolder() throws Exception {
        AssemblerRun r = run("\tnop\n");
        String itypes = r.file("Itypes"), rtypes = r.file("Rtypes");
        // Itypes lines hold a name and one number, while Rtypes lines hold a name and two numbers.
        assertEquals(34, itypes.split("\n").length);
        assertTrue(itypes, itypes.startsWith("beqz\t4\n") && itypes.contains("\nlw\t35\n"));
        assertEquals(39, rtypes.split("\n").length);
        assertTrue(rtypes, rtypes.startsWith("nop\t0\t0\n") && rtypes.endsWith("\ndivu\t1\t23\n"));
        assertEquals("j\t2\njal\t3\n", r.file("Jtypes"));
    }

    @Test
    public void errorsAreReportedAndEndTheProgram() throws Exception {
        // Every error line must be followed by a newline and give exit status 1. gone.dlx has null
        // source, so no file is written and the read fails.
        assertError(run("\t123\n"), "Line is not well formed: \t123", 1);
        assertError(run("\tfoo r1\n"), "Unknown opcode: foo", 1);
        assertError(run("\tadd r1, r2\n"), "Improperly formed add instruction: r1, r2", 1);
        assertError(run("a:\tnop\na:\tnop\n"), "a already in symbol table.", 1);
        assertError(run("\tj nowhere\n"), "nowhere not in symbol table.", 1);
        // The empty operand leaves two spaces between "operand" and "for".
        assertError(run("\t.space\n"), "Invalid operand  for .space", 1);
        assertError(run("x.txt", "\tnop\n"), "Can not build output file name from x.txt", 1);
        assertError(run("gone.dlx", null), "Read from gone.dlx failed.", 1);
    }

    private void assertError(AssemblerRun r, String message, int status) {
        assertTrue(r.out, r.out.contains(message + "\n"));
        assertEquals(r.out, status, r.status);
    }

    @Test
    public void branchAndJumpOffsetsCountFromTheNextInstruction() throws Exception {
        // bnez at 0 to next at 4 gives 4 - (0 + 4) = 0. j at 4 to itself gives 4 - 8 = -4, which
        // is 3fffffc in 26 bits.
        assertHex(new String[] { "top:\tbnez\tr1, next", "next:\tj\tnext" },
                new String[] { "14200000", "0bfffffc" });
    }

    @Test
    public void negativeImmediatesKeepSixteenBits() throws Exception {
        // Immediates -2 and -4 become fffe and fffc in the low sixteen bits.
        assertHex(new String[] { "\taddi\tr1, r0, -2", "\tlw\tr1, -4(r2)" },
                new String[] { "2001fffe", "8c41fffc" });
    }

    @Test
    public void upperCaseMnemonicsAndRegistersAreAccepted() throws Exception {
        // These words match the lowercase encodings in instructionsOfEveryClassAreEncoded.
        assertHex(new String[] { "\tADD\tR3, R1, R2", "L1:\tADDI\tR1, R2, 5" },
                new String[] { "00221820", "20410005" });
    }

    @Test
    public void commentsAreSkippedOrKept() throws Exception {
        AssemblerRun r = run(";x\n;\n\tadd r3, r1, r2 ;sum\n\t.data\nv:\t.word 5 ; five\n"
                + "\t.float 1.5 ; f\n\t.double 2.5 ;d\n");
        // Comment-only lines produce no hex. The instruction line keeps its comment, but data
        // lines show only the value.
        assertEquals(r.out, "00000000: 00221820\t#\tadd r3, r1, r2 ;sum\n00000200: 00000005    \t# 5\n"
                + "00000204: 3fc00000    \t# 1.5\n00000208: 4004000000000000    \t# 2.5\n",
                r.file("x.hex"));
        assertTrue(r.out, r.out.endsWith("\tadd\tr3, r1, r2\t ;sum\nv:\t.word\t5\t ; five\n"
                + "\t.float\t1.5\t; f\n\t.double\t2.5\t;d\n"));
    }
}
