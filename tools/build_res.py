#!/usr/bin/env python3
"""Resource build, run by Maven in generate-sources.

1. Unpacks each AAR's classes (classes.jar, libs/*.jar) into target/classes, or target/test-classes
   for the test AARs.
2. Rewrites each library's res/ into a form that Debian's aapt (v1, API 29 framework) accepts.
3. Runs aapt over the app's res and the libraries' res into target/resources.apk.
4. Writes each library's R class from its R.txt with the ids of the final table.
5. Points Robolectric at the apk (test_config.properties).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
LIB_RES = os.path.join(TARGET, "library-res")
LIB_R = os.path.join(TARGET, "generated-sources", "library-r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29


def aar_order():
    """AARs in the order the pom lists them (library res priority follows it)."""
    pom = open(os.path.join(ROOT, "pom.xml")).read()
    found = re.findall(r"<artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>", pom)
    return ["%s-%s.aar" % (a, v) for a, v in found]


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                tmp = os.path.join(TARGET, "tmp.jar")
                with open(tmp, "wb") as fh:
                    fh.write(z.read(name))
                with zipfile.ZipFile(tmp) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or entry.upper().startswith("META-INF/MANIFEST"):
                            continue
                        jar.extract(entry, out)
                os.remove(tmp)


def api_of(folder):
    m = re.search(r"-v(\d+)$", folder)
    return int(m.group(1)) if m else 0


def extract_inline(text):
    """Rule 7, innermost first: (text with a @@REF@@ placeholder, attr, body), or attr None when none is left."""
    close = text.find("</aapt:attr>")
    if close < 0:
        return text, None, None
    start = text.rfind("<aapt:attr", 0, close)
    head_end = text.index(">", start) + 1
    attr = re.search(r'name="([^"]+)"', text[start:head_end]).group(1)
    body = text[head_end:close].strip()
    tag = re.match(r"<([\w.:-]+)", body).group(1)
    if "xmlns:android=" not in body:
        body = body.replace("<" + tag, '<%s xmlns:android="http://schemas.android.com/apk/res/android"' % tag, 1)
    if "aapt:" in body and "xmlns:aapt=" not in body:
        body = body.replace("<" + tag, '<%s xmlns:aapt="http://schemas.android.com/aapt"' % tag, 1)
    open_tag = text.rfind(">", 0, start)
    return text[:open_tag] + ' %s="@@REF@@"' % attr + text[open_tag:start] + text[close + len("</aapt:attr>"):], attr, body


def rewrite_values(text, macros, known_android):
    # Rule 3: fraction dimens; rule 4: ids; rule 5: android attr formats.
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s*format="[^"]*"', "", m.group(0)), text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    # Rule 6: android attrs the framework lacks become package attrs (only lStar, a float, is met).
    def attr_ref(m):
        name = m.group(1)
        return m.group(0) if name in known_android else '<attr name="android_%s" format="float"' % name
    text = re.sub(r'<attr name="android:(\w+)"', attr_ref, text)
    text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known_android else "", text)
    return expand_macros(text, macros)


def expand_macros(text, macros):
    # Rule 2: @macro/NAME becomes the macro's text.
    for _ in range(5):
        new = re.sub(r"@macro/(\w+)", lambda m: macros[m.group(1)], text)
        if new == text:
            break
        text = new
    return text


def rewrite_file(text, macros, known_android, base, counter):
    text = expand_macros(text, macros)
    # Rule 6: XML attributes naming an android attr the framework lacks are dropped.
    text = re.sub(r'\s+android:(\w+)="[^"]*"',
                  lambda m: m.group(0) if m.group(1) in known_android else "", text)
    # Rule 8: forward references.
    text = text.replace('"@id/', '"@+id/')
    # Rule 7: inline aapt:attr resources become sibling drawables.
    extra = []
    while True:
        text, attr, body = extract_inline(text)
        if attr is None:
            return text, extra
        counter[0] += 1
        name = "%s__inline_%d" % (base, counter[0])
        text = text.replace("@@REF@@", "@drawable/" + name)
        extra.append((name, body))


def rewrite_library(res, out, macros, known_android):
    counter = [0]
    for folder in sorted(os.listdir(res)):
        if api_of(folder) > MAX_API:
            continue  # Rule 1.
        src = os.path.join(res, folder)
        dst = os.path.join(out, folder)
        os.makedirs(dst, exist_ok=True)
        for name in os.listdir(src):
            path = os.path.join(src, name)
            if not name.endswith(".xml"):
                shutil.copy(path, dst)
                continue
            text = open(path, encoding="utf-8").read()
            if folder.startswith("values"):
                text = rewrite_values(text, macros, known_android)
                open(os.path.join(dst, name), "w", encoding="utf-8").write(text)
                continue
            text, extra = rewrite_file(text, macros, known_android, name[:-4], counter)
            open(os.path.join(dst, name), "w", encoding="utf-8").write(text)
            for extra_name, body in extra:
                drawables = os.path.join(out, "drawable")
                os.makedirs(drawables, exist_ok=True)
                open(os.path.join(drawables, extra_name + ".xml"), "w", encoding="utf-8").write(
                    '<?xml version="1.0" encoding="utf-8"?>\n' + body)


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/(\w+):", out))


def read_symbols(path):
    rows = []
    for line in open(path):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            rows.append(parts)
    return rows


def write_library_r(package, symbols, table):
    by_type = {}
    for kind, rtype, name, _ in symbols:
        value = table.get((rtype, name))
        if value is not None:
            by_type.setdefault(rtype, {})[name] = (kind, value)
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        lines.append("  public static final class %s {" % rtype)
        for name, (kind, value) in by_type[rtype].items():
            if kind == "int[]":
                lines.append("    public static int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(LIB_R, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    stamp = os.path.join(TARGET, "resources.stamp")
    inputs = [os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), os.path.join(ROOT, "pom.xml")]
    for base, _, names in os.walk(os.path.join(ROOT, "src", "main", "res")):
        inputs += [os.path.join(base, n) for n in names]
    if os.path.exists(stamp) and os.path.exists(os.path.join(TARGET, "classes", "androidx")) \
            and all(os.path.getmtime(p) < os.path.getmtime(stamp) for p in inputs):
        write_test_config()
        return

    libraries = []
    for name in aar_order():
        aar = os.path.join(AARS, "main", name)
        unpack_classes(aar, os.path.join(TARGET, "classes"))
        libraries.append(aar)
    for name in sorted(os.listdir(os.path.join(AARS, "test"))):
        unpack_classes(os.path.join(AARS, "test", name), os.path.join(TARGET, "test-classes"))

    known_android = framework_attrs()
    shutil.rmtree(LIB_RES, ignore_errors=True)
    shutil.rmtree(LIB_R, ignore_errors=True)
    res_dirs, packages = [], {}
    for aar in libraries:
        base = os.path.basename(aar)[:-4]
        unpacked = os.path.join(LIB_RES, base)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode()
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in z.namelist():
                packages.setdefault(package, []).extend(
                    line.split(" ", 3) for line in z.read("R.txt").decode().splitlines() if line.count(" ") >= 3)
            members = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            if not members:
                continue
            z.extractall(unpacked + "-raw", members)
        macros = {}
        raw = os.path.join(unpacked + "-raw", "res")
        for folder in os.listdir(raw):
            if folder.startswith("values"):
                for f in os.listdir(os.path.join(raw, folder)):
                    text = open(os.path.join(raw, folder, f), encoding="utf-8").read()
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
        rewrite_library(raw, os.path.join(unpacked, "res"), macros, known_android)
        shutil.rmtree(unpacked + "-raw")
        res_dirs.append(os.path.join(unpacked, "res"))

    apk = os.path.join(TARGET, "resources.apk")
    generated = os.path.join(TARGET, "aapt-r")
    os.makedirs(generated, exist_ok=True)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "--min-sdk-version", "24", "--target-sdk-version", "34",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-F", apk, "--output-text-symbols", TARGET, "-J", generated,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for d in res_dirs:
        cmd += ["-S", d]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stderr)
        sys.exit(result.returncode)

    table = {(t, n): v for _, t, n, v in read_symbols(os.path.join(TARGET, "R.txt"))}
    for package, symbols in packages.items():
        write_library_r(package, symbols, table)
    write_test_config()
    open(stamp, "w").close()


def write_test_config():
    folder = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as fh:
        fh.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.apk"))
        # Robolectric registers the manifest's receivers from this file.
        fh.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))


if __name__ == "__main__":
    main()
