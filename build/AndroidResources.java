/*
 * Runs as one pass from main. Each AAR in the two dependency folders is unzipped into its own
 * folder under target/aar-unpacked, its jars go into a class folder, and its resource XML is
 * rewritten in place. Test AARs are unpacked the same way, but they are never linked and get no R
 * class. Once aapt succeeds, its R.txt is the only source of ids, and each library's own R.txt
 * just names which entries to take from it.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (antrun) from the project's root: unpacks the AARs that the dependency
 * plugin copied to target/aar and target/aar-test, links the app's and the libraries' resources
 * with Debian's aapt against framework-res.apk (args[0]) into target/app.ap_, and writes an R class
 * for each library package with the values of the linked table.
 */
public class AndroidResources {
    static final Path TARGET = Paths.get("target");

    public static void main(String[] args) throws Exception {
        List<Path> libraries = new ArrayList<>();
        // The listing is sorted, so the order of libraries, and of their -S folders, is the same
        // in every build.
        for (Path aar : list(TARGET.resolve("aar"))) {
            libraries.add(unpack(aar, TARGET.resolve("classes")));
        }
        for (Path aar : list(TARGET.resolve("aar-test"))) {
            unpack(aar, TARGET.resolve("aar-test-classes"));
        }

        Path symbols = TARGET.resolve("aapt");
        Files.createDirectories(symbols);
        // -m with -J puts aapt's generated sources in package folders, and --output-text-symbols
        // writes the R.txt read below into the same folder. The app's own res comes before every
        // library folder.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[0], "-A", "src/main/assets",
                "-F", TARGET.resolve("app.ap_").toString(), "-J", symbols.toString(),
                "--output-text-symbols", symbols.toString(), "-S", "src/main/res"));
        for (Path library : libraries) {
            if (Files.isDirectory(library.resolve("res"))) {
                aapt.add("-S");
                aapt.add(library.resolve("res").toString());
            }
        }
        // inheritIO sends aapt's messages to the build log. A non-zero exit stops the build before
        // any R class is written.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Keys are type and name, for example "attr colorAccent", and the value is the whole
        // linked line. The limit of 4 keeps a styleable array such as "{ 0x1, 0x2 }" in one field.
        Map<String, String> linked = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] field = line.split(" ", 4);
            linked.put(field[1] + " " + field[2], line);
        }
        // Sorted maps and sets give stable output. Two libraries with the same package share one R
        // class, and a line that appears twice is kept once.
        Map<String, Map<String, Set<String>>> classes = new TreeMap<>();
        for (Path library : libraries) {
            Path rTxt = library.resolve("R.txt");
            if (!Files.exists(rTxt)) continue;
            Matcher manifest = Pattern.compile("package=\"([^\"]+)\"")
                    .matcher(Files.readString(library.resolve("AndroidManifest.xml")));
            if (!manifest.find()) continue;
            Map<String, Set<String>> types = classes.computeIfAbsent(manifest.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] field = line.split(" ", 4);
                // An entry counts only when the linked table has it, and the linked line is stored
                // rather than the library's. So "int attr x 0x7f010000" from the AAR ends up with
                // whatever id aapt gave attr x.
                if (field.length == 4 && linked.containsKey(field[1] + " " + field[2])) {
                    types.computeIfAbsent(field[1], k -> new TreeSet<>()).add(linked.get(field[1] + " " + field[2]));
                }
            }
        }
        for (Map.Entry<String, Map<String, Set<String>>> rClass : classes.entrySet()) {
            writeR(rClass.getKey(), rClass.getValue());
        }
    }

    /**
     * A missing folder yields an empty list, so a build without test AARs still runs.
     */
    static List<Path> list(Path folder) throws IOException {
        if (!Files.isDirectory(folder)) return List.of();
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Unzips an AAR, its classes.jar and libs/*.jar into classes, and mends its resources for aapt v1. */
    static Path unpack(Path aar, Path classes) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path folder = TARGET.resolve("aar-unpacked").resolve(name);
        unzip(Files.newInputStream(aar), folder);
        try (Stream<Path> files = Files.walk(folder)) {
            // The walk is gathered into a list before mendResource rewrites files inside the
            // folder.
            for (Path file : files.collect(Collectors.toList())) {
                String path = folder.relativize(file).toString();
                if (path.equals("classes.jar") || path.matches("libs/.*\\.jar")) {
                    unzip(Files.newInputStream(file), classes);
                } else if (path.startsWith("res/") && path.endsWith(".xml")) {
                    mendResource(file, path);
                }
            }
        }
        // Folders whose name ends in -v30 or higher are removed before linking: values-v31 goes,
        // while values-v29 stays. A -v qualifier that is not at the end of the name is not
        // matched.
        try (Stream<Path> dirs = Files.list(folder.resolve("res"))) {
            for (Path dir : dirs.collect(Collectors.toList())) {
                Matcher version = Pattern.compile("-v(\\d+)$").matcher(dir.getFileName().toString());
                if (version.find() && Integer.parseInt(version.group(1)) > 29) {
                    delete(dir);
                }
            }
        } catch (NoSuchFileException e) {
            // no resources in this library
        }
        return folder;
    }

    static void mendResource(Path file, String path) throws IOException {
        String xml = Files.readString(file);
        String mended = xml;
        if (path.startsWith("res/values")) {
            mended = mended.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        } else if (path.startsWith("res/layout")) {
            mended = mended.replace("\"@id/", "\"@+id/");
        }
        if (!mended.equals(xml)) Files.writeString(file, mended);
    }

    /**
     * Directories and jar manifests are skipped, so several jars can share one output folder, and
     * a later file with the same path replaces an earlier one. Files.copy reads only up to the end
     * of the current entry.
     */
    static void unzip(InputStream in, Path into) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory() || entry.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = into.resolve(entry.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Reverse order puts children before their parent, so each folder is empty when it is deleted.
     */
    static void delete(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(file);
            }
        }
    }

    /** Lines of R.txt ("int attr x 0x7f010000", "int[] styleable Y { 0x1, 0x2 }") become fields. */
    static void writeR(String packageName, Map<String, Set<String>> types) throws IOException {
        StringBuilder java = new StringBuilder("package " + packageName + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Set<String>> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (String line : type.getValue()) {
                String[] field = line.split(" ", 4);
                // The four fields are type, kind, name and value. "int[] styleable Y { 0x1, 0x2 }"
                // becomes "public static final int[] Y = { 0x1, 0x2 };", and an empty "{ }"
                // becomes "{}".
                java.append("    public static final ").append(field[0]).append(' ').append(field[2])
                        .append(" = ").append(field[3].replace("{ }", "{}")).append(";\n");
            }
            java.append("  }\n");
        }
        // The package becomes folders under target/generated-sources/r, so a.b gives a/b/R.java.
        Path out = TARGET.resolve("generated-sources/r").resolve(packageName.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.append("}\n"));
    }
}
