// Android build step for a Maven-only app tested under Robolectric. Run by exec-maven-plugin in generate-sources,
// with the JDK's source launcher:
//   java tools/AndroidPrep.java <basedir> <buildDir> <appPackage> <android-all.jar> <extra R packages, comma-separated>
// after maven-dependency-plugin has copied the project's AAR files to <buildDir>/aar/main (compile scope) and
// <buildDir>/aar/test (test scope). It
//  0. copies src/main/java and stubs/ into target/src-main, less the files and folders named in out-of-build.txt
//     (kotlin-maven-plugin has no excludes: both kotlinc and javac read that copy);
//  1. unpacks every AAR; the classes of classes.jar and libs/*.jar go into target/classes (test AARs:
//     target/test-classes), where kotlinc, javac and surefire all see them;
//  2. copies each AAR's res/ to target/aar/res/<aar>, rewritten for aapt 1 (Android 10): aapt2-only syntax
//     (<macro>, <id/>, <dimen>30%</dimen>, forward @id/ references), framework attrs redefined or listed twice in a
//     declare-styleable, folders for API levels above framework-res.apk's, android: names it does not define;
//  3. runs aapt 1 (app res first, every library res as an overlay, linked against framework-res.apk) into
//     target/resources.ap_, the binary resources Robolectric loads, and target/R.txt;
//  4. writes R classes from R.txt into target/generated-sources/aapt: one per library package with the symbols of its
//     own R.txt (as the Android Gradle plugin does), and the whole table for the app and for each extra package; the
//     R pieces of the first commit (R.java, R.N.java under src/main/java, out of the build) are checked against the
//     table (the build fails on a mismatch: pin the id in res/values/public.xml);
//  5. writes com/android/tools/test_config.properties, which tells Robolectric where the manifest and resources are;
//  6. builds each stand-in native library of stubs/native/<name>.c with gcc into target/native/lib<name>.so, the
//     java.library.path of the tests and the start command (the app loads them with System.loadLibrary).
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
  static Path base, build;
  static String appPackage;
  static String aapt = env("AAPT", "aapt");
  static Path frameworkRes = Paths.get(env("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk"));
  static int frameworkApi; // from aapt dump badging of framework-res.apk (29 for Debian's Android 10 one)
  static Set<String> frameworkNames = new HashSet<>(); // public names of framework-res.apk: "attr/theme", ...
  static Map<String, Integer> runtimeAttrIds = new HashMap<>(); // android.R.attr of android-all (the runtime SDK)
  static Map<String, Set<String>> strippedStyleableAttrs = new TreeMap<>(); // styleable -> android attrs aapt 1 lacks

  static String env(String k, String d) { String v = System.getenv(k); return v == null || v.isEmpty() ? d : v; }

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    build = Paths.get(args[1]).toAbsolutePath();
    appPackage = args[2];
    Path androidAll = Paths.get(args[3]);
    List<String> extraR = args.length > 4 ? Arrays.asList(args[4].split("\\s*,\\s*")) : List.of();
    long t0 = System.currentTimeMillis();
    int copied = copySources();

    // compiled classes of an earlier build go, so that a source taken out of the build can't be stood in for by them
    deleteTree(build.resolve("classes"));
    deleteTree(build.resolve("test-classes"));
    List<Path> mainAars = unpackAll(build.resolve("aar/main"), build.resolve("classes"));
    unpackAll(build.resolve("aar/test"), build.resolve("test-classes"));

    loadFrameworkNames();
    loadRuntimeAttrIds(androidAll);
    Path resOut = build.resolve("aar/res");
    deleteTree(resOut);
    Map<String, String> macros = collectMacros(mainAars);
    List<String> resDirs = new ArrayList<>();
    Map<String, Set<String>> libSymbols = new TreeMap<>(); // library package -> "type name" it declares (its R.txt)
    for (Path aar : mainAars) {
      String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      Path res = aar.resolve("res");
      if (Files.isDirectory(res)) {
        Path out = resOut.resolve(aar.getFileName());
        sanitizeRes(res, out, macros);
        resDirs.add(out.toString());
      }
      // a library needs an R class only if it declares resource symbols
      Path rtxt = aar.resolve("R.txt");
      if (pkg != null && !pkg.equals(appPackage) && Files.exists(rtxt)) {
        Set<String> syms = readSymbols(rtxt).keySet();
        if (!syms.isEmpty()) libSymbols.computeIfAbsent(pkg, k -> new TreeSet<>()).addAll(syms);
      }
    }
    runAapt(resDirs);
    Map<String, String> table = readSymbols(build.resolve("R.txt"));
    restoreStrippedAttrs(table);
    int missing = 0;
    for (Set<String> syms : libSymbols.values()) for (String sym : syms) if (!table.containsKey(sym)) missing++;
    Path gen = build.resolve("generated-sources/aapt");
    deleteTree(gen);
    for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) writeR(gen, e.getKey(), table, e.getValue());
    int mismatches = checkGivenR(table);
    writeR(gen, appPackage, table, table.keySet());
    for (String pkg : extraR) if (!pkg.isEmpty() && !libSymbols.containsKey(pkg)) writeR(gen, pkg, table, table.keySet());
    writeTestConfig();
    buildNativeStandIns();
    System.out.printf("[android-prep] %d sources, %d AARs, %d res overlays, %d library R classes (%d symbols of their R.txt not in the table:"
        + " only in dropped -v30+ folders, or stale), %.1fs%n",
        copied, mainAars.size(), resDirs.size(), libSymbols.size(), missing, (System.currentTimeMillis() - t0) / 1000.0);
    if (mismatches > 0) throw new IllegalStateException(mismatches + " id(s) in hand-written R.java differ from aapt's table: pin them in res/values/public.xml");
  }

  // ---------- 6. native stand-ins ----------
  static void buildNativeStandIns() throws Exception {
    Path dir = base.resolve("stubs/native");
    if (!Files.isDirectory(dir)) return;
    Path out = build.resolve("native");
    Files.createDirectories(out);
    try (Stream<Path> s = Files.list(dir)) {
      for (Path c : s.filter(f -> f.toString().endsWith(".c")).collect(Collectors.toList())) {
        String name = c.getFileName().toString().replaceAll("\\.c$", "");
        run(env("CC", "gcc"), "-shared", "-fPIC", "-o", out.resolve("lib" + name + ".so").toString(), c.toString());
      }
    }
  }

  // ---------- 0. sources ----------
  /** src/main/java and stubs/ into target/src-main, less what out-of-build.txt names (paths relative to either root). */
  static int copySources() throws IOException {
    List<String> out = new ArrayList<>();
    Path list = base.resolve("out-of-build.txt");
    if (Files.exists(list))
      for (String line : Files.readAllLines(list)) {
        String l = line.replaceAll("#.*", "").trim();
        if (!l.isEmpty()) out.add(l.endsWith("/") ? l.substring(0, l.length() - 1) : l);
      }
    Path dest = build.resolve("src-main");
    deleteTree(dest);
    int n = 0;
    for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
      if (!Files.isDirectory(root)) continue;
      List<Path> files;
      try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
      for (Path f : files) {
        String rel = root.relativize(f).toString().replace('\\', '/');
        if (!(rel.endsWith(".java") || rel.endsWith(".kt"))) continue;
        boolean skip = false;
        for (String o : out) if (rel.equals(o) || rel.startsWith(o + "/")) { skip = true; break; }
        if (skip) continue;
        Path o = dest.resolve(rel);
        Files.createDirectories(o.getParent());
        Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
        n++;
      }
    }
    return n;
  }

  // ---------- 1. AARs ----------
  static List<Path> unpackAll(Path aarDir, Path classesOut) throws IOException {
    List<Path> result = new ArrayList<>();
    if (!Files.isDirectory(aarDir)) return result;
    List<Path> aars;
    try (Stream<Path> s = Files.list(aarDir)) {
      aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
    }
    Path xRoot = aarDir.resolveSibling(aarDir.getFileName() + "-x");
    Files.createDirectories(classesOut);
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path x = xRoot.resolve(name);
      Path stamp = x.resolve(".unpacked");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        deleteTree(x);
        unzip(aar, x, n -> true);
        Files.writeString(stamp, "");
      }
      // explode classes.jar (+ libs/*.jar) into the output classes dir every time (cheap; survives mvn clean)
      List<Path> jars = new ArrayList<>();
      if (Files.exists(x.resolve("classes.jar"))) jars.add(x.resolve("classes.jar"));
      if (Files.isDirectory(x.resolve("libs")))
        try (Stream<Path> s = Files.list(x.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
      for (Path j : jars) unzip(j, classesOut, n -> !n.equals("META-INF/MANIFEST.MF") && !n.startsWith("META-INF/versions/"));
      result.add(x);
    }
    return result;
  }

  interface NameFilter { boolean ok(String name); }

  static void unzip(Path zip, Path dest, NameFilter f) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        if (!f.ok(e.getName())) continue;
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad zip entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // ---------- 2. res for aapt 1 ----------
  static String run(String... cmd) throws Exception {
    Process p;
    try {
      p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    } catch (IOException e) {
      throw new IllegalStateException(cmd[0] + " not found: install it with tools/setup-android-tools.sh (Debian: aapt, android-framework-res)", e);
    }
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
    return out;
  }

  static void loadFrameworkNames() throws Exception {
    if (!Files.isRegularFile(frameworkRes))
      throw new IllegalStateException(frameworkRes + " not found: install it with tools/setup-android-tools.sh (Debian: android-framework-res)");
    Matcher v = Pattern.compile("versionCode='(\\d+)'").matcher(run(aapt, "dump", "badging", frameworkRes.toString()));
    frameworkApi = v.find() ? Integer.parseInt(v.group(1)) : 29;
    Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString()).redirectErrorStream(true).start();
    Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/(\\S+): flags=0x(\\w+)");
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
      for (String line; (line = r.readLine()) != null; ) {
        Matcher m = spec.matcher(line);
        if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) frameworkNames.add(m.group(1) + "/" + m.group(2));
      }
    }
    if (p.waitFor() != 0 || frameworkNames.isEmpty()) throw new IllegalStateException("cannot read " + frameworkRes + " with " + aapt);
  }

  static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

  static Map<String, String> collectMacros(List<Path> aars) throws Exception {
    Map<String, String> macros = new HashMap<>();
    for (Path aar : aars) {
      Path values = aar.resolve("res/values");
      if (!Files.isDirectory(values)) continue;
      try (Stream<Path> s = Files.list(values)) {
        for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
          Document d = parse(f);
          NodeList nl = d.getElementsByTagName("macro");
          for (int i = 0; i < nl.getLength(); i++) {
            Element m = (Element) nl.item(i);
            macros.put(m.getAttribute("name"), m.getTextContent().trim());
          }
        }
      }
    }
    // macros may refer to macros
    for (int round = 0; round < 10; round++)
      for (Map.Entry<String, String> e : macros.entrySet()) e.setValue(expandMacros(e.getValue(), macros));
    return macros;
  }

  static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");

  static String expandMacros(String s, Map<String, String> macros) {
    if (!s.contains("@macro/")) return s;
    Matcher m = MACRO_REF.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  static void sanitizeRes(Path res, Path out, Map<String, String> macros) throws Exception {
    try (Stream<Path> dirs = Files.list(res)) {
      for (Path dir : dirs.sorted().collect(Collectors.toList())) {
        String dn = dir.getFileName().toString();
        Matcher v = VERSION_QUALIFIER.matcher(dn);
        if (v.find() && Integer.parseInt(v.group(1)) > frameworkApi) continue; // framework lacks those names
        try (Stream<Path> files = Files.list(dir)) {
          for (Path f : files.sorted().collect(Collectors.toList())) {
            Path o = out.resolve(dn).resolve(f.getFileName().toString());
            Files.createDirectories(o.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
            Document d = parse(f);
            boolean changed = dn.startsWith("values") ? fixValues(d, macros) : fixXmlFile(d.getDocumentElement(), macros);
            changed |= fixAndroidRefs(d.getDocumentElement());
            if (changed) write(d, o); else Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
  }

  /** aapt2-only syntax in values files. */
  static boolean fixValues(Document d, Map<String, String> macros) {
    boolean changed = false;
    Element root = d.getDocumentElement();
    for (Element e : children(root)) {
      switch (e.getTagName()) {
        case "macro": root.removeChild(e); changed = true; break;
        case "id": { // <id name="x"/> -> <item type="id" name="x"/>
          Element item = d.createElement("item");
          item.setAttribute("type", "id");
          item.setAttribute("name", e.getAttribute("name"));
          root.replaceChild(item, e);
          changed = true;
          break;
        }
        case "dimen": // <dimen>30%</dimen> is a fraction: aapt 1 takes it only as <item type="dimen">
          if (e.getTextContent().trim().endsWith("%")) {
            Element item = d.createElement("item");
            item.setAttribute("type", "dimen");
            item.setAttribute("name", e.getAttribute("name"));
            item.setTextContent(e.getTextContent());
            root.replaceChild(item, e);
            changed = true;
          }
          break;
        case "declare-styleable": {
          Set<String> seen = new HashSet<>();
          for (Element a : children(e)) {
            if (!a.getTagName().equals("attr")) continue;
            String n = a.getAttribute("name");
            if (!seen.add(n)) { e.removeChild(a); changed = true; continue; } // aapt2 tolerates the same attr twice
            if (n.startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
              // a framework attr with a format/enum is a redefinition for aapt 1: make it a plain reference
              a.removeAttribute("format");
              while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
              changed = true;
            }
          }
          break;
        }
        default:
      }
    }
    // @macro/x references anywhere in values
    changed |= replaceText(root, macros);
    return changed;
  }

  /** Layouts, drawables, colors...: expand @macro/ and turn forward @id/ references into @+id/ (aapt 1 wants them defined first). */
  static boolean fixXmlFile(Element e, Map<String, String> macros) {
    boolean changed = false;
    NamedNodeMap attrs = e.getAttributes();
    for (int i = 0; i < attrs.getLength(); i++) {
      Attr a = (Attr) attrs.item(i);
      String v = a.getValue(), x = expandMacros(v, macros);
      if (x.startsWith("@id/")) x = "@+id/" + x.substring(4);
      if (!x.equals(v)) { a.setValue(x); changed = true; }
    }
    for (Element c : children(e)) changed |= fixXmlFile(c, macros);
    return changed;
  }

  static boolean replaceText(Node n, Map<String, String> macros) {
    boolean changed = false;
    if (n.getNodeType() == Node.TEXT_NODE) {
      String t = n.getNodeValue(), x = expandMacros(t, macros);
      if (!t.equals(x)) { n.setNodeValue(x); changed = true; }
    }
    for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) changed |= replaceText(c, macros);
    return changed;
  }

  static final Pattern ANDROID_REF = Pattern.compile("^[@?](?:\\*)?android:(?:(\\w+)/)?([\\w.]+)$");

  /** Drop uses of android: attributes/resources that the (older) framework-res does not define. */
  static boolean fixAndroidRefs(Element e) {
    boolean changed = false;
    // attributes in xml files: android:foo="..."
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      if ("http://schemas.android.com/apk/res/android".equals(a.getNamespaceURI()) || a.getName().startsWith("android:")) {
        String local = a.getName().substring(a.getName().indexOf(':') + 1);
        if (!frameworkNames.contains("attr/" + local)) { e.removeAttributeNode(a); changed = true; continue; }
      }
      if (unknownRef(a.getValue(), "attr")) { e.removeAttributeNode(a); changed = true; }
    }
    for (Element c : children(e)) {
      String tag = c.getTagName(), name = c.getAttribute("name");
      boolean drop = false;
      if ((tag.equals("attr") || tag.equals("item")) && name.startsWith("android:")
          && !frameworkNames.contains("attr/" + name.substring(8))) drop = true; // <attr name="android:lStar"/>, <item name="android:x">
      else if (c.getFirstChild() != null && c.getFirstChild() == c.getLastChild()
          && c.getFirstChild().getNodeType() == Node.TEXT_NODE && unknownRef(c.getTextContent().trim(), tag.equals("item") ? "attr" : tag))
        drop = true; // <item name="x">@android:color/system_accent1_100</item>
      if (drop && tag.equals("attr") && e.getTagName().equals("declare-styleable"))
        strippedStyleableAttrs.computeIfAbsent(e.getAttribute("name").replace('.', '_'), k -> new TreeSet<>()).add(name.substring(8));
      if (drop) { e.removeChild(c); changed = true; } else changed |= fixAndroidRefs(c);
    }
    return changed;
  }

  static boolean unknownRef(String v, String defaultType) {
    Matcher m = ANDROID_REF.matcher(v.trim());
    if (!m.matches()) return false;
    String type = m.group(1) != null ? m.group(1) : (v.trim().startsWith("?") ? "attr" : defaultType);
    return !frameworkNames.contains(type + "/" + m.group(2));
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }

  static Document parse(Path f) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setNamespaceAware(true);
    return dbf.newDocumentBuilder().parse(f.toFile());
  }

  static void write(Document d, Path o) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    t.transform(new DOMSource(d), new StreamResult(o.toFile()));
  }

  // ---------- 3. aapt ----------
  static void runAapt(List<String> libResDirs) throws Exception {
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
        "-I", frameworkRes.toString(),
        "-F", build.resolve("resources.ap_").toString(),
        // aapt 1 writes R.txt (--output-text-symbols) only together with R.java (-J): that R.java is not used
        "-J", Files.createDirectories(build.resolve("aapt-scratch")).toString(),
        "--output-text-symbols", build.toString()));
    Path appRes = base.resolve("src/main/res");
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (String d : libResDirs) { cmd.add("-S"); cmd.add(d); }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Files.writeString(build.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd.toArray(new String[0]));
  }

  // ---------- 4. R classes ----------
  /** R.txt: "int id foo 0x7f0a0001" / "int[] styleable Bar { 0x7f010001, ... }" / "int styleable Bar_baz 0" -> "type name" -> line */
  static Map<String, String> readSymbols(Path rtxt) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(rtxt)) {
      String[] f = line.trim().split("\\s+", 4);
      if (f.length == 4) m.put(f[1] + " " + f[2], line.trim());
    }
    return m;
  }

  /** An R class for pkg with the given symbols, the values taken from aapt's table (as the Android Gradle plugin does). */
  static void writeR(Path gen, String pkg, Map<String, String> table, Collection<String> symbols) throws IOException {
    Map<String, List<String>> byType = new TreeMap<>();
    for (String sym : symbols) {
      String line = table.get(sym);
      if (line == null) continue; // e.g. a resource of a dropped -v31 folder
      String[] f = line.split("\\s+", 4);
      String decl = f[0].equals("int[]")
          ? "public static final int[] " + f[2] + " = " + f[3].replace("{ ", "{").replace(" }", "}") + ";"
          : "public static final int " + f[2] + " = " + f[3] + ";";
      byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(decl);
    }
    StringBuilder sb = new StringBuilder("// generated by tools/AndroidPrep.java from aapt's R.txt\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> t : byType.entrySet()) {
      sb.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey()).append("() {}\n");
      for (String d : t.getValue()) sb.append("    ").append(d).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb.toString());
  }

  static final Pattern R_CLASS = Pattern.compile("\\bclass\\s+(\\w+)");
  static final Pattern R_FIELD = Pattern.compile("\\bint\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

  /** Hand-written R.java files under src/main/java must agree with aapt's table for every resource they name. */
  static int checkGivenR(Map<String, String> table) throws IOException {
    Path src = base.resolve("src/main/java");
    if (!Files.isDirectory(src)) return 0;
    List<Path> rs;
    try (Stream<Path> s = Files.walk(src)) { rs = s.filter(p -> p.getFileName().toString().matches("R(\\.\\d+)?\\.java")).collect(Collectors.toList()); }
    int bad = 0, ok = 0;
    for (Path r : rs) {
      String type = null;
      for (String line : Files.readAllLines(r)) {
        Matcher c = R_CLASS.matcher(line);
        if (c.find()) type = c.group(1).equals("ViewIds") || c.group(1).equals("ViewId") ? "id" : c.group(1);
        Matcher m = R_FIELD.matcher(line);
        if (type == null || type.equals("attr") || type.equals("anim") || type.equals("styleable") || !m.find()) continue; // not pinned: attr and anim can't be (aapt 1), styleables follow the attrs
        String sym = table.get(type + " " + m.group(1));
        if (sym == null) continue; // not a resource type (or not in the table): not ours to check
        long given = Long.decode(m.group(2)), actual = Long.decode(sym.split("\\s+")[3]);
        if (given == actual) { ok++; continue; }
        bad++;
        System.out.printf("[android-prep] %s: R.%s.%s = 0x%08x but aapt gave 0x%08x%n", base.relativize(r), type, m.group(1), given, actual);
      }
    }
    if (!rs.isEmpty()) System.out.printf("[android-prep] R pieces of the first commit: %d id(s) agree with aapt, %d differ%n", ok, bad);
    return bad;
  }

  static void loadRuntimeAttrIds(Path androidAll) throws Exception {
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (Field f : Class.forName("android.R$attr", false, cl).getFields())
        if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) runtimeAttrIds.put(f.getName(), f.getInt(null));
    }
  }

  /**
   * A declare-styleable that names a framework attr newer than framework-res.apk (e.g. android:lStar in
   * androidx.core's ColorStateListItem) lost it for aapt 1; library code still reads R.styleable.X_android_lStar.
   * Put the attr back into the table with its id in the runtime SDK; the array stays sorted, indices are recomputed.
   */
  static void restoreStrippedAttrs(Map<String, String> table) {
    for (Map.Entry<String, Set<String>> e : strippedStyleableAttrs.entrySet()) {
      String s = e.getKey(), arrayLine = table.get("styleable " + s);
      if (arrayLine == null) continue;
      List<Long> ids = new ArrayList<>();
      Matcher m = Pattern.compile("0x[0-9a-fA-F]+").matcher(arrayLine);
      while (m.find()) ids.add(Long.decode(m.group()));
      String[] names = new String[ids.size()];
      String prefix = "styleable " + s + "_";
      for (String key : table.keySet()) {
        if (!key.startsWith(prefix) || table.get(key).startsWith("int[]")) continue;
        String attr = key.substring(prefix.length());
        int idx = Integer.parseInt(table.get(key).split("\\s+")[3]);
        Long id = attrId(attr, table);
        if (idx < names.length && id != null && id.equals(ids.get(idx))) names[idx] = attr;
      }
      if (Arrays.asList(names).contains(null)) { System.out.println("[android-prep] WARNING cannot restore attrs of styleable " + s); continue; }
      TreeMap<Long, String> sorted = new TreeMap<>();
      for (int i = 0; i < names.length; i++) sorted.put(ids.get(i), names[i]);
      for (String a : e.getValue()) {
        Integer id = runtimeAttrIds.get(a);
        if (id != null) sorted.put((long) id, "android_" + a);
      }
      StringBuilder arr = new StringBuilder("int[] styleable " + s + " {");
      int i = 0;
      for (Map.Entry<Long, String> x : sorted.entrySet()) {
        arr.append(i == 0 ? " " : ", ").append(String.format("0x%08x", x.getKey()));
        table.put(prefix + x.getValue(), "int styleable " + s + "_" + x.getValue() + " " + i++);
      }
      table.put("styleable " + s, arr.append(" }").toString());
    }
  }

  static Long attrId(String attr, Map<String, String> table) {
    if (attr.startsWith("android_")) {
      Integer id = runtimeAttrIds.get(attr.substring(8));
      return id == null ? null : (long) id;
    }
    String line = table.get("attr " + attr);
    return line == null ? null : Long.decode(line.split("\\s+")[3]);
  }

  // ---------- 5. Robolectric ----------
  static void writeTestConfig() throws IOException {
    Path f = build.resolve("generated-test-resources/robolectric/com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
    p.setProperty("android_resource_apk", build.resolve("resources.ap_").toString());
    p.setProperty("android_custom_package", appPackage);
    try (Writer w = Files.newBufferedWriter(f)) { p.store(w, "written by tools/AndroidPrep.java"); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
