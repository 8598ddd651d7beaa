import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Starts the built assembler in a child JVM, in the given working folder, as a user does. */
class AssemblerRun {
    final Path dir;
    final String out;
    final int status;

    /** Writes source (unless null) to dir/fileName, then runs "java -cp target/classes Assemble fileName" in dir. */
    AssemblerRun(Path dir, String fileName, String source) throws Exception {
        this.dir = dir;
        if (source != null)
            Files.writeString(dir.resolve(fileName), source);
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", Paths.get("target", "classes").toAbsolutePath().toString(), "Assemble", fileName)
                .directory(dir.toFile()).redirectErrorStream(true).start();
        out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        status = p.waitFor();
    }

    String file(String name) throws Exception {
        return Files.readString(dir.resolve(name));
    }
}
