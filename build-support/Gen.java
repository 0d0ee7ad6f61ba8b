/*
 * Prepares Android resources and compiled library classes for the build, then generates Java
 * sources from them. main optionally unpacks each AAR, clears the output directory, writes
 * view-binding classes from the layouts, and runs aapt to produce the app's R class. It then
 * copies that R's inner classes into one R per library package found in the unpacked manifests. In
 * the full run it also writes the test config properties. unpack, unzip and list share one
 * directory rule: each archive is staged under a ".tmp" name, and list hides that name until the
 * archive is moved into place.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Build step run by pom.xml (generate-sources): java Gen.java BASEDIR [AAR_DIR OUT_DIR].
 * BASEDIR alone: unpacks target/aar-src/*.aar into target/aar (jetifying the old support-library ones,
 * rewriting values' id items for Debian's aapt), their classes into target/classes (so onto the compile and
 * test class paths); links src/main/res and
 * every AAR's res with aapt into target/resources.ap_; writes R (app and library packages) and the view
 * bindings to target/generated-sources/r and test_config.properties to target/test-classes.
 * With AAR_DIR and OUT_DIR (compile checks): only R and the bindings, into OUT_DIR.
 */
@SuppressWarnings("deprecation")
public class Gen {
    static final Pattern ID = Pattern.compile("@\\+?id/(\\w+)"), PKG = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] a) throws Exception {
        Path base = Path.of(a[0]), t = base.resolve("target"), main = base.resolve("src/main");
        // One argument selects the full run. With three arguments, AAR_DIR is only read and must
        // already hold unpacked AAR directories.
        boolean full = a.length == 1;
        Path aars = full ? t.resolve("aar") : Path.of(a[1]), out = full ? t.resolve("generated-sources/r") : Path.of(a[2]);
        // Unpacking must finish before the aapt command is built, because the -S list and the
        // library packages come from the directories in aars.
        if (full) for (Path f : list(t.resolve("aar-src"))) unpack(f, aars, t.resolve("classes"));
        // Reverse path order puts each file before its parent directory, so every directory is
        // already empty when it is deleted. This removes stale R and binding sources; a failed
        // delete is ignored.
        if (Files.exists(out)) try (Stream<Path> s = Files.walk(out)) { s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete()); }
        Files.createDirectories(out);
        bindings(main.resolve("res/layout"), out);
        // -m makes aapt write R.java under package directories inside -J. --auto-add-overlay lets
        // later -S directories add resources that earlier ones lack. The framework package
        // supplies the android: resource ids.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", out.toString(),
                "-M", main + "/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk"));
        // In aapt, the first matching -S directory wins on a clash, so the app's res is listed
        // before every library's res.
        if (Files.isDirectory(main.resolve("res"))) cmd.addAll(List.of("-S", main + "/res"));
        // A TreeSet removes duplicate packages and sorts them, so two AARs that declare one
        // package yield a single R.
        Set<String> pkgs = new TreeSet<>();
        for (Path d : list(aars)) {
            if (Files.isDirectory(d.resolve("res"))) cmd.addAll(List.of("-S", d + "/res"));
            // Every directory in aars needs an AndroidManifest.xml, or readString throws. A
            // manifest without a package attribute gets no library R.
            Matcher m = PKG.matcher(Files.readString(d.resolve("AndroidManifest.xml")));
            if (m.find()) pkgs.add(m.group(1));
        }
        Path assets = main.resolve("assets"), apk = t.resolve("resources.ap_");
        // Only the full run writes the packaged resource file; compile checks need just the
        // generated sources.
        if (full) cmd.addAll(List.of("-F", apk.toString()));
        if (full && Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // Any nonzero aapt exit stops the build before the R file is read.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Library R classes share the app's ids: their inner classes extend the app's (made non-final).
        Path r = out.resolve("com/lorrovia/album/R.java");
        // The outer class keeps "public final class", so only the inner classes become extendable.
        String src = Files.readString(r).replace("public static final class ", "public static class ");
        Files.writeString(r, src);
        StringBuilder inner = new StringBuilder();
        // Each inner class, for example id, becomes "public static final class id extends <app
        // R>.id {}". Through the inherited static fields, a library's R.id.x then resolves to the
        // app's constant.
        for (Matcher m = Pattern.compile("public static class (\\w+)").matcher(src); m.find(); )
            inner.append("  public static final class ").append(m.group(1)).append(" extends com.lorrovia.album.R.").append(m.group(1)).append(" {}\n");
        for (String p : pkgs) {
            // Package dots become directories, so "a.b" is written to a/b/R.java.
            Path f = Files.createDirectories(out.resolve(p.replace('.', '/'))).resolve("R.java");
            Files.writeString(f, "package " + p + ";\n\npublic final class R {\n" + inner + "}\n");
        }
        // Compile checks end here, without a test config.
        if (!full) return;
        Path tc = t.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(tc.getParent());
        // The assets line is written only when the assets directory exists. The packaged resource
        // file and manifest paths are absolute paths under BASEDIR.
        Files.writeString(tc, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + main + "/AndroidManifest.xml\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : "") + "android_custom_package=com.lorrovia.album\n");
    }

    /**
     * The directory must exist, or Files.list throws. Sorting fixes the order of aapt's -S
     * arguments and of unpacking. Skipping names that end in ".tmp" hides half-unpacked staging
     * directories and jetified temporary files.
     */
    static List<Path> list(Path d) throws IOException {
        try (Stream<Path> s = Files.list(d)) { return s.filter(p -> !p.toString().endsWith(".tmp")).sorted().collect(Collectors.toList()); }
    }

    static void unpack(Path f, Path aars, Path classes) throws Exception {
        // Only a trailing ".aar" is removed: "foo.aar" becomes "foo".
        String n = f.getFileName().toString().replaceFirst("\\.aar$", "");
        Path d = aars.resolve(n), tmp = aars.resolve(n + ".tmp");
        // An existing final directory marks the archive as done, so a rerun never extracts it
        // again, even if the AAR has changed.
        if (Files.isDirectory(d)) return;
        Files.createDirectories(aars);
        if (n.startsWith("refresh-") || n.startsWith("recyclerview-swipe")) { // built on the old support library; fallback maps its own android.support classes
            Path j = aars.resolve(n + ".j.tmp");
            // A leftover jetified file from an interrupted run is removed before the processor
            // writes it again.
            Files.deleteIfExists(j);
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null)
                    .transform(Set.of(new FileMapping(f.toFile(), j.toFile())), true);
            // From here on, unzip reads the jetified copy instead of the original archive.
            f = j;
        }
        unzip(f, tmp);
        Files.deleteIfExists(aars.resolve(n + ".j.tmp"));
        // Only XML files whose parent directory name starts with "values" are rewritten. For
        // example, <id name="a"/> becomes <item type="id" name="a"/>; only self-closing tags whose
        // first attribute is name are matched.
        try (Stream<Path> s = Files.walk(tmp.resolve("res"))) { // Debian's aapt knows no <id name=.../>
            for (Path v : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList()))
                Files.writeString(v, Files.readString(v).replaceAll("<id (name=\"[^\"]*\")\\s*/>", "<item type=\"id\" $1/>"));
        } catch (NoSuchFileException e) { /* no res */ }
        // Classes go straight onto the shared classes directory with replacement. A class present
        // in two AARs ends up as the copy from the archive unpacked later in sorted order.
        if (Files.exists(tmp.resolve("classes.jar"))) unzip(tmp.resolve("classes.jar"), classes);
        // The move comes last, so the final directory that the check above looks for appears only
        // once everything is extracted.
        Files.move(tmp, d);
    }

    static void unzip(Path z, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(z))) {
            // ZipInputStream reads entries one after another. Files.copy stops at the end of the
            // current entry, because reads return -1 there.
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // Parent directories are created per file entry, so archives without directory
                // entries still extract.
                Path p = to.resolve(e.getName());
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String camel(String s, boolean up) {
        StringBuilder b = new StringBuilder();
        // Empty parts are dropped, so doubled, leading and trailing underscores vanish:
        // "activity_main" becomes "ActivityMain", and with up false "btn_ok" becomes "btnOk".
        // Letters after the first keep their case.
        for (String p : s.split("_")) if (!p.isEmpty()) b.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
        // If the input has no non-underscore text, b is empty and setCharAt throws
        // StringIndexOutOfBoundsException.
        if (!up) b.setCharAt(0, Character.toLowerCase(b.charAt(0)));
        return b.toString();
    }

    static String type(Element e) {
        String t = e.getTagName();
        // An include field takes the included layout's binding class: layout="@layout/item_head"
        // gives ItemHeadBinding.
        if (t.equals("include")) return camel(e.getAttribute("layout").replace("@layout/", ""), true) + "Binding";
        // A dotted tag is taken as a fully qualified custom view class and used unchanged.
        if (t.contains(".")) return t;
        if (t.equals("fragment") || t.equals("view")) return "android.view.View";
        // Tags not listed here are assumed to be android.widget classes, so "TextView" becomes
        // android.widget.TextView.
        return (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(t) ? "android.view." : t.equals("WebView") ? "android.webkit." : "android.widget.") + t;
    }

    /** XxxBinding for each layout/xxx.xml: a field per view with an id (an include's binding for an include), root and getRoot(). */
    static void bindings(Path layouts, Path out) throws Exception {
        Path dir = Files.createDirectories(out.resolve("com/lorrovia/album/databinding"));
        Files.createDirectories(out.resolve("androidx/viewbinding"));
        // The generated classes implement this one-method interface. It is also the ViewBinding
        // that the base classes bound their VB type with, and it is written even when there are no
        // layouts.
        Files.writeString(out.resolve("androidx/viewbinding/ViewBinding.java"),
                "package androidx.viewbinding;\npublic interface ViewBinding { android.view.View getRoot(); }\n");
        if (!Files.isDirectory(layouts)) return;
        for (Path f : list(layouts)) {
            // The default factory is not namespace-aware, so getAttribute("android:id") matches on
            // the literal qualified name.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile()).getDocumentElement();
            // A layout whose root is merge gets no binding class.
            if (root.getTagName().equals("merge")) continue;
            // For example, "activity_main.xml" gives layout "activity_main" and class
            // "ActivityMainBinding".
            String layout = f.getFileName().toString().replaceFirst("\\.xml$", ""), cls = camel(layout, true) + "Binding", rt = type(root);
            // Each value joins the field declaration and its constructor assignment with "|"; the
            // two halves are split apart when the class is written. Insertion order keeps document
            // order.
            Map<String, String> fields = new LinkedHashMap<>(); // field -> declaration and assignment
            List<Element> all = new ArrayList<>(List.of(root));
            NodeList nl = root.getElementsByTagName("*");
            // getElementsByTagName returns descendants in document order but not the element
            // itself, so the root is added first.
            for (int i = 0; i < nl.getLength(); i++) all.add((Element) nl.item(i));
            for (Element e : all) {
                Matcher m = ID.matcher(e.getAttribute("android:id"));
                // A missing attribute yields "", which fails. Framework ids such as
                // "@android:id/x" also fail, so they get no field.
                if (!m.matches()) continue;
                // The lookup searches from the root view, and findViewById also checks the view
                // itself. Because View.findViewById is generic, the assignment needs no cast.
                String name = camel(m.group(1), false), ty = type(e), find = "v.findViewById(R.id." + m.group(1) + ")";
                // putIfAbsent keeps the first element when two ids camel-case to the same field
                // name.
                fields.putIfAbsent(name, "  public final " + ty + " " + name + ";\n|    " + name + " = "
                        + (e.getTagName().equals("include") ? ty + ".bind(" + find + ")" : find) + ";\n");
            }
            // An id that camel-cases to "root" takes the name root, so the root view field becomes
            // rootView.
            String rf = fields.containsKey("root") ? "rootView" : "root";
            StringBuilder s = new StringBuilder("package com.lorrovia.album.databinding;\n\nimport android.view.LayoutInflater;\n"
                    + "import android.view.View;\nimport android.view.ViewGroup;\nimport com.lorrovia.album.R;\n\n"
                    + "public final class " + cls + " implements androidx.viewbinding.ViewBinding {\n  public final " + rt + " " + rf + ";\n");
            fields.values().forEach(v -> s.append(v.split("\\|")[0]));
            // The constructor is private, so instances come only from bind. It casts the view to
            // the root tag's type.
            s.append("\n  private ").append(cls).append("(View v) {\n    ").append(rf).append(" = (").append(rt).append(") v;\n");
            fields.values().forEach(v -> s.append(v.split("\\|")[1]));
            // The three-argument inflate always inflates with attachToRoot false and adds the view
            // itself, so parent must be non-null when attach is true.
            s.append("  }\n\n  @Override public ").append(rt).append(" getRoot() { return ").append(rf).append("; }\n\n  public static ")
                    .append(cls).append(" inflate(LayoutInflater i) { return inflate(i, null, false); }\n\n  public static ").append(cls)
                    .append(" inflate(LayoutInflater i, ViewGroup parent, boolean attach) {\n    View v = i.inflate(R.layout.").append(layout)
                    .append(", parent, false);\n    if (attach) parent.addView(v);\n    return bind(v);\n  }\n\n  public static ").append(cls)
                    .append(" bind(View v) { return new ").append(cls).append("(v); }\n}\n");
            Files.writeString(dir.resolve(cls + ".java"), s);
        }
    }
}
