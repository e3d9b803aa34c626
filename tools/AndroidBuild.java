// Build-time helper run by Maven (exec-maven-plugin, phase generate-sources) as
//   java tools/AndroidBuild.java basedir=<dir>
// with Java 17 only (single-file source launch; no other tool but Debian's aapt).
//
// 1. copies src/main/java to target/src-main, leaving out the globs listed in
//    compile-excludes.txt (so kotlinc and javac both never see them);
// 2. unpacks every AAR that maven-dependency-plugin copied to target/aar-files:
//    classes.jar + libs/*.jar into target/classes (so they are on every class path),
//    res/ + AndroidManifest.xml + R.txt into target/android/aar/<name>/;
// 3. rewrites the AAR (and app) resources so that aapt v1 + API 29 framework-res.apk
//    accept them (see fixValues/fixXml), strips data-binding <layout> wrappers; a layout name
//    that an earlier library already has is kept under a name of the later library's own;
// 4. runs aapt package -> target/android/resources.ap_ + R.txt, writes R.java for the
//    app package (full) and, as subclasses of it, for every AAR package and every source
//    package that uses R; writes target/test-classes/com/android/tools/
//    test_config.properties so that Robolectric finds the manifest and the resource APK.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidBuild {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String AAPT_NS = "http://schemas.android.com/aapt";
  static Map<String, String> opt = new LinkedHashMap<>();
  static Path base, target, out;
  static int maxApi;
  static Set<String> frameworkPublic = new HashSet<>();     // "attr/lStar", "color/white", ...
  static Map<String, String> macros = new HashMap<>();
  static Map<String, String> attrDefs = new HashMap<>();   // app attr name -> its first definition      // name -> value
  static Set<String> compatAttrs = new TreeSet<>();         // unknown android attrs kept in styleables
  static List<String> warnings = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    long t0 = System.currentTimeMillis();
    for (String s : args) {
      int i = s.indexOf('=');
      opt.put(s.substring(0, i), s.substring(i + 1));
    }
    base = Paths.get(opt.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
    target = base.resolve(opt.getOrDefault("target", "target"));
    out = target.resolve("android");
    maxApi = Integer.parseInt(opt.getOrDefault("frameworkApi", "29"));
    Path framework = Paths.get(opt.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"));
    Path srcIn = base.resolve(opt.getOrDefault("src", "src/main/java"));
    Path srcOut = target.resolve("src-main");
    Path classes = target.resolve("classes");
    Path manifest = base.resolve(opt.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(opt.getOrDefault("res", "src/main/res"));
    Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
    Files.createDirectories(out);
    if (!Files.exists(framework)) {
      throw new IllegalStateException(framework + " is missing: apt-get install -y aapt android-framework-res");
    }

    // 1. sources
    List<PathMatcher> excludes = new ArrayList<>();
    Path exFile = base.resolve(opt.getOrDefault("excludes", "compile-excludes.txt"));
    if (Files.exists(exFile)) {
      for (String l : Files.readAllLines(exFile)) {
        l = l.replaceAll("#.*", "").trim();
        if (!l.isEmpty()) excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + l));
      }
    }
    deleteTree(srcOut);
    int[] counts = copySources(srcIn, srcOut, excludes);
    System.out.printf("[android] sources: %d copied to %s, %d excluded%n", counts[0], base.relativize(srcOut), counts[1]);
    // stand-ins for outside code (stubs/), compiled with the main sources
    int[] stubs = copySources(base.resolve(opt.getOrDefault("stubs", "stubs")), srcOut, excludes);
    System.out.printf("[android] stand-ins: %d copied from stubs/%n", stubs[0]);

    // 2. AARs
    Path aarFiles = target.resolve("aar-files");
    List<Path> aars = new ArrayList<>();
    if (Files.isDirectory(aarFiles)) try (Stream<Path> s = Files.list(aarFiles)) {
      s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
    }
    Files.createDirectories(classes);
    Map<String, Path> aarDirs = new LinkedHashMap<>();   // name -> unpacked dir
    for (Path aar : aars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = out.resolve("aar").resolve(name);
      Path stamp = dir.resolve(".unpacked");
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0
          || !Files.exists(classes.resolve(".aar-" + name))) {
        deleteTree(dir);
        unzip(aar, dir, e -> !e.startsWith("jni/") && !e.endsWith(".so"));
        for (Path jar : findFiles(dir, p -> p.toString().endsWith(".jar"))) {
          // classes, plus META-INF/*.kotlin_module (kotlinc needs them to find top-level
          // functions such as androidContext()) and META-INF/services (merged)
          unzip(jar, classes, e -> !e.equals("META-INF/MANIFEST.MF") && !e.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")
              && !e.startsWith("META-INF/versions/") && !e.equals("module-info.class"));
        }
        Files.writeString(classes.resolve(".aar-" + name), "");
        Files.writeString(stamp, "");
      }
      aarDirs.put(name, dir);
    }
    System.out.printf("[android] %d AARs unpacked (classes -> %s)%n", aars.size(), base.relativize(classes));

    // 3. resources
    loadFrameworkSymbols(framework);
    List<Path> libRes = new ArrayList<>();
    Map<String, String> libPackages = new TreeMap<>();
    for (Map.Entry<String, Path> e : aarDirs.entrySet()) {
      Path dir = e.getValue();
      Path mf = dir.resolve("AndroidManifest.xml");
      if (Files.exists(mf)) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
        if (m.find()) libPackages.put(m.group(1), e.getKey());
      }
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) {
        libRes.add(res);
        collectMacros(res);
      }
    }
    if (Files.isDirectory(appRes)) collectMacros(appRes);
    Path fixedRoot = out.resolve("res");
    deleteTree(fixedRoot);
    List<Path> sDirs = new ArrayList<>();
    Path appFixed = fixedRoot.resolve("000-app");
    if (Files.isDirectory(appRes)) {
      fixResDir(appRes, appFixed, true);
      sDirs.add(appFixed);
    }
    // a layout name that an earlier library already has stays the earlier one's in the merge (aapt keeps the
    // first -S; media3-ui and exoplayer-ui both ship exo_player_view, exo_player_control_view, ... each with its
    // own view classes): the later library keeps its copies under names of its own, and its package's R (4.)
    // points the shared names at them, so each library inflates its own views
    Set<String> appLayouts = layoutNames(appFixed), libLayouts = new HashSet<>();
    Map<String, Map<String, String>> ownLayouts = new HashMap<>();   // AAR name -> layout name -> its copy's name
    int n = 1;
    for (Path res : libRes) {
      String name = res.getParent().getFileName().toString();
      Path fixed = fixedRoot.resolve(String.format("%03d-%s", n, name));
      fixResDir(res, fixed, false);
      Map<String, String> own = new TreeMap<>();
      for (String l : layoutNames(fixed)) if (!appLayouts.contains(l) && !libLayouts.add(l)) own.put(l, l + "__" + n);
      for (Path f : own.isEmpty() ? List.<Path>of() : findFiles(fixed, p -> p.toString().endsWith(".xml"))) {
        String t = Files.readString(f), l = f.getFileName().toString().replaceFirst("\\.xml$", "");
        for (Map.Entry<String, String> e : own.entrySet()) t = t.replaceAll("@layout/" + Pattern.quote(e.getKey()) + "\\b", "@layout/" + e.getValue());
        Files.delete(f);
        Files.writeString(f.getParent().getFileName().toString().startsWith("layout") && own.containsKey(l) ? f.resolveSibling(own.get(l) + ".xml") : f, t);
      }
      if (!own.isEmpty()) ownLayouts.put(name, own);
      n++;
      sDirs.add(fixed);
    }
    if (!compatAttrs.isEmpty()) {
      // stand-ins for android attrs newer than the framework we link against, so that
      // library R.styleable.X_android_Y fields still exist (see fixValues)
      Path v = fixedRoot.resolve("999-compat/values");
      Files.createDirectories(v);
      StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String a : compatAttrs) sb.append("  <attr name=\"android_").append(a).append("\"/>\n");
      Files.writeString(v.resolve("compat_attrs.xml"), sb.append("</resources>\n").toString());
      sDirs.add(fixedRoot.resolve("999-compat"));
    }

    // packages that need an R class: manifest package, every AAR package, every
    // package imported as `<pkg>.R`, and every source package that says `R.` unqualified
    String appPackage = manifestPackage(manifest);
    Set<String> rPackages = new TreeSet<>(libPackages.keySet());
    rPackages.addAll(findRPackages(srcIn));   // all sources: an excluded file's R package stays
    for (String p : opt.getOrDefault("extraPackages", "").split("[,:\\s]+")) if (!p.isBlank()) rPackages.add(p);
    rPackages.remove(appPackage);

    // 4. aapt
    Path rGen = out.resolve("r-src");
    deleteTree(rGen);
    Files.createDirectories(rGen);
    Path apk = out.resolve("resources.ap_");
    Files.deleteIfExists(apk);
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-crunch", "-M", manifest.toString(), "-I", framework.toString(),
        "-F", apk.toString(), "-J", rGen.toString(), "--output-text-symbols", out.toString()));
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (Path dir : aarDirs.values()) {   // library assets after the app's (first one wins)
      if (Files.isDirectory(dir.resolve("assets"))) { cmd.add("-A"); cmd.add(dir.resolve("assets").toString()); }
    }
    for (Path s : sDirs) { cmd.add("-S"); cmd.add(s.toString()); }
    Files.write(out.resolve("aapt-command.txt"), List.of(String.join(" ", cmd)));
    long ta = System.currentTimeMillis();
    run(cmd);
    System.out.printf("[android] aapt: %d resource dirs linked (%d ms)%n", sDirs.size(), System.currentTimeMillis() - ta);

    // R classes, written from aapt's R.txt next to the copied sources (kotlinc and javac
    // both see them). aapt's own --extra-packages writes a full 2.8 MB R.java per package:
    // instead the app package gets the full R (nested classes left non-final) and every
    // other package an R whose nested classes extend it: the same constants for javac and
    // kotlinc, and the JVM resolves a library's getstatic R$id.x through the superclass.
    List<String[]> symbols = new ArrayList<>();
    for (String l : Files.readAllLines(out.resolve("R.txt"))) {
      String[] s = l.split(" ", 4);   // int|int[] type name value
      if (s.length == 4) symbols.add(s);
    }
    // aapt v1 has no res/navigation: graphs live in res/xml, and R.navigation.<name> names the same resource
    Path xmlDir = appRes.resolve("xml");
    if (Files.isDirectory(xmlDir)) {
      for (String[] s : new ArrayList<>(symbols)) {
        Path f = xmlDir.resolve(s[2] + ".xml");
        if (s[1].equals("xml") && Files.exists(f) && Files.readString(f).contains("<navigation")) {
          symbols.add(new String[] {"int", "navigation", s[2], s[3]});
        }
      }
    }
    Set<String> have = new HashSet<>();
    for (String[] s : symbols) have.add(s[1] + "/" + s[2]);
    writeMainR(srcOut, appPackage, symbols);
    int missing = 0;
    for (String pkg : rPackages) {
      // names a library was compiled against but that are gone (only in dropped -v30+ folders)
      Map<String, List<String>> extra = new TreeMap<>();
      String lib = libPackages.get(pkg);
      Path rtxt = lib == null ? null : aarDirs.get(lib).resolve("R.txt");
      if (rtxt != null && Files.exists(rtxt)) {
        for (String l : Files.readAllLines(rtxt)) {
          String[] s = l.split(" ", 4);
          if (s.length == 4 && !have.contains(s[1] + "/" + s[2])) {
            extra.computeIfAbsent(s[1], k -> new ArrayList<>()).add(
                "public static final " + s[0] + " " + s[2] + " = " + (s[0].equals("int") ? "0" : "{}") + ";");
            missing++;
          }
        }
      }
      for (Map.Entry<String, String> e : ownLayouts.getOrDefault(lib, Map.of()).entrySet()) {   // its own layouts (3.)
        for (String[] s : symbols) if (s[1].equals("layout") && s[2].equals(e.getValue())) {
          extra.computeIfAbsent("layout", k -> new ArrayList<>()).add("public static final int " + e.getKey() + " = " + s[3] + ";");
        }
      }
      writeSubR(srcOut, pkg, appPackage, symbols, extra);
    }
    System.out.printf("[android] R: %s (%d symbols) + %d packages extending it; %d library symbols without a resource%n",
        appPackage, symbols.size(), rPackages.size(), missing);

    // 5. Robolectric's build-system API (what AGP writes with includeAndroidResources)
    Path tc = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    Files.writeString(tc, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + apk + "\n"
        + "android_custom_package=" + appPackage + "\n");
    for (String w : warnings) System.out.println("[android] warning: " + w);
    System.out.printf("[android] done in %d ms%n", System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- sources
  static int[] copySources(Path in, Path outDir, List<PathMatcher> excludes) throws IOException {
    int[] c = new int[2];
    if (!Files.isDirectory(in)) return c;
    Files.walkFileTree(in, new SimpleFileVisitor<>() {
      @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
        Path rel = in.relativize(f);
        for (PathMatcher m : excludes) if (m.matches(rel)) { c[1]++; return FileVisitResult.CONTINUE; }
        Path d = outDir.resolve(rel);
        Files.createDirectories(d.getParent());
        Files.copy(f, d, StandardCopyOption.COPY_ATTRIBUTES);
        c[0]++;
        return FileVisitResult.CONTINUE;
      }
    });
    return c;
  }

  static Set<String> findRPackages(Path src) throws IOException {
    Set<String> pk = new TreeSet<>();
    Pattern imp = Pattern.compile("^\\s*import\\s+([\\w.]+)\\.R(?:\\s+as\\s+\\w+)?\\s*;?\\s*$", Pattern.MULTILINE);
    Pattern impR = Pattern.compile("^\\s*import\\s+[\\w.]+\\.R(\\.\\w+)*(?:\\s+as\\s+\\w+)?\\s*;?\\s*$", Pattern.MULTILINE);
    Pattern fqn = Pattern.compile("(?<![\\w.])([a-z]\\w*(?:\\.[a-z]\\w*)+)\\.R\\.[a-z]+\\.");
    Pattern pkg = Pattern.compile("^\\s*package\\s+([\\w.]+)", Pattern.MULTILINE);
    Pattern use = Pattern.compile("(?<![\\w.])R\\.(id|layout|string|drawable|color|dimen|style|styleable|attr|menu|anim|"
        + "animator|array|bool|integer|mipmap|raw|xml|font|plurals|fraction|interpolator|transition|navigation)\\b");
    for (Path f : findFiles(src, p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java"))) {
      String t = Files.readString(f);
      Matcher m = imp.matcher(t);
      while (m.find()) pk.add(m.group(1));
      m = fqn.matcher(t);
      while (m.find()) if (!m.group(1).equals("android")) pk.add(m.group(1));
      if (use.matcher(t).find() && !impR.matcher(t).find()) {
        Matcher p = pkg.matcher(t);
        if (p.find()) pk.add(p.group(1));
      }
    }
    return pk;
  }

  // ---------------------------------------------------------------- resources
  static void loadFrameworkSymbols(Path framework) throws Exception {
    Path cache = out.resolve("framework-public-" + maxApi + ".txt");
    if (!Files.exists(cache) || Files.getLastModifiedTime(cache).compareTo(Files.getLastModifiedTime(framework)) < 0) {
      Process p = new ProcessBuilder(opt.getOrDefault("aapt", "aapt"), "dump", "resources", framework.toString())
          .redirectErrorStream(true).start();
      Set<String> pub = new TreeSet<>();
      Pattern sp = Pattern.compile("^\\s+spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+): flags=0x([0-9a-f]+)");
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        for (String l; (l = r.readLine()) != null; ) {
          Matcher m = sp.matcher(l);
          if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) pub.add(m.group(1) + "/" + m.group(2));
        }
      }
      p.waitFor();
      Files.write(cache, pub);
    }
    frameworkPublic.addAll(Files.readAllLines(cache));
  }

  static boolean knownAndroid(String type, String name) {
    return frameworkPublic.contains(type + "/" + name);
  }

  static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

  static void collectMacros(Path res) throws IOException {
    for (Path f : findFiles(res, p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))) {
      Matcher m = MACRO.matcher(Files.readString(f));
      while (m.find()) macros.put(m.group(1), m.group(2).trim());
    }
  }

  static String expandMacros(String t) {
    if (!t.contains("@macro/")) return t;
    for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
      Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(t);
      StringBuilder sb = new StringBuilder();
      while (m.find()) {
        String v = macros.get(m.group(1));
        if (v == null) { warnings.add("unknown macro " + m.group(1)); v = "@null"; }
        m.appendReplacement(sb, Matcher.quoteReplacement(v));
      }
      m.appendTail(sb);
      t = sb.toString();
    }
    return t;
  }

  static int apiOf(String folder) {
    Matcher m = Pattern.compile("-v(\\d+)(?:-|$)").matcher(folder);
    return m.find() ? Integer.parseInt(m.group(1)) : 0;
  }

  static void fixResDir(Path in, Path outDir, boolean app) throws Exception {
    try (Stream<Path> folders = Files.list(in)) {
      for (Path folder : folders.sorted().collect(Collectors.toList())) {
        if (!Files.isDirectory(folder)) continue;
        String fn = folder.getFileName().toString();
        if (apiOf(fn) > maxApi) continue;   // e.g. values-v31: the API 29 framework can't link them
        Path od = outDir.resolve(fn);
        Files.createDirectories(od);
        try (Stream<Path> files = Files.list(folder)) {
          for (Path f : files.sorted().collect(Collectors.toList())) {
            String name = f.getFileName().toString();
            Path o = od.resolve(name);
            if (!name.endsWith(".xml")) { Files.copy(f, o); continue; }
            String t = Files.readString(f, StandardCharsets.UTF_8);
            if (fn.startsWith("values")) {
              t = fixValues(t, f);
            } else {
              t = fixXml(t, f);
              if (app && fn.startsWith("layout") && Pattern.compile("<layout[\\s>]").matcher(t).find()) {
                t = stripDataBinding(t, fn, name.replaceFirst("\\.xml$", ""));
              }
              if (t.contains(AAPT_NS)) { extractInline(t, od, name.replaceFirst("\\.xml$", ""), fn); continue; }
            }
            Files.writeString(o, t);
          }
        }
      }
    }
  }

  static String fixValues(String t, Path f) {
    t = MACRO.matcher(t).replaceAll("");
    // aapt v1 has no <id> tag
    t = t.replaceAll("<id(\\s[^>]*?)\\s*/>", "<item type=\"id\"$1/>");
    t = t.replaceAll("<id(\\s[^>]*?)>[^<]*</id>", "<item type=\"id\"$1/>");
    // aapt v1 refuses a fraction in <dimen>: say so explicitly
    t = t.replaceAll("<dimen(\\s[^>]*?)>\\s*(-?[0-9.]+%p?)\\s*</dimen>", "<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
    // android attrs in <declare-styleable>: no format (aapt v1 says "already defined");
    // unknown ones (newer than the framework) become app attrs named android_X
    Matcher m = Pattern.compile("<attr\\s([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String a = m.group(2);
      String rep;
      if (knownAndroid("attr", a)) rep = "<attr name=\"android:" + a + "\"/>";
      else { compatAttrs.add(a); rep = "<attr name=\"android_" + a + "\"/>"; }
      m.appendReplacement(sb, Matcher.quoteReplacement(rep));
    }
    m.appendTail(sb);
    t = sb.toString();
    // style items for android attrs the framework doesn't know
    m = Pattern.compile("<item\\s+name=\"android:(\\w+)\"[^>]*?(/>|>(.*?)</item>)", Pattern.DOTALL).matcher(t);
    sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, knownAndroid("attr", m.group(1)) ? "$0" : "");
    m.appendTail(sb);
    t = sb.toString();
    // an app attr (format or enum/flag values) that an earlier resource dir defined differently
    // (media3-ui and exoplayer-ui share names; aapt v1 refuses even equal enums twice): later
    // definitions only refer to the first one
    m = Pattern.compile("<attr\\s([^>]*?)name=\"([\\w.]+)\"([^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL).matcher(t);
    sb = new StringBuilder();
    while (m.find()) {
      String def = (m.group(1) + m.group(3) + (m.group(5) == null ? "" : m.group(5))).replaceAll("\\s+", " ").trim();
      if (def.isEmpty()) { m.appendReplacement(sb, "$0"); continue; }
      String first = attrDefs.putIfAbsent(m.group(2), def);
      boolean inStyleable = t.lastIndexOf("<declare-styleable", m.start()) > t.lastIndexOf("</declare-styleable>", m.start());
      m.appendReplacement(sb, first == null || first.equals(def) && !def.contains("<enum") && !def.contains("<flag") ? "$0"
          : inStyleable ? "<attr name=\"" + m.group(2) + "\"/>" : "");
    }
    m.appendTail(sb);
    t = sb.toString();
    t = expandMacros(t);
    // style items whose value is a framework resource newer than the framework
    m = Pattern.compile("<item\\s[^>]*?>\\s*([@?])android:(?:(\\w+)/)?(\\w+)\\s*</item>").matcher(t);
    sb = new StringBuilder();
    while (m.find()) {
      String type = m.group(2) != null ? m.group(2) : "attr";
      m.appendReplacement(sb, knownAndroid(type, m.group(3)) ? "$0" : "");
    }
    m.appendTail(sb);
    t = sb.toString();
    checkAndroidRefs(t, f);
    return t;
  }

  static String fixXml(String t, Path f) {
    Matcher m = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"").matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, knownAndroid("attr", m.group(1)) ? "$0" : "");
    m.appendTail(sb);
    t = expandMacros(sb.toString());
    // aapt2 accepts @id/x before (or without) its @+id/x; aapt v1 does not
    t = t.replaceAll("\"@id/", "\"@+id/");
    checkAndroidRefs(t, f);
    return t;
  }

  static void checkAndroidRefs(String t, Path f) {
    Matcher m = Pattern.compile("([@?])android:(?:(\\w+)/)?(\\w+)").matcher(t);
    while (m.find()) {
      String type = m.group(2) != null ? m.group(2) : "attr";
      if (m.group(1).equals("@") && m.group(2) == null) continue;
      if (!knownAndroid(type, m.group(3))) warnings.add(f + ": unknown framework resource " + m.group());
    }
  }

  // <layout><data/>ROOT</layout>  ->  ROOT tagged the way the data binding compiler does:
  // root android:tag="<folder>/<name>_0", each other view with an expression "binding_N"
  // (document order), expression attributes removed (their default= kept).
  static String stripDataBinding(String t, String folder, String name) throws Exception {
    Document d = parse(t);
    Element layout = d.getDocumentElement();
    Element root = null;
    for (Node c = layout.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c instanceof Element && !((Element) c).getTagName().equals("data")) { root = (Element) c; break; }
    }
    if (root == null) throw new IllegalStateException(folder + "/" + name + ": <layout> without a view");
    NamedNodeMap la = layout.getAttributes();
    for (int i = 0; i < la.getLength(); i++) {
      Attr a = (Attr) la.item(i);
      if (a.getName().startsWith("xmlns") && !root.hasAttribute(a.getName())) root.setAttribute(a.getName(), a.getValue());
    }
    int[] next = {1};
    tagBindings(root, true, next);
    root.setAttributeNS(ANDROID_NS, "android:tag", folder + "/" + name + "_0");
    Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
    nd.appendChild(nd.importNode(root, true));
    return serialize(nd);
  }

  static void tagBindings(Element e, boolean isRoot, int[] next) {
    boolean bound = false;
    NamedNodeMap at = e.getAttributes();
    for (int i = at.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) at.item(i);
      String v = a.getValue().trim();
      if (v.startsWith("@{") || v.startsWith("@={")) {
        bound = true;
        Matcher m = Pattern.compile(",\\s*default\\s*=\\s*([^}]*)\\}\\s*$").matcher(v);
        if (m.find()) a.setValue(m.group(1).trim());
        else e.removeAttributeNode(a);
      }
    }
    if (bound && !isRoot && !e.getTagName().equals("include")) {
      e.setAttributeNS(ANDROID_NS, "android:tag", "binding_" + next[0]++);
    }
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (c instanceof Element) tagBindings((Element) c, false, next);
    }
  }

  // aapt2's inline resources (<aapt:attr name="android:drawable"> ... </aapt:attr>) are
  // unknown to aapt v1: move each into its own file and reference it.
  static void extractInline(String t, Path dir, String name, String folder) throws Exception {
    Document d = parse(t);
    String type = folder.replaceFirst("-.*", "");
    int[] n = {0};
    List<Element> inl = new ArrayList<>();
    collectInline(d.getDocumentElement(), inl);
    for (Element a : inl) {
      Element child = null;
      for (Node c = a.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) { child = (Element) c; break; }
      Element parent = (Element) a.getParentNode();
      String attr = a.getAttribute("name");
      parent.removeChild(a);
      if (child == null) continue;
      String sub = name + "__inline_" + (n[0]++);
      Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element copy = (Element) nd.importNode(child, true);
      copy.setAttribute("xmlns:android", ANDROID_NS);
      nd.appendChild(copy);
      String s = serialize(nd);
      if (s.contains(AAPT_NS)) { extractInline(s, dir, sub, folder); }
      else Files.writeString(dir.resolve(sub + ".xml"), s);
      if (attr.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, attr, "@" + type + "/" + sub);
      else parent.setAttribute(attr, "@" + type + "/" + sub);
    }
    d.getDocumentElement().removeAttribute("xmlns:aapt");
    Files.writeString(dir.resolve(name + ".xml"), serialize(d));
  }

  static void collectInline(Element e, List<Element> acc) {
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
      if (!(c instanceof Element)) continue;
      Element ce = (Element) c;
      if (AAPT_NS.equals(ce.getNamespaceURI()) && "attr".equals(ce.getLocalName())) acc.add(ce);
      else collectInline(ce, acc);
    }
  }

  static Document parse(String t) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new ByteArrayInputStream(t.getBytes(StandardCharsets.UTF_8)));
  }

  static String serialize(Document d) throws Exception {
    Transformer tr = TransformerFactory.newInstance().newTransformer();
    tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
    StringWriter w = new StringWriter();
    tr.transform(new DOMSource(d), new StreamResult(w));
    return w.toString();
  }

  static void writeMainR(Path src, String pkg, List<String[]> symbols) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String[] s : symbols) {
      types.computeIfAbsent(s[1], k -> new StringBuilder()).append("    public static final ").append(s[0]).append(' ')
          .append(s[2]).append(" = ").append(s[3]).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* generated by tools/AndroidBuild.java from aapt's R.txt */\npackage ")
        .append(pkg).append(";\n\npublic final class R {\n");
    for (Map.Entry<String, StringBuilder> e : types.entrySet()) {
      sb.append("  public static class ").append(e.getKey()).append(" {\n").append(e.getValue()).append("  }\n");
    }
    writeJava(src, pkg, sb.append("}\n").toString());
  }

  static void writeSubR(Path src, String pkg, String mainPkg, List<String[]> symbols, Map<String, List<String>> extra)
      throws IOException {
    Set<String> types = new TreeSet<>();
    for (String[] s : symbols) types.add(s[1]);
    types.addAll(extra.keySet());
    StringBuilder sb = new StringBuilder("/* generated by tools/AndroidBuild.java */\npackage ").append(pkg)
        .append(";\n\npublic final class R {\n");
    for (String t : types) {
      sb.append("  public static final class ").append(t);
      if (symbols.stream().anyMatch(s -> s[1].equals(t))) sb.append(" extends ").append(mainPkg).append(".R.").append(t);
      sb.append(" {\n");
      for (String f : extra.getOrDefault(t, List.of())) sb.append("    ").append(f).append('\n');
      sb.append("  }\n");
    }
    writeJava(src, pkg, sb.append("}\n").toString());
  }

  static void writeJava(Path src, String pkg, String text) throws IOException {
    Path f = src.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, text);
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    if (!m.find()) throw new IllegalStateException(manifest + " has no package=");
    return m.group(1);
  }

  // ---------------------------------------------------------------- utilities
  static void run(List<String> cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String o = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0) {
      System.out.println(o);
      throw new IllegalStateException("aapt failed (" + rc + "); command in " + out.resolve("aapt-command.txt"));
    }
    if (opt.containsKey("verbose")) System.out.println(o);
  }

  interface NameFilter { boolean ok(String entry); }

  static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
    try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        if (e.isDirectory() || !filter.ok(e.getName())) continue;
        Path o = dest.resolve(e.getName()).normalize();
        if (!o.startsWith(dest)) continue;
        Files.createDirectories(o.getParent());
        if (e.getName().startsWith("META-INF/services/") && Files.exists(o)) {
          Set<String> lines = new LinkedHashSet<>(Files.readAllLines(o));
          lines.addAll(Arrays.asList(new String(z.readAllBytes(), StandardCharsets.UTF_8).split("\\R")));
          Files.write(o, lines);
          continue;
        }
        Files.copy(z, o, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static List<Path> findFiles(Path dir, java.util.function.Predicate<Path> p) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(Files::isRegularFile).filter(p).sorted().collect(Collectors.toList());
    }
  }

  static Set<String> layoutNames(Path res) throws IOException {
    Set<String> s = new TreeSet<>();
    for (Path f : findFiles(res, p -> p.getParent().getFileName().toString().startsWith("layout"))) {
      s.add(f.getFileName().toString().replaceFirst("\\.xml$", ""));
    }
    return s;
  }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
